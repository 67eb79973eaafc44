package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Stand-in for the image slider library (no registry serves it): shows the adapter's pages one at
 * a time and, once startAutoCycle() is called, moves to the next page every few seconds.
 */
public class SliderView extends FrameLayout {
    private static final long CYCLE_MILLIS = 4000;
    private View[] pages = new View[0];
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.length > 0) {
                showPage((current + 1) % pages.length);
            }
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <VH extends SliderViewAdapter.ViewHolder> void setSliderAdapter(SliderViewAdapter<VH> adapter) {
        pages = new View[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            VH holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            pages[i] = holder.itemView;
        }
        showPage(0);
    }

    /**
     * Ignored here; the library applies the chosen page transform when pages change.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /**
     * Ignored here; the library animates its page indicator with this type.
     */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void startAutoCycle() {
        removeCallbacks(next);
        postDelayed(next, CYCLE_MILLIS);
    }

    private void showPage(int position) {
        removeAllViews();
        current = position;
        if (position < pages.length) {
            addView(pages[position]);
        }
    }
}
