/*
 * Shows one quiz contest's details, its player list, the user's own result and a countdown, and
 * lets the user join or play it. A refresh first calls the contest-completion endpoint, then loads
 * the contest and players, the server date and time, the user's joined and played answers, and the
 * user's profile and wallet, each step started from an earlier callback. Two CountDownTimers, one
 * to the start time and one to the end time, set isContestStarted and isContestEnded, which
 * quizLogic and setContestStatus read to pick the button label and the status text. The button's
 * label doubles as its state: its click handler branches on the same strings that quizLogic
 * writes. Joining first deducts the entry fee from the wallet and refunds it if the join is
 * refused or fails.
 */
package com.ixleren.earnmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.adapter.PlayersAdapter;
import com.ixleren.earnmoney.fragments.ProductFragment;
import com.ixleren.earnmoney.model.PlayersModel;
import com.ixleren.earnmoney.utils.GetUserData;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewContestActivity extends AppCompatActivity {
    TextView categoryTitle, contestPrize, totalQuiz, entryFee, totalSpace, playerJoined, playersCount, walletBalanceTextView;
    ImageView backBtn, categoryImg;
    RecyclerView playerRecyclerView;
    private PlayersAdapter playersAdapter;
    private ArrayList<PlayersModel> playersModels;
    /**
     * Contest fields filled from the players response in loadPlayers; price, rewardType, category
     * and the start and end values are read later by the timers, the score card and the refund.
     */
    private  String contest_id, clickFrom, contest_status, category, space, price, played, start_date, start_time, end_time, end_date,productTitle,productDesc,productImage,productLink,rewardType;
/**
 * Entry fee as an integer, compared with walletBalance before joining and sent back as the refund
 * amount.
 */
private int entry;
    Button joinBtn;
    /**
     * currentDate and currentTime come from the server's date-and-time reply, so both countdowns
     * are measured against server time; contestStartTime and contestEndTime hold the latest
     * formatted countdown text.
     */
    private String currentDate, currentTime, contestStartTime, contestEndTime;
    /**
     * isContestStarted and isContestEnded are written only by the two timers, isJoined and
     * isPlayed by isUserPlayed, and isUserWon by loadUserScore. A reload does not reset them, so
     * they keep their old values until new timers or responses overwrite them.
     */
    private boolean isJoined, isPlayed, isContestStarted, isContestEnded, isUserWon;
    LinearLayout noPLayerLayout;
    private LinearLayout priceLayout;
    private CountDownTimer  startCounter;
    TextView messageText;
    CardView playerScoreCard, missedLayout;

    LinearLayout scoreCupLayout;
    private LinearLayout productLayout;
    TextView score_price, score_rank, score_correct,score_points,score_time, score_wrong,scoreName;
    private CountDownTimer endCounter;
    ImageView scoreDp;
    private String userDpUrl, userName;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView contestStatus;
    private TextView productTitleTextView;
    private VolleyManager volleyManager;
    private String userNumber,api;
    private loadingDialogue loadingDialogue;
    /**
     * Stays 0 until loadUserData's callback sets it, so a join attempt before then is refused
     * whenever entry is above 0; a successful deduction also replaces it with the server's
     * balance.
     */
    private int walletBalance;
    private ImageView productImageView;
    private Button viewProductButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_contest);
        // Any value other than "completed" or "cancelled" sends setContestStatus to the
        // timer-based texts; loadPlayers replaces this with the server's status.
        contest_status="active";
        backBtn = findViewById(R.id.contestBackBtn);
        totalQuiz = findViewById(R.id.totalQuiz);
        categoryTitle = findViewById(R.id.quizCategory);
        contestPrize = findViewById(R.id.contestPrize);
        categoryImg = findViewById(R.id.categoryImg);
        entryFee = findViewById(R.id.entryFee);
        totalSpace = findViewById(R.id.space);
        playerJoined = findViewById(R.id.playerJoined);
        playersCount = findViewById(R.id.playersCount);
        joinBtn = findViewById(R.id.joinBtn);
        playerRecyclerView = findViewById(R.id.playersRecyclerView);
        noPLayerLayout = findViewById(R.id.noPlayerFound);
        messageText = findViewById(R.id.messageText);
        playerScoreCard = findViewById(R.id.user_score_card);
        missedLayout = findViewById(R.id.missedLayout);
        scoreCupLayout = findViewById(R.id.scoreCupLayout);
        score_price = findViewById(R.id.score_winner_price);
        score_rank = findViewById(R.id.scoreRankText);
        score_correct = findViewById(R.id.score_correct_answer);
        score_points = findViewById(R.id.score_total_points);
        score_time = findViewById(R.id.score_time_taken);
        score_wrong = findViewById(R.id.score_wrong_answer);
        scoreDp = findViewById(R.id.score_dp);
        scoreName = findViewById(R.id.score_name);
        swipeRefreshLayout = findViewById(R.id.contestSwipe);
        contestStatus = findViewById(R.id.contestStatus);
        walletBalanceTextView = findViewById(R.id.walletBalance);
        productLayout = findViewById(R.id.contestProductLayout);
        priceLayout = findViewById(R.id.contestPriceLayout);
        productTitleTextView = findViewById(R.id.contestProductTitle);
        productImageView = findViewById(R.id.contestProductImageView);
        viewProductButton = findViewById(R.id.contestViewProductButton);

        // One dialog instance is shared by the join flow, the timers, the joined check and the
        // refund, each of which dismisses it.
        loadingDialogue = new loadingDialogue(PreviewContestActivity.this);
        api=getString(R.string.image_files_api);

        // A signed-in Firebase user is needed here, since getCurrentUser() returns null when
        // nobody is signed in. The phone number identifies the user in every wallet, join and
        // score request.
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

        volleyManager = VolleyManager.getInstance(PreviewContestActivity.this);

        playerRecyclerView.setHasFixedSize(true);
        playerRecyclerView.setLayoutManager(new LinearLayoutManager(PreviewContestActivity.this));
        playersModels = new ArrayList<>();

        // The contest id from the launching Intent keys every contest request made from this
        // screen.
        contest_id = getIntent().getStringExtra("id");
        clickFrom = getIntent().getStringExtra("from");

        // Starts the whole load chain; the same method runs on pull-to-refresh and after a
        // successful join or refund.
        reloadData();

        backBtn.setOnClickListener(view ->{finish();});

        viewProductButton.setOnClickListener(view -> {
            // Opens the product sheet with the title, description, image and link from the last
            // contest response.
            ProductFragment productFragment=ProductFragment.newInstance(productTitle,productDesc,productImage,productLink);
            productFragment.show(getSupportFragmentManager(),productFragment.getTag());

        });

        // The label set by quizLogic is the only state this handler reads, so the strings compared
        // here must match the ones written there exactly.
        joinBtn.setOnClickListener(view -> {
            String btnText = joinBtn.getText().toString();
            if(btnText.equals("JOIN NOW")){
                // Example: walletBalance 20 and entry 25 gives the toast; with 25 and 25 the fee
                // is taken.
                if(walletBalance<entry){
                    Toast.makeText(PreviewContestActivity.this, "You don't have sufficient balance!", Toast.LENGTH_SHORT).show();
                }else{
                    // The fee is deducted before the join request is sent; joinContest refunds it
                    // if the server does not accept the join.
                    updateUserBalance(String.valueOf(entry));
                }
            }else if(btnText.equals("PLAY")){
                Intent intent = new Intent(PreviewContestActivity.this, PlayActivity.class);
                intent.putExtra("id", contest_id);
                startActivity(intent);
            }else if(btnText.equals("JOINED")){
                Toast.makeText(PreviewContestActivity.this, "You have joined this contest!", Toast.LENGTH_SHORT).show();
            }
        });

        // A pull repeats the full chain; the spinner is stopped by isUserPlayed on success or by
        // an error callback.
        swipeRefreshLayout.setOnRefreshListener(this::reloadData);

    }

    /**
     * Fetches the contest and its players, fills the header and the list, and picks the product or
     * cash-prize layout from reward_type.
     */
    private void loadPlayers() {

        volleyManager.getPlayers(contest_id, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The server-time request is sent before parsing; its callback hands start_date,
                // end_date and end_time to the countdowns, so it relies on the parsing below
                // having already set them.
                loadDateAndTime();
                try {
                    JSONObject response = new JSONObject(result);
                    // Every key read below must be present; getString and getInt throw
                    // JSONException otherwise, which is printed and leaves the rest of the screen
                    // unfilled.
                    JSONArray playersArray = response.getJSONArray("players");
                    contest_status = response.getString("status");
                    category = response.getString("category");
                    entry = response.getInt("entry_fee");
                    space = response.getString("total_space");
                    played = response.getString("joined_user");
                    start_date = response.getString("start_date");
                    start_time = response.getString("start_time");
                    end_time = response.getString("end_time");
                    end_date = response.getString("end_date");
                    price = response.getString("price");
                    productTitle = response.getString("title");
                    productImage = response.getString("image");
                    productDesc = response.getString("description");
                    productLink = response.getString("link");
                    rewardType = response.getString("reward_type");
                    // reward_type "1" shows the product title and image instead of the cash prize;
                    // any other value shows the prize layout.
                    if(rewardType.equals("1")){
                        productLayout.setVisibility(View.VISIBLE);
                        priceLayout.setVisibility(View.GONE);
                        productTitleTextView.setText(productTitle);
                        Glide.with(PreviewContestActivity.this).load(api+productImage).placeholder(R.drawable.placeholder).into(productImageView);

                    }else{
                        productLayout.setVisibility(View.GONE);
                        priceLayout.setVisibility(View.VISIBLE);

                    }
                    contestPrize.setText(price);
                    categoryTitle.setText("Question Category: " + category);
                    entryFee.setText("Entry Fee: " + entry);
                    totalSpace.setText("Total Space: " + space);
                    playerJoined.setText("Joined User: " + played);

                        // The category name doubles as the image file name, so category "Science"
                        // loads api + "Science.png".
                        Glide.with(PreviewContestActivity.this).load(api + category + ".png").placeholder(R.drawable.category_2_svgrepo_com).into(categoryImg);

                    // The count comes from the players array, not from joined_user, so the two
                    // numbers shown can differ.
                    int totalPlayer = playersArray.length();
                    playersCount.setText("Players" + " (" + totalPlayer + ")");

                    if (totalPlayer == 0) {
                        noPLayerLayout.setVisibility(View.VISIBLE);
                        playerRecyclerView.setVisibility(View.GONE);
                    } else {
                        noPLayerLayout.setVisibility(View.GONE);
                        playerRecyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < totalPlayer; i++) {
                            JSONObject object = playersArray.getJSONObject(i);
                            String name = object.getString("name");
                            String dpUrl = object.getString("dp_url");
                            String correctAnswer = object.getString("correct_answer");
                            String timeTaken = object.getString("time_taken");
                            String wrongAnswer = object.getString("wrong_answer");
                            String totalPoints = object.getString("total_points");
                            String rank = object.getString("rank");
                            playersModels.add(new PlayersModel(name, dpUrl, timeTaken, totalPoints, wrongAnswer, correctAnswer, rank));
                        }
                        playersAdapter = new PlayersAdapter(PreviewContestActivity.this, playersModels, price, contest_status,rewardType);
                        playerRecyclerView.setAdapter(playersAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Asks the server whether this user joined and played, then runs quizLogic and
     * setContestStatus and ends the loading state; on success it is the step that stops the
     * refresh spinner.
     */
    private void isUserPlayed() {
        volleyManager.getUserPlayed(contest_id, userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // All three keys must be present; a missing one skips quizLogic and the status
                    // update.
                    String questionCount = object.getString("questionCount");
                    String isJoinedStr = object.getString("joined");
                    String isPlayedStr = object.getString("played");
                    totalQuiz.setText("Total Questions: " + questionCount);
                    // Only the exact string "true" counts; any other value, including "True",
                    // gives false.
                    if (isJoinedStr.equals("true")) {
                        isJoined = true;
                    } else {
                        isJoined = false;
                    }
                    if (isPlayedStr.equals("true")) {
                        isPlayed = true;
                    } else {
                        isPlayed = false;
                    }

                    // quizLogic also reads the timer flags, so its outcome depends on whether the
                    // timers have already run onTick or onFinish when this response arrives.
                    quizLogic(isPlayed, isJoined);
                    setContestStatus(contest_status);
                    loadingDialogue.dismissDialog();
                    loadingDialogue.dismissDialog();
                    swipeRefreshLayout.setRefreshing(false);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the start timer from the server's date and time and then hands over to endCountdown;
     * both strings are parsed with the same pattern, so their difference is the time left until
     * the start.
     */
    private void startCountdown(String startDate, String startTime, String currentDate, String currentTime) {
        // Date and time are expected as day/month/year and 24-hour hours:minutes; seconds are not
        // parsed, so the difference is always a whole number of minutes.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String start_dateTime = startDate + " " + startTime;
        Date startDateTime = null;
        try {
            startDateTime = formatter.parse(start_dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String current_dateTime = currentDate + " " + currentTime;
        Date currentDateTime = null;
        try {
            currentDateTime = formatter.parse(current_dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Example: start 18:30 and server time 18:00 on the same day gives 1,800,000 ms. A start
        // already past gives zero or less, and CountDownTimer then calls onFinish at once, marking
        // the contest as started.
        long startMillis = startDateTime.getTime() - currentDateTime.getTime();
        startCounter = new CountDownTimer(startMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Example: 93,784,000 ms left gives 93784 s, 1563 min, 26 h and 1 day, shown as
                // "1d 02: 03: 04"; the hours part is left out once fewer than 60 minutes remain.
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;

                String countdownStr = "";
                if (days > 0) {
                    countdownStr += days + "d ";
                }
                if (hours > 0) {
                    countdownStr += String.format("%02d: ", hours % 24);
                }
                countdownStr += String.format("%02d: ", minutes % 60);
                countdownStr += String.format("%02d", seconds % 60);
                // Every tick rewrites the status line with the new text and dismisses the loading
                // dialog again.
                contestStartTime = countdownStr;
                isContestStarted = false;
                setContestStatus(contest_status);
                loadingDialogue.dismissDialog();
            }

            @Override
            public void onFinish() {
                // Reached when the start time passes, or at once from start() when it had already
                // passed; setContestStatus then switches to the started or ended message.
                isContestStarted = true;
                setContestStatus(contest_status);

            }
        }.start();
        // The end timer is built right after the start timer from the same server time, so both
        // count from the same moment.
        endCountdown(end_date, end_time, currentDate, currentTime);
    }

    /**
     * Fetches the server's current date and time and starts the countdown chain; a reply that is
     * not valid JSON stops the chain here.
     */
    private void loadDateAndTime() {
        volleyManager.getDateAndTime(new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    currentDate = object.getString("date");
                    currentTime = object.getString("time");
                    startCountdown(start_date, start_time, currentDate, currentTime);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the joined and played check, then counts down to the end time in the same way
     * startCountdown counts to the start.
     */
    private void endCountdown(String e_date, String e_time, String currentDT, String currentT) {
        // The joined and played check is requested before the end timer is built; quizLogic, run
        // from its callback, reads the ended flag that this timer sets.
        isUserPlayed();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String end_dateTime = e_date + " " + e_time;
        Date endDateTime = null;
        try {
            endDateTime = formatter.parse(end_dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String current_dateTime = currentDT + " " + currentT;
        Date currentDateTime = null;
        try {
            currentDateTime = formatter.parse(current_dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A past end time gives zero or less, so onFinish runs at once and the contest counts as
        // ended.
        long endMillis = endDateTime.getTime() - currentDateTime.getTime();
        endCounter = new CountDownTimer(endMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;

                String countdownStr = "";
                if (days > 0) {
                    countdownStr += days + "d ";
                }
                if (hours > 0) {
                    countdownStr += String.format("%02d: ", hours % 24);
                }
                countdownStr += String.format("%02d: ", minutes % 60);
                countdownStr += String.format("%02d", seconds % 60);

                // Uses the same breakdown as the start timer; setContestStatus shows this text
                // after "winner will be declared in next".
                contestEndTime = countdownStr;
                isContestEnded = false;
                setContestStatus(contest_status);
                loadingDialogue.dismissDialog();

            }

            @Override
            public void onFinish() {
                // With the start flag also set, setContestStatus then shows the under-review text,
                // unless the server status is "completed" or "cancelled".
                isContestEnded = true;
                setContestStatus(contest_status);

            }
        }.start();
    }

    /**
     * Picks what the action area shows from the two timer flags and the user's joined and played
     * answers. Ended: the score card if played, else the missed layout. Started: the score if
     * played, PLAY if only joined, JOIN NOW otherwise. Not started: JOINED or JOIN NOW.
     */
    private void quizLogic(boolean played, boolean isJoined) {
        // The ended check comes first, so after the end time quizLogic itself sets no button
        // label.
        if (isContestEnded) {
            loadingDialogue.dismissDialog();
            if (played) {
                loadUserScore();
            } else {
                missedLayout.setVisibility(View.VISIBLE);
                playerScoreCard.setVisibility(View.GONE);
                joinBtn.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
            }

        } else {
            if (isContestStarted) {
                if (isJoined) {
                    if (played) {
                        loadUserScore();
                    } else {
                        missedLayout.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                        joinBtn.setVisibility(View.VISIBLE);
                        playerScoreCard.setVisibility(View.GONE);
                        joinBtn.setText("PLAY");
                    }
                } else {
                    missedLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    joinBtn.setVisibility(View.VISIBLE);
                    playerScoreCard.setVisibility(View.GONE);
                    joinBtn.setText("JOIN NOW");
                }
            } else {
                // Before the start a joined user sees JOINED, which the click handler only answers
                // with a toast.
                if (isJoined) {
                    missedLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    joinBtn.setVisibility(View.VISIBLE);
                    playerScoreCard.setVisibility(View.GONE);
                    joinBtn.setText("JOINED");
                } else {
                    missedLayout.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    joinBtn.setVisibility(View.VISIBLE);
                    playerScoreCard.setVisibility(View.GONE);
                    joinBtn.setText("JOIN NOW");
                }
            }

        }

    }

    /**
     * Loads this user's result and fills the score card; the card replaces the button, message and
     * missed layout only when the reply status is "success".
     */
    private void loadUserScore() {
        volleyManager.getUserScore(contest_id, userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    if(response.getString("status").equals("success")){
                        isUserWon = response.getBoolean("won");
                        JSONObject object = response.getJSONObject("data");
                        String correctAns = object.getString("correct_answer");
                        String wrongAns = object.getString("wrong_answer");
                        String timeTaken = object.getString("time_taken");
                        String totalPoints = object.getString("total_points");
                        String rank = object.getString("rank");
                        scoreName.setText(userName + " (You)");
                        Glide.with(PreviewContestActivity.this).load(api + userDpUrl).placeholder(R.drawable.user_avatar_svgrepo_com).into(scoreDp);
                        score_points.setText(totalPoints);
                        score_correct.setText(correctAns);
                        score_time.setText(timeTaken);
                        score_wrong.setText(wrongAns);
                        // Rank "1" with won true shows the cup and the prize and forces the
                        // completed status text; rank 1 without won is shown like any other rank.
                        if (rank.equals("1")) {
                            if (isUserWon) {
                                scoreCupLayout.setVisibility(View.VISIBLE);
                                score_price.setText("₹" + price);
                                score_rank.setVisibility(View.GONE);
                                // Passing "completed" directly bypasses the stored server status,
                                // and with isUserWon now true a product reward gets the
                                // won-product message.
                                setContestStatus("completed");
                                // For a product reward the cash amount is hidden, leaving the cup
                                // alone.
                                if(rewardType.equals("1")){
                                    score_price.setVisibility(View.GONE);
                                }
                            } else {
                                scoreCupLayout.setVisibility(View.GONE);
                                score_price.setText(price);
                                score_rank.setVisibility(View.VISIBLE);
                                score_rank.setText("#" + rank);
                            }

                        } else {
                            scoreCupLayout.setVisibility(View.GONE);
                            score_price.setText(price);
                            score_rank.setVisibility(View.VISIBLE);
                            score_rank.setText("#" + rank);
                        }

                        playerScoreCard.setVisibility(View.VISIBLE);
                        joinBtn.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        missedLayout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Called only after the fee was deducted. "success" reloads the screen so quizLogic relabels
     * the button; the "joined" reply, any other message, and a network error each lead to
     * refundEntry.
     */
    private void joinContest() {
        volleyManager.joinContest(contest_id, userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("message");
                    // The status word arrives in the "message" field of the reply.
                    if (status.equals("success")) {
                        Toast.makeText(PreviewContestActivity.this, "Successfully Joined The Contest", Toast.LENGTH_SHORT).show();
                        reloadData();
                    } else if (status.equals("joined")) {
                        Toast.makeText(PreviewContestActivity.this, "Already Joined The Contest!", Toast.LENGTH_SHORT).show();
                        refundEntry();
                    } else {
                        Toast.makeText(PreviewContestActivity.this, "" + status, Toast.LENGTH_SHORT).show();
                        refundEntry();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(PreviewContestActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
                refundEntry();
            }
        });
    }

    /**
     * completeContest is the entry point of every reload, so the completion call always runs
     * before the contest is fetched again.
     */
    private void reloadData() {
        completeContest(contest_id);
    }

    /**
     * The parameter shadows the contest_status field, so a caller can pass "completed" without
     * changing the stored status.
     */
    private void setContestStatus(String contest_status) {
        // Server-side "completed" and "cancelled" take precedence over the timers; only other
        // statuses fall through to the countdown texts.
        if (contest_status.equals("completed")) {
            contestStatus.setText("Contest is over" +" and the winner has been announced");
            if(isUserWon && rewardType.equals("1")){
                contestStatus.setText("You have won this contest, you can know about the won products by clicking on the option \"View Products\" given in your profile.");
            }
        } else if(contest_status.equals("cancelled")){
            contestStatus.setText("Contest is cancelled due to insufficient user joined, Entry fee refunded to all joined users!");
        }else {
            if (isContestStarted) {
                if (isContestEnded) {
                    contestStatus.setText("The contest is over " + "and the winner is in under review.");
                } else {
                    contestStatus.setText("The contest has started " + "and the winner will be declared in next " + contestEndTime);
                }
            } else {
                contestStatus.setText("The contest will be start in next " + contestStartTime);
            }
        }

    }

    /**
     * Loads the profile for name, picture and wallet; the wallet string is shown as-is and parsed
     * into walletBalance for the join check.
     */
    private void loadUserData() {
        GetUserData getUser = new GetUserData(PreviewContestActivity.this);
        getUser.loadUserData(userNumber,
                (name, dpUrl, age, gender, contestPlayed, contestWin, onesignalId, phone, wallet, sponsherId, referId, joinDate) -> {
                    userDpUrl = dpUrl;
                    userName = name;
                    walletBalanceTextView.setText(wallet);
                    // Integer.parseInt throws NumberFormatException if the wallet is not a plain
                    // whole number such as "150".
                    walletBalance = Integer.parseInt(wallet);

                });
    }

    /**
     * Deducts the fee through the "minus" operation with a fixed note; on success the balance in
     * the reply replaces the local one before the join is sent.
     */
    private void updateUserBalance(String updateBal) {
        loadingDialogue.startLoadingAnimation();
        volleyManager.addBalance(userNumber, updateBal, "minus", "Joined Contest", new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("message");
                    if(status.equals("success")){
                        walletBalance = object.getInt("balance");
                        walletBalanceTextView.setText(String.valueOf(walletBalance));
                        joinContest();
                    }else{
                        // A non-success reply leaves the local balance untouched and never sends
                        // the join.
                        Toast.makeText(PreviewContestActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
                        loadingDialogue.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialogue.dismissDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(PreviewContestActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
                loadingDialogue.dismissDialog();
            }
        });
    }
    /** Gives back the entry fee that updateUserBalance took when the join did not happen. */
    private void refundEntry() {
        // Adds entry back through the "add" operation, labelled with the category. On success the
        // whole screen reloads, which also fetches the wallet again; on error only the dialog is
        // closed, so the wallet shown stays at the value after the deduction.
        volleyManager.addBalance(userNumber, String.valueOf(entry), "add", "Refund: " + category + " contest not joined", new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reloadData();
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialogue.dismissDialog();
            }
        });
    }

    /**
     * Both timers are cancelled so their ticks stop calling setContestStatus and the dialog after
     * the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (startCounter != null) {
            startCounter.cancel();
        }
        if (endCounter != null) {
            endCounter.cancel();
        }
    }

    /**
     * Sends the contest id to the completion endpoint and, on any successful reply, restarts the
     * screen's loading; the reply body is not read.
     */
    private void completeContest(String id) {
        volleyManager.completeContest(id, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Timers from the previous load are cancelled and cleared so they stop writing the
                // status text before startCountdown makes new ones.
                if (startCounter != null) {
                    startCounter.cancel();
                    startCounter = null;
                }
                if (endCounter != null) {
                    endCounter.cancel();
                    endCounter = null;
                }

                // Cleared here because loadPlayers only appends; without it a refresh would list
                // every player twice.
                playersModels.clear();
                loadPlayers();
                loadUserData();
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(PreviewContestActivity.this, "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
