/*
 * Binds today's contests into today_contest_list rows. Each row shows a free badge or a fee, a
 * product block or a price block chosen by reward type, a category icon, a joined count and a
 * countdown to the contest's start. The current date and time are given once at construction, so
 * every countdown measures from that fixed moment rather than from when the row is bound. Each
 * bind also sends a completeContest request through VolleyManager for the row's id and ignores the
 * reply. The Join card opens PreviewContestActivity with that id and "from" set to "today".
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
import com.ixleren.earnmoney.model.TodayContestModel;
import com.ixleren.earnmoney.utils.VolleyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TodayContestAdapter extends RecyclerView.Adapter<TodayContestAdapter.TodayContestViewHolder>{

    private Context mContext;
    private ArrayList<TodayContestModel> todayContestModels;
    private String api, currentDate, currentTime;
    private VolleyManager volleyManager;

    /**
     * The context must be non-null, since both getString and VolleyManager.getInstance use it
     * here.
     */
    public TodayContestAdapter(Context mContext, ArrayList<TodayContestModel> todayContestModels, String currentDate, String currentTime) {
        this.mContext = mContext;
        this.todayContestModels = todayContestModels;
        this.currentDate = currentDate;
        this.currentTime = currentTime;
        api = mContext.getString(R.string.api_img_url);
        volleyManager = VolleyManager.getInstance(mContext);
    }

    @NonNull
    @Override
    public TodayContestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.today_contest_list, parent, false);
        return new TodayContestViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TodayContestViewHolder holder, int position) {

        TodayContestModel model = todayContestModels.get(position);

        // A fee of 0 swaps the fee text for the free badge. Both branches set both views so
        // recycled rows stay consistent.
        if (model.getEntryFee()==0){
            holder.text_entry_fee.setVisibility(View.GONE);
            holder.freeCardView.setVisibility(View.VISIBLE);
        }else {
            holder.text_entry_fee.setVisibility(View.VISIBLE);
            holder.freeCardView.setVisibility(View.GONE);
        }

        // Only reward type "1" switches a row to the product layout; other types show the price.
        if (model.getRewardType().equals("1")){
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.productName.setText(model.getP_name());
            Glide
                    .with(mContext)
                    .load(api+model.getP_image())
                    .placeholder(R.drawable.category_2_svgrepo_com)
                    .into(holder.productImageView);
        } else {
            holder.productLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.VISIBLE);
        }

        // Starts a new countdown on every bind; startCountdown cancels the timer the holder
        // already had.
        startCountdown(holder, model.getStartDate(), model.getStartTime(), currentDate,currentTime);

        holder.text_category.setText(model.getCategory());
        holder.text_price.setText(String.valueOf(model.getPrice()));
        // For example, 12 joined users of 50 spaces reads "12/50".
        holder.text_joined.setText(model.getJoinedUser()+"/"+model.getTotalSpace());
        holder.text_entry_fee.setText("Entry: \u20B9" + model.getEntryFee());

        // The category icon URL is the image base plus the category name plus ".png", so the
        // category text doubles as a file name.
        Glide
                .with(mContext)
                .load(api + model.getCategory() + ".png")
                .placeholder(R.drawable.category_2_svgrepo_com)
                .into(holder.image_category);

        // The string id is shared by the completeContest request and the intent extra.
        String contestId = String.valueOf(model.getId());
        // Runs on every bind, including re-binds while scrolling, so one contest can be requested
        // many times.
        completeContest(contestId);

        holder.join_btn.setOnClickListener(v -> {

            Intent intent = new Intent(mContext, PreviewContestActivity.class);
            intent.putExtra("id", contestId);
            intent.putExtra("from", "today");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        });

    }

    @Override
    public int getItemCount() {
        return todayContestModels.size();
    }

    public class TodayContestViewHolder extends RecyclerView.ViewHolder {

        public TextView text_category, text_timer, text_price, text_joined, text_entry_fee;
        public CardView join_btn, freeCardView;
        public ImageView image_category;
        public LinearLayout productLayout, priceLayout;
        public TextView productName;
        public ImageView productImageView;
        /**
         * Timer currently driving this row's text_timer. It is package-private, null until the
         * first bind, and replaced by startCountdown.
         */
        CountDownTimer countDownTimer;

        public TodayContestViewHolder(@NonNull View itemView) {
            super(itemView);

            text_category = itemView.findViewById(R.id.today_text_category);
            text_timer = itemView.findViewById(R.id.today_text_timer);
            text_price = itemView.findViewById(R.id.today_text_price);
            text_joined = itemView.findViewById(R.id.today_text_joined);
            text_entry_fee = itemView.findViewById(R.id.today_text_entry_fee);
            join_btn = itemView.findViewById(R.id.todayJoinCard);
            image_category = itemView.findViewById(R.id.today_img_category);
            freeCardView = itemView.findViewById(R.id.freeCardView);

            productLayout = itemView.findViewById(R.id.productLayout);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            productName = itemView.findViewById(R.id.productTitle);
            productImageView = itemView.findViewById(R.id.productImageView);

        }
    }

    /**
     * Joins each date and time with a space and parses both with the pattern "dd/MM/yyyy HH:mm".
     * It counts down the difference in milliseconds, ticking every second, and writes the time
     * left into text_timer, or "Live" when done. A parse failure is only printed and leaves that
     * Date null, so the getTime call below throws NullPointerException. When the start is not
     * after the current time, the duration is zero or negative and the row shows "Live" at once.
     */
    public void startCountdown(TodayContestViewHolder holder, String start_date, String start_time, String current_date, String current_time)
    {
        // The pattern has minute precision, so the initial gap is always a whole number of
        // minutes.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        String start = start_date + " " + start_time;
        Date dateStart = null;
        try {
            dateStart = format.parse(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String current = current_date + " " + current_time;
        Date dateCurrent = null;
        try {
            dateCurrent = format.parse(current);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Convert both dates to millis
        long startMills = dateStart.getTime();
        long currentMills = dateCurrent.getTime();

        // For a start of 18:30 and a current time of 17:15 on the same day, the gap is 75 minutes,
        // which is 4,500,000 ms.
        long mills = startMills - currentMills;
        CountDownTimer countDownTimer = new CountDownTimer(mills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Calculate days, hours, minutes, seconds
                long secondsLeft = millisUntilFinished / 1000;
                long minutesLeft = secondsLeft / 60;
                long hoursLeft = minutesLeft / 60;
                long daysLeft = hoursLeft / 24;

                // Tracing 4,500,000 ms gives 4500 s, 75 min, 1 h and 0 d, which renders as "01:
                // 15: 00". A gap of 25 hours renders as "1d 01: 00: 00".
                String timeLeft = "";

                if (daysLeft > 0) {
                    timeLeft += daysLeft + "d ";
                }

                // The hour part is left out under one hour, so 5 minutes 9 seconds shows as "05:
                // 09". Days are only shown when above zero.
                if (hoursLeft > 0) {
                    timeLeft += String.format("%02d: ", hoursLeft % 24);
                }

                timeLeft += String.format("%02d: ", minutesLeft % 60);
                timeLeft += String.format("%02d", secondsLeft % 60);

                // Set the time in the TextView
                holder.text_timer.setText(timeLeft);
            }

            @Override
            public void onFinish() {

                holder.text_timer.setText("Live");

            }
        };

        // Start the countdown, in place of the one the row showed before
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        holder.countDownTimer = countDownTimer;
        countDownTimer.start();
    }

    /**
     * Sends the contest id through VolleyManager.completeContest. Both callbacks are empty, so
     * neither success nor failure changes any row.
     */
    private void completeContest(String contestId){
        volleyManager.completeContest(contestId, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

}
