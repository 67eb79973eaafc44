/*
 * Shows past contest winners in contest_winner_list rows. Each row has an avatar built from the
 * image base URL plus the dp path, a name, a prize, a category, correct answers, time taken,
 * points, and the end date and end time joined by " : ". The reward type decides whether the prize
 * block is shown.
 */
package com.ixleren.earnmoney.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.model.WinnerModel;

import java.util.ArrayList;

public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.WinnerViewHolder> {

    private Context mContext;
    private ArrayList<WinnerModel> winnerModels;
    private String api;

    public WinnerAdapter(Context mContext, ArrayList<WinnerModel> winnerModels) {
        this.mContext = mContext;
        this.winnerModels = winnerModels;

        // With a null context, api stays null and avatar URLs start with "null".
        if (mContext!=null){
            api = mContext.getString(R.string.api_img_url);
        }

    }

    @NonNull
    @Override
    public WinnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.contest_winner_list, parent, false);

        return new WinnerViewHolder(v);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WinnerViewHolder holder, int position) {

        WinnerModel model = winnerModels.get(position);

        // Here the reward type is compared as an int, unlike the string "1" checks in
        // PlayersAdapter and TodayContestAdapter. Value 1 hides the prize block and any other
        // value shows it. Both branches set visibility so recycled rows are reset.
        if (model.getRewardType()==1){
            holder.winnerPriceLayout.setVisibility(View.GONE);
        } else {
            holder.winnerPriceLayout.setVisibility(View.VISIBLE);
        }

        Glide
                .with(mContext)
                .load(api + model.getDpUrl())
                .placeholder(R.drawable.user_avatar_svgrepo_com)
                .into(holder.winner_dp);
        holder.winner_name.setText(model.getName());
        holder.winner_price.setText(model.getPrice());
        holder.winner_category.setText(model.getCategory());
        holder.winner_correct_answer.setText(model.getCorrectAnswer());
        holder.winner_time_taken.setText(model.getTimeTaken());
        holder.winner_total_points.setText(model.getTotalPoints());
        holder.winner_time.setText(model.getEndDate()+" : "+model.getEndTime());

    }

    @Override
    public int getItemCount() {
        return winnerModels.size();
    }

    /**
     * Holds the winner row's views, found once per inflated row.
     */
    public class WinnerViewHolder extends RecyclerView.ViewHolder {

        ImageView winner_dp;
        TextView winner_name, winner_price, winner_category, winner_correct_answer,winner_time_taken, winner_total_points,winner_time;
        LinearLayout winnerPriceLayout;

        public WinnerViewHolder(@NonNull View itemView) {
            super(itemView);

            winner_dp = itemView.findViewById(R.id.winner_dp_img);
            winner_name = itemView.findViewById(R.id.winner_name_text);
            winner_price = itemView.findViewById(R.id.winner_price_text);
            winner_category = itemView.findViewById(R.id.winner_category);
            winner_correct_answer = itemView.findViewById(R.id.winner_correct_answer);
            winner_time_taken = itemView.findViewById(R.id.winner_time_taken);
            winner_total_points = itemView.findViewById(R.id.winner_total_points);
            winner_time = itemView.findViewById(R.id.winner_date);

            winnerPriceLayout = itemView.findViewById(R.id.winnerPriceLayout);

        }
    }
}
