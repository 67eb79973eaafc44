/*
 * Shows withdrawal records in withdraw_list rows. Each model's account name, account number, IFSC
 * code, bank name, amount, date and status are copied into their own text views, with no
 * formatting or conditions. The adapter stores the caller's list itself, so that list's size at
 * each call sets the row count.
 */
package com.ixleren.earnmoney.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.model.WithdrawHistoryModel;

import java.util.ArrayList;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.withdrawHistoryViewHolder> {

    private Context mContext;
    private ArrayList<WithdrawHistoryModel> withdrawHistoryModels;

    /**
     * The context is used only by LayoutInflater.from in onCreateViewHolder and is not checked for
     * null.
     */
    public WithdrawHistoryAdapter(Context mContext, ArrayList<WithdrawHistoryModel> withdrawHistoryModels) {
        this.mContext = mContext;
        this.withdrawHistoryModels = withdrawHistoryModels;
    }

    @NonNull
    @Override
    public withdrawHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.withdraw_list, parent, false);

        return new withdrawHistoryViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull withdrawHistoryViewHolder holder, int position) {

        WithdrawHistoryModel model = withdrawHistoryModels.get(position);

        holder.ac_name.setText(model.getAc_name());
        holder.ac_number.setText(model.getAc_number());
        holder.ifsc_code.setText(model.getIfsc_code());
        holder.bank_name.setText(model.getBank_name());
        holder.amount.setText(model.getAmount());
        holder.date.setText(model.getDate());
        holder.status.setText(model.getStatus());

    }

    @Override
    public int getItemCount() {
        return withdrawHistoryModels.size();
    }

    /**
     * Holds the seven text views of a withdrawal row, found once per inflated row.
     */
    public class withdrawHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView ac_number, ac_name, ifsc_code, bank_name, date, status, amount;

        public withdrawHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            ac_number = itemView.findViewById(R.id.ac_number);
            ac_name = itemView.findViewById(R.id.ac_name);
            ifsc_code = itemView.findViewById(R.id.ifsc_code);
            bank_name = itemView.findViewById(R.id.bank_name);
            // The date goes into the view with id dateAndStatus, while the status is written
            // separately into status_textView.
            date = itemView.findViewById(R.id.dateAndStatus);
            status = itemView.findViewById(R.id.status_textView);
            amount = itemView.findViewById(R.id.historyAmount);

        }
    }
}
