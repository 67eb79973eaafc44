/*
 * Starts the app at its launcher activity, follows the single activity that the launcher starts
 * next, and builds that screen with the same intent. It then lets the main looper run for about a
 * second and prints every visible, non-empty text on that screen. `launch` drives the run, and
 * `print` walks the view tree depth-first.
 */
package com.ixleren.earnmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleren.earnmoney.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric, against the server replacement already
 * running (README), and prints what the first screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the launcher started an explicit activity. The class is looked up by name
        // through reflection, so whichever screen the launcher chose can be built.
        Intent first = shadowOf(launcher).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(first.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, first).setup().get();
        // Each of the 50 rounds runs everything queued on the paused main looper and then sleeps
        // 20 ms. Together they give replies posted from other threads about one second to arrive
        // and be handled on the UI thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("First screen: " + type.getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * A hidden view returns before its children are visited, so a whole hidden subtree prints
     * nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // Empty text views are skipped so that only readable lines are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
