/*
 * Shows the contests the user joined, with the same fee badge and product-or-cash toggling as the
 * open list. It also has a status line driven by two CountDownTimers per row, one counting to the
 * start and one to the end. Both measure from the date and time given to the constructor, not from
 * the device clock. Each bind cancels the row's earlier timers; a completed contest shows
 * "COMPLETED" and starts none. Every bind also sends completeContest with its result ignored, and
 * a tap opens PreviewContestActivity with "joined" as origin.
 */
package com.ixleren.earnmoney.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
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
import com.ixleren.earnmoney.model.MyContestModel;
import com.ixleren.earnmoney.utils.VolleyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyContestAdapter extends RecyclerView.Adapter<MyContestAdapter.MyContestViewHolder> {

    private Context mContext;
    private ArrayList<MyContestModel> myContestModels;
    private String api;
    private String currentDate;
    private String currentTime;
    private VolleyManager volleyManager;

    /**
     * Every bind measures its countdowns from this same stored moment, however much later the bind
     * takes place. Unlike the open list, the context is used here without a null check.
     */
    public MyContestAdapter(Context mContext, ArrayList<MyContestModel> myContestModel, String currentDate, String currentTime) {
        this.mContext = mContext;
        this.myContestModels = myContestModel;
        this.currentDate = currentDate;
        this.currentTime = currentTime;
        api = mContext.getString(R.string.api_img_url);
        volleyManager = VolleyManager.getInstance(mContext);
    }

    public class MyContestViewHolder extends RecyclerView.ViewHolder {
        TextView category;
        TextView price;
        TextView players;
        TextView entry;
        TextView status;
        ImageView categoryImg;
        CardView joinedCard;
        TextView contestDate;
        public LinearLayout productLayout, priceLayout;
        TextView productName;
        ImageView productImageView;
        public CardView freeCardView;
        /**
         * Kept on the holder so a later bind of the same recycled view can cancel them. startTimer
         * is reset to null when it finishes, and endCountdown's ticks read it.
         */
        CountDownTimer startTimer, endTimer;


        public MyContestViewHolder(@NonNull View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.joinedCategory);
            price = itemView.findViewById(R.id.joinedPrice);
            players = itemView.findViewById(R.id.joinedTotalPlayer);
            entry = itemView.findViewById(R.id.joined_text_entry_fee);
            status = itemView.findViewById(R.id.joinedStatus);
            categoryImg = itemView.findViewById(R.id.joinedImg);
            joinedCard = itemView.findViewById(R.id.joinedCard);
            contestDate = itemView.findViewById(R.id.contestDate);

            // for product rewards
            productLayout = itemView.findViewById(R.id.joinedProductLayout);
            priceLayout = itemView.findViewById(R.id.joinedPriceLayout);

            productName = itemView.findViewById(R.id.joinedProductTitle);
            productImageView = itemView.findViewById(R.id.joinedProductImageView);

            freeCardView = itemView.findViewById(R.id.joinedFreeCardView);
        }
    }

    @NonNull
    @Override
    public MyContestAdapter.MyContestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.joined_contest_list, parent, false);
        return new MyContestAdapter.MyContestViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull MyContestViewHolder holder, int position) {
        MyContestModel mContest = myContestModels.get(position);

        // Here the fee is a string compared with "0", so a value such as "0.00" still shows the
        // fee text instead of the free badge.
        if (mContest.getEntryFee().equals("0")) {
            holder.entry.setVisibility(View.GONE);
            holder.freeCardView.setVisibility(View.VISIBLE);
        } else {
            holder.entry.setVisibility(View.VISIBLE);
            holder.freeCardView.setVisibility(View.GONE);
        }

        // check reward type is product or balance
        if (mContest.getRewardType().equals("1")) {
            // for product
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);

            holder.productName.setText(mContest.getP_name());
            Glide.with(mContext).load(api + mContest.getP_image()).placeholder(R.drawable.category_2_svgrepo_com).into(holder.productImageView);
        } else {
            holder.productLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.VISIBLE);
        }

        // common for both product and balance

        holder.category.setText(mContest.getCategory());
        // Price and joined-user values are strings and go to the views as they are.
        holder.price.setText(mContest.getPrice());
        holder.players.setText(mContest.getJoinedUser());

        Glide.with(mContext).load(api + mContest.getCategory() + ".png").placeholder(R.drawable.category_2_svgrepo_com).into(holder.categoryImg);

        // This line shows when the contest ends, not when it starts.
        holder.contestDate.setText(mContest.getEndDate() + " " + mContest.getEndTime());
        holder.entry.setText("Entry: ₹" + mContest.getEntryFee());

        // A rebound row stops the timers of the contest it showed before.
        if (holder.startTimer != null) {
            holder.startTimer.cancel();
        }
        if (holder.endTimer != null) {
            holder.endTimer.cancel();
        }
        // Only the exact string "Completed" skips the timers; any other status starts both.
        if (mContest.getStatus().equals("Completed")) {
            holder.status.setText("COMPLETED");
        } else {
            // show timer
            startCountdown(holder, mContest.getStartDate(), mContest.getStartTime(), currentDate, currentTime);
            endCountdown(holder, mContest.getEndDate(), mContest.getEndTime(), currentDate, currentTime);
        }

        String id = String.valueOf(mContest.getId());
        // Sent on every bind, as in the open list; both callbacks are empty.
        completeContest(id);

        holder.joinedCard.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PreviewContestActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("from", "joined");
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return myContestModels.size();
    }

    /**
     * The first date and time are the target and the second pair the reference moment; the timer
     * runs for target minus reference. A start 90 minutes after the stored moment gives 5,400,000
     * ms.
     */
    public void startCountdown(MyContestViewHolder holder, String startDate, String startTime, String endDate, String endTime) {

        // Expects day/month/year with 24-hour hours and minutes, no seconds; both strings are
        // parsed in the same default time zone, so the zone does not change their difference.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date1 = null;
        Date date2 = null;
        try {
            // If a string fails to parse, its date stays null and the subtraction below throws.
            date1 = simpleDateFormat.parse(startDate + " " + startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            date2 = simpleDateFormat.parse(endDate + " " + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When the target has passed, diff is zero or negative, and Android's CountDownTimer then
        // calls onFinish at once without any tick, so the status shows "Live".
        long diff = date1.getTime() - date2.getTime();
        CountDownTimer cdt = new CountDownTimer(diff, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For 90,061,000 ms: seconds 90061, minutes 1501, hours 25, days 1, which gives
                // "1d 01: 01: 01". Under an hour the hours part is dropped, so 61,000 ms gives
                // "01: 01".
                long days = (millisUntilFinished / 1000) / 86400;
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                String countdownStr = "";
                if (days > 0)
                    countdownStr = "" + days + "d ";
                if (hours > 0)
                    countdownStr += String.format("%02d: ", hours % 24);
                countdownStr += String.format("%02d: ", minutes % 60);
                countdownStr += String.format("%02d", seconds % 60);
                holder.status.setText("Start in:" + countdownStr);
            }

            @Override
            public void onFinish() {
                // Cleared before the status changes so the end timer's ticks, which check for
                // null, take over the status text from now on.
                holder.startTimer = null;
                holder.status.setText("Live");
            }
        };
        holder.startTimer = cdt;
        cdt.start();
    }

    /**
     * Same arithmetic as startCountdown, called with the end date and time as the target.
     */
    private void endCountdown(MyContestViewHolder holder, String startDate, String startTime, String endDate, String endTime) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormat.parse(startDate + " " + startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            date2 = simpleDateFormat.parse(endDate + " " + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = date1.getTime() - date2.getTime();
        // Under the same rule, an end that has already passed makes onFinish run at once and show
        // "Completed".
        CountDownTimer cdt = new CountDownTimer(diff, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long days = (millisUntilFinished / 1000) / 86400;
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                String countdownStr = "";
                if (days > 0)
                    countdownStr = "" + days + "d ";
                if (hours > 0)
                    countdownStr += String.format("%02d: ", hours % 24);
                countdownStr += String.format("%02d: ", minutes % 60);
                countdownStr += String.format("%02d", seconds % 60);
                // until the start, the start countdown owns the status text
                if (holder.startTimer == null) {
                    holder.status.setText("End in: " + countdownStr);
                }
            }

            @Override
            public void onFinish() {
                // Not guarded by startTimer, and the field is left set; cancelling a finished
                // timer at the next bind has no effect.
                holder.status.setText("Completed");
            }
        };
        holder.endTimer = cdt;
        cdt.start();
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
}
