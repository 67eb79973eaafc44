/*
 * Runs a three-page onboarding pager whose Next card moves forward one page at a time. On the last
 * page it records state 1 through SaveState and hands over to LoginActivity. ObAdapter supplies
 * the pages, and dotsFunction redraws a row of three dash indicators whenever a page is selected.
 * Each selection replaces the Next click handler, so the handler knows the current index; the
 * handler set in onCreate covers only the first page, before any selection.
 */
package com.ixleren.earnmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.adapter.ObAdapter;
import com.ixleren.earnmoney.adapter.SaveState;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private CardView next;
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private SaveState saveState;

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_welcome);

                //hook all views here
                viewPager = findViewById(R.id.viewPager);
                next = findViewById(R.id.nextCard);
                dotsLayout = findViewById(R.id.dotsLayout);
                // Created up front so the last-page click can record state 1 before leaving.
                saveState = new SaveState(this, "ob");

                ObAdapter myAdapter = new ObAdapter(this);
                viewPager.setAdapter(myAdapter);

                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Until a page is selected, Next means go to page 1; that jump fires
                        // onPageSelected(1), which installs the index-aware handler.
                        viewPager.setCurrentItem(1, true);
                    }
                });
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        dotsFunction(i);
                        // The new listener captures i. After page 2 is selected, a tap stores
                        // state 1, opens LoginActivity and finishes this activity, so Back does
                        // not return to onboarding.
                        next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(i < 2){
                                    viewPager.setCurrentItem(i+1, true);
                                }else {
                                    saveState.setState(1);
                                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                // Draws the indicators once for page 0, since no selection event has run yet for
                // the first page.
                dotsFunction(0);
            }
            private void dotsFunction(int position){
                // Rebuilds all three dots on each call rather than recolouring the existing ones.
                // Position must be 0 to 2, or the highlight line indexes outside the array.
                dots = new TextView[3];
                dotsLayout.removeAllViews();

                for(int count = 0; count < dots.length; count++){
                    dots[count] = new TextView(this);
                    dots[count].setText(Html.fromHtml("-"));
                    dots[count].setTextColor(getResources().getColor(R.color.grey));
                    dots[count].setTextSize(40);
                    dotsLayout.addView(dots[count]);
                }

                if(dots.length > 0){
                    dots[position].setTextColor(getResources().getColor(R.color.app_color));
                    dots[position].setTextSize(40);
                }
            }
        }
