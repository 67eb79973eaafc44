/*
 * Lists earning-history credits in a RecyclerView, one row each with title, date and amount taken
 * straight from a CreditModel with no formatting. The list is kept by reference and its size is
 * read on each getItemCount call, so edits the owner makes appear after it notifies the adapter.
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
import com.ixleren.earnmoney.model.CreditModel;

import java.util.ArrayList;

public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.CreditViewHolder> {

    private Context mContext;
    private ArrayList<CreditModel> creditModels;

    public class CreditViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private and looked up once per inflated row, so binds only set text and never
         * search the view tree.
         */
        TextView title, date, rupees;

        public CreditViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.earningTitle);
            date = itemView.findViewById(R.id.earningDate);
            rupees = itemView.findViewById(R.id.earningCoin);
        }
    }

    /**
     * Neither argument is checked; the context is used later to inflate rows.
     */
    public CreditAdapter(Context mContext, ArrayList<CreditModel> creditModels) {
        this.mContext = mContext;
        this.creditModels = creditModels;
    }

    @NonNull
    @Override
    public CreditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.earning_history_list, parent, false);
        return new CreditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreditViewHolder holder, int position) {
        CreditModel creditModel = creditModels.get(position);
        holder.title.setText(creditModel.getTitle());
        holder.date.setText(creditModel.getDate());
        // The amount is shown exactly as the model returns it; any currency sign has to come from
        // the model or the layout.
        holder.rupees.setText(creditModel.getAmount());
    }

    @Override
    public int getItemCount() {
        return creditModels.size();
    }
}
