/*
 * Feeds an image slider with banner pages: each page loads its banner's thumbnail from a base
 * address plus the thumbnail name, and a tap opens the banner's link with an ACTION_VIEW intent.
 * The slider calls onCreateViewHolder to inflate a page, onBindViewHolder to fill it and getCount
 * for the page total. The list is kept by reference, so its size is read afresh on each getCount
 * call.
 */
package com.ixleren.earnmoney.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.model.BannerModel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class BannerAdapter extends SliderViewAdapter<BannerAdapter.BannerViewHolder> {

    private ArrayList<BannerModel> bannerModels;
    private Context context;
    private String filePath;

    public BannerAdapter(ArrayList<BannerModel> bannerModels, Context context) {
        this.bannerModels = bannerModels;
        this.context = context;
        // Read once here so each bind only concatenates it with a thumbnail name; no separator is
        // added, so the base and the names must join directly.
        filePath = context.getString(R.string.image_files_api);
    }

    public class BannerViewHolder extends SliderViewAdapter.ViewHolder {

        private ImageView sliderImageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            sliderImageView = itemView.findViewById(R.id.sliderImageView);
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.banner_layout, parent, false);
        return new BannerViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder viewHolder, int position) {
        BannerModel bannerModel = bannerModels.get(position);
        Glide.with(context)
                .load(filePath + bannerModel.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .into(viewHolder.sliderImageView);


        // The listener captures this position's model and is set again at every bind, so a
        // recycled page opens the link of the banner it now shows.
        viewHolder.sliderImageView.setOnClickListener(v -> {
            Intent browseIntent = new Intent(Intent.ACTION_VIEW);
            browseIntent.setData(Uri.parse(bannerModel.getLink()));
            context.startActivity(browseIntent);
        });
    }

    @Override
    public int getCount() {
        return bannerModels.size();
    }
}
