/*
 * Supplies the onboarding ViewPager's pages from three parallel resource arrays, where index i in
 * each makes up page i. instantiateItem inflates page_ob, fills it from the arrays, adds it to the
 * container and returns the view itself as the page key. isViewFromObject matches keys by
 * identity, and destroyItem removes that same view.
 */
package com.ixleren.earnmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.ixleren.earnmoney.R;

public class ObAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The three arrays must stay the same length: getCount uses only titles, so a shorter
     * descriptions or images array would throw an index error at the missing position.
     */
    private int[] titles = {R.string.title_1, R.string.title_2, R.string.title_3};
    private int[] descriptions = {R.string.desc_1, R.string.desc_2, R.string.desc_3};
    private int[] images = {R.drawable.constest_3, R.drawable.contest_one, R.drawable.contest_two};

    public ObAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires page_ob's root to be a ConstraintLayout; any other root type throws
        // here.
        container.removeView((ConstraintLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.page_ob, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView title = view.findViewById(R.id.title);
        TextView description = view.findViewById(R.id.description);

        imageView.setImageResource(images[position]);
        title.setText(titles[position]);
        description.setText(descriptions[position]);

        // Inflated with attachToRoot false, so this call is the only thing that puts the page into
        // the pager.
        container.addView(view);
        return view;
    }
}
