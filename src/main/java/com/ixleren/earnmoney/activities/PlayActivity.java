/*
 * Runs a timed multiple-choice quiz for one contest. Questions are fetched through VolleyManager,
 * parsed into QuestionModel objects and shown one at a time by startQuiz, which moves currentIndex
 * forward and starts a 20-second timer for each question. Tapping an option card scores the answer
 * and colours the cards, and loadNextQuestion then waits two seconds before calling startQuiz
 * again; if time runs out, a dialog appears whose button calls startQuiz instead. A separate
 * ten-minute timer counts the seconds taken and refreshes the result texts. Player counters go to
 * the server once after loading and again from quizEnd, whose "updated" reply opens ScoreActivity.
 */
package com.ixleren.earnmoney.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.model.QuestionModel;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayActivity extends AppCompatActivity {

    TextView questionCount,timerTextView,questionTextView,aTextView,bTextView,cTextView,dTextView;
    TextView correctAnswerTextView,wrongAnswerTextView,timeTakenTextView,totalPointTextView;
    ProgressBar circularProgressBar,linearProgressBar;
    TextView pointTextView;
    CardView aCard,bCard,cCard,dCard;
    Button nextQuestionButton;

    //layout
    LinearLayout aLayout,bLayout,cLayout,dLayout;

    /**
     * Index of the next question to show. startQuiz reads it and then increments it, so while a
     * question is on screen this value is one past that question's index.
     */
    private int currentIndex;
    /**
     * Points for the question on screen, parsed in startQuiz and added to total_points when the
     * answer is correct.
     */
    private int questionPoint;
    /**
     * Seconds left for the current question, mirrored in timerTextView and circularProgressBar.
     */
    private int timeRemaining;
    private AlertDialog time_out_dialog;
    private ArrayList<QuestionModel> questionModels;
    private loadingDialogue loadingDialogue;
    private VolleyManager volleyManager;
    private String contestId;
    /**
     * questionTimer limits each question, playingTime counts total seconds, and loadNext delays
     * the move to the next question after a tap; onDestroy cancels all three.
     */
    private CountDownTimer questionTimer,playingTime,loadNext;
    /**
     * Running score counters, uploaded by updatePLayerValue and passed to ScoreActivity as extras.
     */
    private int correct_answer,wrong_answer,time_taken,total_points;
    private String userNumber;

    //answer parts
    private String right_answer,option_aString,option_bString,option_cString,option_dString;

    /**
     * Set from the length of the response array; startQuiz ends the quiz when currentIndex reaches
     * it.
     */
    private int totalQuestion;
    /**
     * Set only by quizEnd, so updatePLayerValue can tell the final upload apart from the first one
     * sent after loading.
     */
    private boolean quizEnded;



    /**
     * Binds views, builds the timeout dialog and the answer listeners, then starts the question
     * download; the quiz itself begins only when loadQuestions gets a reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor("#2A3164");
        setContentView(R.layout.activity_play);

        // Needs a signed-in Firebase user, because getCurrentUser returns null otherwise; the
        // phone number identifies the player in every upload.
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        correct_answer=0;
        wrong_answer=0;
        time_taken=0;
        total_points=0;
        //setting time out dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Inflate your custom layout for the dialog
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.time_out_layout, null);

        builder.setView(dialogView);
        // Because it cannot be cancelled, the dialog's next button is the only way to leave a
        // timed-out question.
        builder.setCancelable(false); // Set if the dialog can be canceled by clicking outside of it.

        time_out_dialog = builder.create();
        // A transparent window background lets only the custom layout's own shape be drawn.
        time_out_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        questionCount = findViewById(R.id.questionCount);
        timerTextView = findViewById(R.id.timerTextView);
        questionTextView = findViewById(R.id.questionText);
        aTextView = findViewById(R.id.optionA);
        bTextView = findViewById(R.id.optionB);
        cTextView = findViewById(R.id.optionC);
        dTextView = findViewById(R.id.optionD);
        correctAnswerTextView = findViewById(R.id.quiz_correct_answer);
        wrongAnswerTextView = findViewById(R.id.quiz_wrong_answer);
        timeTakenTextView = findViewById(R.id.quiz_time_taken);
        totalPointTextView = findViewById(R.id.quiz_total_points);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        linearProgressBar= findViewById(R.id.linerProgressBar);
        pointTextView = findViewById(R.id.pointsTextView);
        aCard = findViewById(R.id.aCard);
        bCard = findViewById(R.id.bCard);
        cCard = findViewById(R.id.cCard);
        dCard = findViewById(R.id.dCard);
        // The next button belongs to the timeout dialog's view, so it is looked up there and not
        // in the activity layout.
        nextQuestionButton = dialogView.findViewById(R.id.nextQuestionButton);

        //layout
        aLayout = findViewById(R.id.aLayout);
        bLayout = findViewById(R.id.bLayout);
        cLayout = findViewById(R.id.cLayout);
        dLayout = findViewById(R.id.dLayout);


        loadingDialogue = new loadingDialogue(this);
        volleyManager = VolleyManager.getInstance(this);
        questionModels = new ArrayList<>();

        // The contest id from the "id" extra is used both to load questions and to tag player
        // updates.
        contestId = getIntent().getStringExtra("id");

        // The load is asynchronous, so the listeners below are registered before any question
        // arrives.
        loadQuestions();

        // startQuiz already advanced currentIndex when it showed the timed-out question, so
        // calling it here shows the following one; the skipped question counts as neither correct
        // nor wrong.
        nextQuestionButton.setOnClickListener(clickedView->{
            time_out_dialog.dismiss();
            startQuiz();
        });


        //setting card view on click listener

        aCard.setOnClickListener(clickedView->{
            // The answer is checked by comparing texts, so the server's answer must equal one
            // option string exactly for any tap to count as correct.
            if (right_answer.equals(option_aString)){
                //correct answer
                aLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                // loadNextQuestion only starts a two-second delay, so this colour stays visible
                // and the counters below are updated before the next question replaces it.
                loadNextQuestion();
                total_points = total_points+questionPoint;
                correct_answer++;

            }else {
                //wrong answer
                aLayout.setBackgroundResource(R.drawable.wrong_answer_ng);
                // The wrong colour and the highlighted correct option both stay on screen for the
                // same two-second delay.
                loadNextQuestion();
                wrong_answer++;
                //highlight the correct answer
                if (right_answer.equals(option_aString)){
                    aLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_bString)){
                    bLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_cString)){
                    cLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_dString)){
                    dLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }
            }
        });
        // Same scoring and highlighting as option A, checked against the B option text.
        bCard.setOnClickListener(clickedView->{
            if (right_answer.equals(option_bString)){
                //correct answer
                bLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                loadNextQuestion();
                total_points = total_points+questionPoint;
                correct_answer++;

            }else {
                //wrong answer
                bLayout.setBackgroundResource(R.drawable.wrong_answer_ng);
                loadNextQuestion();
                wrong_answer++;
                //highlight the correct answer
                if (right_answer.equals(option_aString)){
                    aLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_bString)){
                    bLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_cString)){
                    cLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_dString)){
                    dLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }
            }
        });
        // Same scoring and highlighting as option A, checked against the C option text.
        cCard.setOnClickListener(clickedView->{
            if (right_answer.equals(option_cString)){
                //correct answer
                cLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                loadNextQuestion();
                total_points = total_points+questionPoint;
                correct_answer++;

            }else {
                //wrong answer
                cLayout.setBackgroundResource(R.drawable.wrong_answer_ng);
                loadNextQuestion();
                wrong_answer++;
                //highlight the correct answer
                if (right_answer.equals(option_aString)){
                    aLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_bString)){
                    bLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_cString)){
                    cLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_dString)){
                    dLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }
            }
        });
        // Same scoring and highlighting as option A, checked against the D option text.
        dCard.setOnClickListener(clickedView->{
            if (right_answer.equals(option_dString)){
                //correct answer
                dLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                loadNextQuestion();
                total_points = total_points+questionPoint;
                correct_answer++;

            }else {
                //wrong answer
                dLayout.setBackgroundResource(R.drawable.wrong_answer_ng);
                loadNextQuestion();
                wrong_answer++;
                //highlight the correct answer
                if (right_answer.equals(option_aString)){
                    aLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_bString)){
                    bLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_cString)){
                    cLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }else if (right_answer.equals(option_dString)){
                    dLayout.setBackgroundResource(R.drawable.correct_answer_bg);
                }
            }
        });


    }

    /**
     * Color.parseColor takes a string such as "#2A3164" and throws IllegalArgumentException on bad
     * input; on versions before Lollipop the colour is left unchanged.
     */
    private void setStatusBarColor(String colorHex) {
        // Check if the device is running on Android Lollipop or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The window must draw the system bar backgrounds itself for setStatusBarColor to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colorHex));
        }
    }

    /**
     * Builds questionModels from the response, sets up the counters and progress bar, and starts
     * both timers and the first question; on a network error the activity closes.
     */
    private void loadQuestions(){
        volleyManager.loadQuestion(contestId, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any status other than "success" sends the user back to HomeActivity, and the
                    // return skips the quiz setup below.
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // totalQuestion is taken from the array length before parsing, so every
                        // entry must parse; a JSONException stops the loop and the quiz never
                        // starts.
                        totalQuestion = jsonArray.length();
                        for (int i = 0; i<totalQuestion; i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            int id = jsonObject1.getInt("id");
                            String question = jsonObject1.getString("question");
                            String option_a = jsonObject1.getString("option_a");
                            String option_b = jsonObject1.getString("option_b");
                            String option_c = jsonObject1.getString("option_c");
                            String option_d = jsonObject1.getString("option_d");
                            String answer = jsonObject1.getString("answer");
                            // The point value is kept as a string here and parsed to an int in
                            // startQuiz.
                            String point = jsonObject1.getString("point");


                            questionModels.add(new QuestionModel(id,question,option_a,option_b,option_c,option_d,answer,point));
                        }

                    }else {
                        Toast.makeText(PlayActivity.this,"No Questions Found For This Contest",Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(PlayActivity.this,HomeActivity.class);
                        startActivity(i);
                        finish();
                        return;
                    }

                    currentIndex = 0;
                    linearProgressBar.setMax(totalQuestion);
                    // startTimeCounting has to run before startQuiz: with an empty data array,
                    // startQuiz goes straight to quizEnd, which cancels playingTime.
                    startTimeCounting();
                    startQuiz();
                    // The loading dialog opened here is closed by the reply to updatePLayerValue,
                    // which at this moment sends the counters at their starting values.
                    loadingDialogue.startLoadingAnimation();
                    updatePLayerValue();
                } catch (JSONException e) {
                    // A parse failure is only logged; no question is shown and the activity stays
                    // open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error shows a toast and closes the activity.
                Toast.makeText(PlayActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Shows the question at currentIndex and restarts the per-question timer, or ends the quiz
     * once every question has been shown. For example, with 5 questions and currentIndex 0 it
     * shows "1/5", sets progress to 1 and leaves currentIndex at 1; the call after the fifth
     * question finds 5 == 5 and calls quizEnd.
     */
    private void startQuiz(){
        //changing layout background
        aLayout.setBackgroundResource(R.drawable.option_card_bg);
        bLayout.setBackgroundResource(R.drawable.option_card_bg);
        cLayout.setBackgroundResource(R.drawable.option_card_bg);
        dLayout.setBackgroundResource(R.drawable.option_card_bg);

        if (currentIndex == totalQuestion){
            //game end
            quizEnd();
        }else {
            int questionNumber = currentIndex + 1;
            //updating views
            questionCount.setText(questionNumber+"/"+totalQuestion);
            //updating progress bar
            linearProgressBar.setProgress(questionNumber);
            QuestionModel questionModel = questionModels.get(currentIndex);
            //updating question
            questionTextView.setText(questionModel.getQuestion());
            //updating options text
            aTextView.setText(questionModel.getOptionA());
            bTextView.setText(questionModel.getOptionB());
            cTextView.setText(questionModel.getOptionC());
            dTextView.setText(questionModel.getOptionD());

            //updating question point
            pointTextView.setText(questionModel.getPoint()+" points question");
            //updating answer
            right_answer = questionModel.getAnswer();
            option_aString = questionModel.getOptionA();
            option_bString = questionModel.getOptionB();
            option_cString = questionModel.getOptionC();
            option_dString = questionModel.getOptionD();
            // Integer.parseInt throws NumberFormatException unless the point value is a plain
            // integer string such as "10".
            questionPoint = Integer.parseInt(questionModel.getPoint());

            //timer setup
            circularProgressBar.setMax(20);
            // timeRemaining starts at 20 and each one-second tick lowers it by one, so the
            // circular bar drains from full.
            timeRemaining = 20; // Set the total time for the circular progress bar
            currentIndex++;
            // Cancelling the old timer keeps only one running; otherwise an earlier timer could
            // still finish and show the timeout dialog during a later question.
            if (questionTimer!=null){
                questionTimer.cancel();
            }
            questionTimer = new CountDownTimer(20000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeRemaining--;
                    //setting the progressbar and text
                    timerTextView.setText(String.valueOf(timeRemaining));
                    circularProgressBar.setProgress(timeRemaining);
                }

                @Override
                public void onFinish() {
                    //time is up
                    time_out_dialog.show();
                }
            }.start();




        }
    }

    /**
     * Stops both timers and sends the final counters; the screen stays behind the loading dialog
     * until the reply opens ScoreActivity or an error closes the dialog.
     */
    private void quizEnd(){
        quizEnded = true;
        // playingTime is created in loadQuestions before the first startQuiz, so it is set by the
        // time this runs.
        playingTime.cancel();
        if (questionTimer!=null){
            questionTimer.cancel();
        }
        updatePLayerValue();


        loadingDialogue.startLoadingAnimation();

    }

    /**
     * 600000 ms in 1000 ms steps counts up to ten minutes of seconds; after that time_taken stops
     * rising and onFinish does nothing. Each tick also copies the counters into the result texts,
     * so those lag an answer by up to a second.
     */
    private void startTimeCounting(){
        playingTime = new CountDownTimer(600000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Called every second
                time_taken++;
                timeTakenTextView.setText(String.valueOf(time_taken));
                wrongAnswerTextView.setText(String.valueOf(wrong_answer));
                correctAnswerTextView.setText(String.valueOf(correct_answer));
                totalPointTextView.setText(String.valueOf(total_points));
            }

            public void onFinish() {
                // Called when the countdown finishes
            }
        }.start();
    }

    /**
     * Shows the loading dialog and, after 2000 ms, calls startQuiz and closes the dialog; onTick
     * is empty because only the end of the delay matters.
     */
    private void loadNextQuestion(){
        loadingDialogue.startLoadingAnimation();
        // Stopping the question timer here keeps the timeout dialog from appearing while the
        // answer feedback is on screen.
        questionTimer.cancel();
        loadNext = new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadNext.cancel();
                startQuiz();
                loadingDialogue.dismissDialog();
            }
        }.start();
    }

    /**
     * Sends the contest id, the phone number and the four counters as strings. Every reply closes
     * the loading dialog, but ScoreActivity opens only after quizEnd and only when the reply text
     * is exactly "updated"; any other final reply leaves the user on this screen.
     */
    private void updatePLayerValue(){
        volleyManager.updatePlayerData(contestId, userNumber, String.valueOf(correct_answer), String.valueOf(wrong_answer), String.valueOf(time_taken), String.valueOf(total_points), new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialogue.dismissDialog();
                if (quizEnded && result.equals("updated")){
                    loadingDialogue.dismissDialog();
                    Intent intent = new Intent(PlayActivity.this,ScoreActivity.class);
                    intent.putExtra("point",total_points);
                    intent.putExtra("correct",correct_answer);
                    intent.putExtra("wrong",wrong_answer);
                    intent.putExtra("time",time_taken);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed upload shows a toast and keeps the activity open; nothing here retries
                // it.
                loadingDialogue.dismissDialog();
                Toast.makeText(PlayActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancels every timer that exists so that no tick or finish callback touches views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (questionTimer!=null){
            questionTimer.cancel();
        }
        if (playingTime!=null){
            playingTime.cancel();
        }
        if (loadNext!=null){
            loadNext.cancel();
        }
    }

    /**
     * Back asks for confirmation instead of leaving straight away.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();

    }

    /**
     * "Yes" stops the question and playing timers and then finishes, leaving loadNext to
     * onDestroy; "No" only closes the dialog, so the timers keep running.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Perform necessary cleanup tasks
                if (questionTimer!=null){
                    questionTimer.cancel();
                }
                if (playingTime!=null){
                    playingTime.cancel();
                }

                // Finish the activity
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismiss the dialog and continue with the activity
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
