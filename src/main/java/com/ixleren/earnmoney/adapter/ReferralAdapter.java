/*
 * Lists referred users in refer_list rows, each with a name, a masked phone number and an avatar.
 * The avatar is loaded with Glide from the api_img_url base string followed by the model's dp
 * path.
 */
package com.ixleren.earnmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.model.ReferralModel;

import java.util.ArrayList;

public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferViewHolder> {

    private Context mContext;
    private ArrayList<ReferralModel> referralModels;
    private String filePath;

    public ReferralAdapter(Context mContext, ArrayList<ReferralModel> referralModels) {
        this.mContext = mContext;
        this.referralModels = referralModels;

        // With a null context, filePath stays null and every avatar URL starts with "null".
        if (mContext!=null){
            filePath = mContext.getString(R.string.api_img_url);
        }
    }

    @NonNull
    @Override
    public ReferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.refer_list, parent, false);

        return new ReferViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReferViewHolder holder, int position) {

        ReferralModel model = referralModels.get(position);

        // Keeps the first 8 characters and appends five asterisks, so "9876543210" becomes
        // "98765432*****". The phone must be non-null and at least 8 characters long, or substring
        // throws StringIndexOutOfBoundsException.
        String phone = model.getPhone().substring(0,8)+"*****";
        holder.userPhone.setText(phone);
        holder.userName.setText(model.getName());
        Glide
                .with(mContext)
                .load(filePath + model.getDp_url())
                .placeholder(R.drawable.category_2_svgrepo_com)
                .into(holder.userDp);

    }

    @Override
    public int getItemCount() {
        return referralModels.size();
    }

    /**
     * Holds the avatar, name and phone views, found once per inflated row.
     */
    public class ReferViewHolder extends RecyclerView.ViewHolder {

        ImageView userDp;
        TextView userName, userPhone;
        public ReferViewHolder(@NonNull View itemView) {
            super(itemView);

            userDp = itemView.findViewById(R.id.referDp);
            userName = itemView.findViewById(R.id.referName);
            userPhone = itemView.findViewById(R.id.referPhone);

        }
    }

}
