/*
 * Shows order entries in order_layout rows, each with a title, a description, an image, a delivery
 * note and a date line. The image is loaded from the image_files_api base string followed by the
 * model's image name. The order's status code picks at most one stage layout to show and may
 * reword the date line. Tapping a card opens PreviewContestActivity for the entry's contest id,
 * with "from" set to "contest".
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

import com.bumptech.glide.Glide;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.activities.PreviewContestActivity;
import com.ixleren.earnmoney.model.ProductModel;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ProductModel> productModels;
    private String api;

    public ProductAdapter(Context context, ArrayList<ProductModel> productModels) {
        this.context = context;
        this.productModels = productModels;
        // Unlike the adapters that check for a null context, this constructor calls getString
        // directly, so a null context throws NullPointerException here.
        api = context.getString(R.string.image_files_api);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.order_layout, parent, false);

        return new MyViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ProductModel model = productModels.get(position);

        holder.title.setText(model.getTitle());
        holder.description.setText(model.getDescription());
        Glide
                .with(context)
                .load(api + model.getImage())
                .placeholder(R.drawable.category_2_svgrepo_com)
                .into(holder.imageView);

        holder.orderNote.setText(model.getDelivery_note());
        // This default wording is written on every bind before the status branch, which overwrites
        // it for statuses "3" and "2". A recycled row therefore never keeps the other wording.
        holder.estimatedTime.setText("Estimated delivery: " + model.getExpected_date());

        // getStatus() must be non-null. A code outside "0"–"4" leaves every stage layout hidden.
        holder.reviewLayout.setVisibility(View.GONE);
        holder.approvedLayout.setVisibility(View.GONE);
        holder.shippedLayout.setVisibility(View.GONE);
        holder.deliveredLayout.setVisibility(View.GONE);
        // After the reset above, each status reveals one layout: "4" review, "2" delivered, "1"
        // shipped, "0" approved. Status "3" reveals none and only changes the date line.
        if (model.getStatus().equals("4")) {
            holder.reviewLayout.setVisibility(View.VISIBLE);
        } else if (model.getStatus().equals("3")) {
            // For a cancelled order, the expected-date field is presented as the cancellation
            // date.
            holder.estimatedTime.setText("Order cancelled on: " + model.getExpected_date());
        } else if (model.getStatus().equals("2")) {
            holder.deliveredLayout.setVisibility(View.VISIBLE);
            holder.estimatedTime.setText("Order delivered on: " + model.getExpected_date());

        } else if (model.getStatus().equals("1")) {
            holder.shippedLayout.setVisibility(View.VISIBLE);
        } else if (model.getStatus().equals("0")) {
            holder.approvedLayout.setVisibility(View.VISIBLE);
        }

        // The lambda captures this bind's model, and setOnClickListener replaces any earlier
        // listener. A reused card therefore opens the contest of the order it currently shows.
        holder.cardMainLayout.setOnClickListener(V->{
            Intent intent = new Intent(context, PreviewContestActivity.class);
            intent.putExtra("id", model.getContest_id());
            intent.putExtra("from", "contest");
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return productModels.size();
    }

    /**
     * Holds each row's views, found once when the row is inflated; the fields are public.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView title, description, orderNote, estimatedTime;
        public LinearLayout reviewLayout, approvedLayout, shippedLayout, deliveredLayout;
        public CardView cardMainLayout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.orderImageView);
            title = itemView.findViewById(R.id.orderTitle);
            description = itemView.findViewById(R.id.orderDesc);

            reviewLayout = itemView.findViewById(R.id.reviewLayout);
            approvedLayout = itemView.findViewById(R.id.approvedLayout);
            shippedLayout = itemView.findViewById(R.id.shippedLayout);
            deliveredLayout = itemView.findViewById(R.id.deliveredLayout);

            orderNote = itemView.findViewById(R.id.orderNote);
            estimatedTime = itemView.findViewById(R.id.estimatedTime);

            cardMainLayout = itemView.findViewById(R.id.cardMainLayout);

        }
    }
}
