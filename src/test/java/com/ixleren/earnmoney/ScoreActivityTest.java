/*
 * Checks that ScoreActivity shows each of the four integer extras it is started with (points,
 * time, correct and wrong) as a plain decimal number in its own text view.
 */
package com.ixleren.earnmoney;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixleren.earnmoney.activities.ScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    @Test
    public void showsThePlayJustMade() {
        // The four values are distinct: 30, 41, 3 and 2. A mix-up between two views therefore
        // fails an assertion instead of passing by coincidence.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
                .putExtra("point", 30).putExtra("time", 41).putExtra("correct", 3).putExtra("wrong", 2);
        ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
        assertEquals("30", ((TextView) activity.findViewById(R.id.pointsTextView)).getText().toString());
        assertEquals("41", ((TextView) activity.findViewById(R.id.timeTextView)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.correctTextView)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.wrongTextView)).getText().toString());
    }
}
