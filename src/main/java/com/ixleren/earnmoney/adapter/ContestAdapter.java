/*
 * Shows open contests as cards in a RecyclerView: a fee line or a free badge, either a product
 * reward with name and image or a cash price, the category name and icon, the start date and time,
 * and joined against total seats. Every bind also sends a completeContest request for that
 * contest's id through the shared VolleyManager and ignores its outcome. Tapping a card opens
 * PreviewContestActivity with the id and "contest" as its origin. setData swaps in a whole new
 * list and rebinds every visible row.
 */
package com.ixleren.earnmoney.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.activities.PreviewContestActivity;
import com.ixleren.earnmoney.model.ContestModel;
import com.ixleren.earnmoney.utils.VolleyManager;

import java.util.ArrayList;

public class ContestAdapter extends RecyclerView.Adapter<ContestAdapter.ContestViewHolder> {

    private Context mContext;
    private ArrayList<ContestModel> contestModel;
    private String api;
    private VolleyManager volleyManager;

    public ContestAdapter(Context mContext, ArrayList<ContestModel> contestModel) {
        this.mContext = mContext;
        this.contestModel = contestModel;
        // Both the image base and the VolleyManager come from the context, so with a null context
        // both remain null.
        if (mContext != null) {
            api = mContext.getString(R.string.api_img_url);
            volleyManager = VolleyManager.getInstance(this.mContext);
        }
    }

    /**
     * Holds the card's views; productLayout and priceLayout are alternatives, and each bind shows
     * exactly one of them.
     */
    public class ContestViewHolder extends RecyclerView.ViewHolder {

        public TextView text_category, text_timer, text_price, text_joined, text_entry_fee;

        public CardView join_btn;
        public ImageView image_category;
        public CardView freeCardView;

        public LinearLayout productLayout, priceLayout;
        public TextView productName;
        public ImageView productImageView;

        public ContestViewHolder(View itemView) {
            super(itemView);
            text_category = itemView.findViewById(R.id.text_category);
            text_timer = itemView.findViewById(R.id.text_timer);
            text_price = itemView.findViewById(R.id.text_price);
            text_joined = itemView.findViewById(R.id.text_joined);
            text_entry_fee = itemView.findViewById(R.id.text_entry_fee);
            join_btn = itemView.findViewById(R.id.contestCard);
            image_category = itemView.findViewById(R.id.img_category);
            freeCardView = itemView.findViewById(R.id.freeCardView);

            // for product image
            productLayout = itemView.findViewById(R.id.productLayout);
            priceLayout = itemView.findViewById(R.id.priceLayout);

            productName = itemView.findViewById(R.id.productTitle);
            productImageView = itemView.findViewById(R.id.productImageView);
        }
    }

    @NonNull
    @Override
    public ContestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contest_list, parent, false);
        return new ContestViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull ContestViewHolder holder, int position) {
        ContestModel mContest = contestModel.get(position);

        // Each branch sets both views because a recycled card keeps whatever the previous contest
        // left. A fee of 0 shows the free badge; a fee of 10 shows the text "Entry: ₹10".
        if (mContest.getEntryFee() == 0) {
            holder.text_entry_fee.setVisibility(View.GONE);
            holder.freeCardView.setVisibility(View.VISIBLE);
        } else {
            holder.text_entry_fee.setVisibility(View.VISIBLE);
            holder.freeCardView.setVisibility(View.GONE);
        }

        // check reward of contest
        if (mContest.getRewardType().equals("1")) {
            // for product
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);

            holder.productName.setText(mContest.getpName());
            // The product image URL is the same base joined directly to the product image name.
            Glide.with(mContext).load(api + mContest.getpImage()).placeholder(R.drawable.category_2_svgrepo_com).into(holder.productImageView);
        } else {
            holder.productLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.VISIBLE);
        }

        holder.text_category.setText(mContest.getCategory());
        holder.text_timer.setText(mContest.getStartDate() + " " + mContest.getStartTime());
        holder.text_price.setText(String.valueOf(mContest.getPrice()));
        // Shows joined over total seats, for example 12 joined of 50 gives "12/50".
        holder.text_joined.setText(mContest.getJoinedUser() + "/" + mContest.getTotalSpace());
        holder.text_entry_fee.setText("Entry: ₹" + mContest.getEntryFee());
        // The category icon is found by the category name plus ".png" under the image base, so
        // icon files have to be named after their categories.
        Glide.with(mContext).load(api + mContest.getCategory() + ".png").placeholder(R.drawable.category_2_svgrepo_com).into(holder.image_category);

        String id = String.valueOf(mContest.getId());
        // Sent on every bind, so scrolling a card back into view sends it again for the same id.
        // Both callbacks are empty, so the card changes neither on success nor on failure.
        completeContest(id);

        holder.join_btn.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PreviewContestActivity.class);
            // The id travels as a string, and "from" set to "contest" marks this list apart from
            // the joined list, which sends "joined".
            intent.putExtra("id", id);
            intent.putExtra("from", "contest");
            mContext.startActivity(intent);

        });

    }

    @Override
    public int getItemCount() {
        return contestModel.size();
    }

    private void completeContest(String id) {

        volleyManager.completeContest(id, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Only the reference is replaced. notifyDataSetChanged rebinds every visible row, and each of
     * those binds sends completeContest again.
     */
    public void setData(ArrayList<ContestModel> newData) {
        this.contestModel = newData;
        notifyDataSetChanged();
    }
}
