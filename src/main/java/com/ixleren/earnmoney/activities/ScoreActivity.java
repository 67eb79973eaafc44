/*
 * Shows the results of a finished game, passed in as intent extras, and returns to HomeActivity
 * from either the button or Back.
 */
package com.ixleren.earnmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixleren.earnmoney.R;

public class ScoreActivity extends AppCompatActivity {

    TextView pointsTextView, timeTextView, correctTextView, wrongTextView;
    Button backToHomeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        pointsTextView = findViewById(R.id.pointsTextView);
        timeTextView = findViewById(R.id.timeTextView);
        correctTextView = findViewById(R.id.correctTextView);
        wrongTextView = findViewById(R.id.wrongTextView);
        backToHomeButton = findViewById(R.id.backToHomeButton);

        // Each of the four int extras falls back to 0 when missing; appending "" turns the number
        // into text, since setText(int) would treat it as a resource ID.
        pointsTextView.setText(getIntent().getIntExtra("point",0)+"");
        timeTextView.setText(getIntent().getIntExtra("time",0)+"");
        correctTextView.setText(getIntent().getIntExtra("correct",0)+"");
        wrongTextView.setText(getIntent().getIntExtra("wrong",0)+"");

        backToHomeButton.setOnClickListener(v -> {
            startActivity(new Intent(ScoreActivity.this,HomeActivity.class));
            finish();
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; HomeActivity is then started explicitly so
        // Back leads home rather than to whatever was below.
        super.onBackPressed();
        startActivity(new Intent(ScoreActivity.this,HomeActivity.class));
        finish();
    }
}
