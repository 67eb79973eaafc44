/*
 * Turns a list of player results into rows of the players_list layout, loading each avatar with
 * Glide from the image base URL read at construction followed by the model's dp path. The contest
 * price, status and reward type are fixed for the whole adapter and matter only for the row whose
 * rank is "1". Once the contest status is "completed", that row swaps its "#rank" text for the
 * award layout. The award shows the price after a rupee sign unless the reward type is "1". Every
 * other row shows "#" followed by its rank.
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
import com.ixleren.earnmoney.model.PlayersModel;

import java.util.ArrayList;

public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.PLayerViewHolder> {

    private Context mContext;
    private ArrayList<PlayersModel> playersModels;
    private String api, contest_price, contest_status, rewardType;

    public PlayersAdapter(Context mContext, ArrayList<PlayersModel> playersModels, String contest_price, String contest_status, String rewardType) {
        this.mContext = mContext;
        this.playersModels = playersModels;
        this.contest_price = contest_price;
        this.contest_status = contest_status;
        this.rewardType = rewardType;

        // With a null context, api stays null, and the URL built in onBindViewHolder then begins
        // with the text "null".
        if (mContext!=null){
            api = mContext.getString(R.string.api_img_url);
        }

    }

    @NonNull
    @Override
    public PLayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.players_list, parent, false);

        return new PLayerViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PLayerViewHolder holder, int position) {

        PlayersModel model = playersModels.get(position);

        Glide
                .with(mContext)
                .load(api + model.getDp_url())
                .placeholder(R.drawable.user_avatar_svgrepo_com)
                .into(holder.dp);
        holder.name.setText(model.getName());
        holder.correct.setText(model.getCorrect_answer());
        holder.wrong.setText(model.getWrong_answer());
        holder.time.setText(model.getTime_taken());
        holder.point.setText(model.getTotal_points());

        // Rank is compared as a string, so only exactly "1" counts as the winner ("01" would not).
        // The rank, contest_status and rewardType values must be non-null for these equals calls.
        String rank = model.getRank();
        if (rank.equals("1")) {
            if (contest_status.equals("completed")){
                holder.awardLayout.setVisibility(View.VISIBLE);
                holder.rank.setVisibility(View.GONE);
                // Reward type "1" hides the price text. Any other value shows contest_price after
                // a rupee sign, so "500" becomes "₹500".
                if (rewardType.equals("1")){
                    holder.winnerPrice.setVisibility(View.GONE);
                }else {
                    holder.winnerPrice.setText("\u20B9" + contest_price);
                }
            } else {
                // Before completion the leader is shown like every other row, as "#1".
                holder.awardLayout.setVisibility(View.GONE);
                holder.rank.setVisibility(View.VISIBLE);
                holder.rank.setText("#" + rank);
            }

        } else {
            // Both the award layout and the rank text get a visibility on every bind because
            // holders are recycled. A row that once showed the award would otherwise keep it for a
            // lower rank.
            holder.awardLayout.setVisibility(View.GONE);
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setText("#" + rank);
        }
    }

    @Override
    public int getItemCount() {
        return playersModels.size();
    }

    /**
     * Looks up each child view once per inflated row, so onBindViewHolder only sets values on the
     * stored references.
     */
    public class PLayerViewHolder extends RecyclerView.ViewHolder {

        ImageView dp;
        TextView name, correct, wrong, time, point, rank, winnerPrice;
        LinearLayout awardLayout;

        public PLayerViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.player_name);
            dp = itemView.findViewById(R.id.player_dp);
            correct = itemView.findViewById(R.id.player_correct_answer);
            wrong = itemView.findViewById(R.id.player_wrong_answer);
            time = itemView.findViewById(R.id.player_time_taken);
            point = itemView.findViewById(R.id.player_total_points);
            rank = itemView.findViewById(R.id.rankText);
            awardLayout = itemView.findViewById(R.id.cupLayout);
            winnerPrice = itemView.findViewById(R.id.player_winner_price);

        }
    }
}
