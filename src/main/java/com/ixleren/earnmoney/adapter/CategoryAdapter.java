/*
 * Lists categories in a RecyclerView as an icon with a title beneath. Icons load through Glide
 * from a base URL, read from a string resource in the constructor, joined to each model's icon
 * name. A tap on an icon hands that category's title to the OnCategoryClickListener the owner
 * supplied, which receives it as a filter value.
 */
package com.ixleren.earnmoney.adapter;

import android.annotation.SuppressLint;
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
import com.ixleren.earnmoney.model.CategoryModel;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context mContext;
    private ArrayList<CategoryModel> categoryModels;

    private OnCategoryClickListener mOnCategoryClickListener;
    private String api;

    public CategoryAdapter(Context mContext, ArrayList<CategoryModel> categoryModels, OnCategoryClickListener mOnCategoryClickListener) {
        this.mContext = mContext;
        this.categoryModels = categoryModels;
        this.mOnCategoryClickListener = mOnCategoryClickListener;
        // The base URL is read only when a context is given; with a null context it stays null.
        if (mContext != null) {
            api = mContext.getString(R.string.api_img_url);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView category_img;
        public TextView category_text;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            category_img = itemView.findViewById(R.id.cat_icon);
            category_text = itemView.findViewById(R.id.cat_title);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_list, parent, false);
        return new CategoryViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CategoryModel categoryModel = categoryModels.get(position);

        String cat_title = categoryModel.getTitle();
        String cat_icon = categoryModel.getIcon();

        holder.category_text.setText(cat_title);
        // The icon URL is the base plus the icon name with nothing between them; the placeholder
        // drawable shows while the image loads.
        Glide.with(mContext).load(api + cat_icon).placeholder(R.drawable.category_2_svgrepo_com).into(holder.category_img);

        // Only the icon view is clickable, not the title, and the title string is captured at bind
        // time. The listener is called without a null check, so the owner has to pass one.
        holder.category_img.setOnClickListener(v -> mOnCategoryClickListener.onCategoryClick(cat_title));
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    /**
     * Implemented by the owner; filter receives the tapped category's title exactly as the model
     * returned it.
     */
    public interface OnCategoryClickListener {
        public void onCategoryClick(String filter);
    }
}
