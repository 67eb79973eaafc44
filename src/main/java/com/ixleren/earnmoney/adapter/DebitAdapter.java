/*
 * Lists withdrawal history in a RecyclerView, one row per DebitModel showing its title, date and
 * amount as given, without formatting. The list is kept by reference and getItemCount reads its
 * current size, so the owner's changes appear once the adapter is notified.
 */
package com.ixleren.earnmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.model.DebitModel;

import java.util.ArrayList;

public class DebitAdapter extends RecyclerView.Adapter<DebitAdapter.DebitViewHolder> {

    private Context mContext;

    private ArrayList<DebitModel> debitModels;

    public class DebitViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled once in the constructor from the withdraw_history_list ids, so each bind only
         * sets text.
         */
        TextView title, date, rupees;

        public DebitViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.debitTitle);
            date = itemView.findViewById(R.id.debitDate);
            rupees = itemView.findViewById(R.id.debitAmount);
        }
    }

    /**
     * No copy or null check; the context is used later to inflate rows.
     */
    public DebitAdapter(Context mContext, ArrayList<DebitModel> debitModels) {
        this.mContext = mContext;
        this.debitModels = debitModels;
    }

    @NonNull
    @Override
    public DebitAdapter.DebitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.withdraw_history_list, parent, false);
        return new DebitAdapter.DebitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DebitAdapter.DebitViewHolder holder, int position) {
        DebitModel debitModel = debitModels.get(position);

        holder.title.setText(debitModel.getTitle());
        holder.date.setText(debitModel.getDate());
        // The amount string goes to the view unchanged; no currency sign or rounding is added
        // here.
        holder.rupees.setText(debitModel.getAmount());

    }

    @Override
    public int getItemCount() {
        return debitModels.size();
    }
}
