/*
 * End-to-end tests of the contest flow against the QuizServer. They cover joining and fee refunds
 * on PreviewContestActivity, answering, time-outs and failed calls on PlayActivity, results once a
 * contest ends, and the my-contests and champions lists on HomeActivity. Each test registers its
 * own phone number and sets up server state with call, joinAndPlay and endContest, or by editing
 * the server's contest objects through reflection. It then checks the screens and queries the
 * server to confirm wallets, scores and transactions. Contest "1" is running with a fee of 10 and
 * contest "2" is upcoming with a product, and a new user's wallet starts at 10.
 */
package com.ixleren.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixleren.earnmoney.activities.HomeActivity;
import com.ixleren.earnmoney.activities.PlayActivity;
import com.ixleren.earnmoney.activities.PreviewContestActivity;
import com.ixleren.earnmoney.activities.ScoreActivity;
import com.ixleren.earnmoney.adapter.MyContestAdapter;
import com.ixleren.earnmoney.fragments.ProductFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Contest preview, join, play, score, completion, my contests and champions. */
public class ContestTest extends AppTestBase {

    private static Intent preview(String id) {
        // The my-contests list opens the same screen with "from" set to "joined" instead.
        return intent(PreviewContestActivity.class).putExtra("id", id).putExtra("from", "contest");
    }

    private static String button(Activity activity) {
        View join = activity.findViewById(R.id.joinBtn);
        // This returns an empty string while the button is hidden, so waitFor conditions match a
        // label only once it shows.
        return join.getVisibility() == View.VISIBLE ? text(join.getRootView(), R.id.joinBtn) : "";
    }

    /** A field of one of the server's contests, as the server holds it. */
    private Object contest(String id, String field) throws Exception {
        // The returned object is the server's own, not a copy. Callers that change it, with put or
        // clear, change what the server serves next.
        Field contests = server.getClass().getDeclaredField("contests");
        contests.setAccessible(true);
        Object contest = ((Map<?, ?>) contests.get(server)).get(id);
        Field value = contest.getClass().getDeclaredField(field);
        value.setAccessible(true);
        return value.get(contest);
    }

    private static int backgroundOf(Activity activity, int id) {
        Drawable background = activity.findViewById(id).getBackground();
        // Robolectric's shadow records the resource a drawable was created from, so tests compare
        // it with R.drawable ids to tell which answer background is set.
        return shadowOf(background).getCreatedFromResId();
    }

    @Test
    public void previewJoinsTakingTheFeeThenOffersPlay() throws Exception {
        registeredUser("+919000000021", "Asha");
        PreviewContestActivity activity = start(PreviewContestActivity.class, preview("1"));
        View root = activity.getWindow().getDecorView();
        // Waiting on both the label and the wallet ensures the contest and user replies have both
        // been applied.
        waitFor(() -> button(activity).equals("JOIN NOW") && text(root, R.id.walletBalance).equals("10"));
        assertEquals("Question Category: General Knowledge", text(root, R.id.quizCategory));
        assertEquals("Total Questions: 3", text(root, R.id.totalQuiz));
        assertEquals("Entry Fee: 10", text(root, R.id.entryFee));
        assertEquals("100", text(root, R.id.contestPrize));
        // Advancing one second lets the countdown replace its first text.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(root, R.id.contestStatus).startsWith("The contest has started and the winner will be declared in next "));

        // The first click joins and takes the fee of 10, leaving 0. The same button then reads
        // PLAY, and the second click starts PlayActivity with the contest id.
        activity.findViewById(R.id.joinBtn).performClick();
        waitFor(() -> button(activity).equals("PLAY"));
        assertEquals("Successfully Joined The Contest", toast());
        assertEquals("0", text(root, R.id.walletBalance));
        assertEquals("Joined User: 1", text(root, R.id.playerJoined));
        activity.findViewById(R.id.joinBtn).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("id"));
    }

    @Test
    public void previewRefusesAShortWalletAndShowsJoinedBeforeTheStart() throws Exception {
        registeredUser("+919000000022", "Bala");
        // This leaves a wallet of 10 - 5 = 5, below the fee of 10. The refusal toast is asserted
        // straight after the click with no wait, so it is shown without a server reply.
        call("addBalance", "phone", "+919000000022", "amount", "5", "type", "minus", "note", "Spent");
        PreviewContestActivity live = start(PreviewContestActivity.class, preview("1"));
        waitFor(() -> button(live).equals("JOIN NOW") && text(live.getWindow().getDecorView(), R.id.walletBalance).equals("5"));
        live.findViewById(R.id.joinBtn).performClick();
        assertEquals("You don't have sufficient balance!", toast());

        // The controller is kept so the screen can be recreated later.
        ActivityController<PreviewContestActivity> controller = Robolectric.buildActivity(PreviewContestActivity.class, preview("2")).setup();
        PreviewContestActivity upcoming = controller.get();
        View root = upcoming.getWindow().getDecorView();
        waitFor(() -> button(upcoming).equals("JOIN NOW"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.contestProductLayout).getVisibility());
        assertEquals("Bluetooth Headphones", text(root, R.id.contestProductTitle));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(root, R.id.contestStatus).startsWith("The contest will be start in next "));
        upcoming.findViewById(R.id.joinBtn).performClick();
        // For a contest that has not started, joining changes the label to JOINED rather than
        // PLAY, and a further click only shows a toast.
        waitFor(() -> button(upcoming).equals("JOINED"));
        upcoming.findViewById(R.id.joinBtn).performClick();
        assertEquals("You have joined this contest!", toast());

        upcoming.findViewById(R.id.contestViewProductButton).performClick();
        // This idles the looper once so the sheet's fragment transaction is committed.
        waitFor(() -> true);
        assertEquals("Bluetooth Headphones", text(sheet(upcoming).getView(), R.id.titleTextView));
        // the sheet comes back with its product when the screen is recreated
        PreviewContestActivity recreated = controller.recreate().get();
        waitFor(() -> true);
        assertEquals("Bluetooth Headphones", text(sheet(recreated).getView(), R.id.titleTextView));
        // The click only has to run without throwing; there is no assertion after it.
        sheet(recreated).getView().findViewById(R.id.viewProductButton).performClick();
    }

    private static ProductFragment sheet(PreviewContestActivity activity) {
        // get() throws NoSuchElementException if no ProductFragment is attached.
        return (ProductFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ProductFragment).findFirst().get();
    }

    @Test
    public void aRefusedJoinGivesTheFeeBack() throws Exception {
        registeredUser("+919000000029", "Isha");
        ((JSONObject) contest("1", "data")).put("total_space", "0");
        PreviewContestActivity activity = start(PreviewContestActivity.class, preview("1"));
        View root = activity.getWindow().getDecorView();
        waitFor(() -> button(activity).equals("JOIN NOW") && text(root, R.id.walletBalance).equals("10"));
        activity.findViewById(R.id.joinBtn).performClick();
        // The wait also requires the loading dialog to be gone, so the following label check sees
        // the final state.
        waitFor(() -> "Contest is full".equals(toast()) && text(root, R.id.walletBalance).equals("10") && !loadingShown());
        assertEquals("10", new JSONObject(call("getUserData", "phone", "+919000000029")).getJSONObject("user").getString("wallet"));
        assertEquals("JOIN NOW", button(activity));
    }

    @Test
    public void playMarksAnswersTimesOutAndSendsTheResult() throws Exception {
        registeredUser("+919000000023", "Chetan");
        // The fee and the join are done directly on the server, so the play screen opens straight
        // into the quiz.
        call("addBalance", "phone", "+919000000023", "amount", "10", "type", "minus", "note", "Joined Contest");
        call("joinContest", "contest_id", "1", "phone", "+919000000023");
        PlayActivity play = start(PlayActivity.class, intent(PlayActivity.class).putExtra("id", "1"));
        View root = play.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.questionText).equals("What is the capital of India?"));
        assertEquals("1/3", text(root, R.id.questionCount));
        assertEquals("10 points question", text(root, R.id.pointsTextView));
        // This polls the server until the screen's opening call has marked the contest as played.
        // A failed call is rethrown unchecked, because the supplier cannot throw checked
        // exceptions.
        waitFor(() -> {
            try {
                return new JSONObject(call("getUserPlayed", "contest_id", "1", "phone", "+919000000023")).getString("played").equals("true");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The timer reads 19 once the quiz is shown, and 18 a second later.
        assertEquals("19", text(root, R.id.timerTextView));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("18", text(root, R.id.timerTextView));

        // B is the correct answer to question 1. After two seconds the screen moves on. On
        // question 2, wrong answer A is marked and correct answer C is highlighted.
        play.findViewById(R.id.bCard).performClick();
        assertEquals(R.drawable.correct_answer_bg, backgroundOf(play, R.id.bLayout));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("2/3", text(root, R.id.questionCount));
        play.findViewById(R.id.aCard).performClick();
        assertEquals(R.drawable.wrong_answer_ng, backgroundOf(play, R.id.aLayout));
        assertEquals(R.drawable.correct_answer_bg, backgroundOf(play, R.id.cLayout));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("3/3", text(root, R.id.questionCount));
        // Question 3 starts with A back on the plain option background.
        assertEquals(R.drawable.option_card_bg, backgroundOf(play, R.id.aLayout));

        // Leaving question 3 unanswered for 21 seconds outruns its timer and shows the time-out
        // dialog. Its button ends the quiz because this is the last question.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        AlertDialog timeOut = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(timeOut.isShowing());
        timeOut.findViewById(R.id.nextQuestionButton).performClick();
        waitFor(play::isFinishing);
        Intent score = shadowOf(play).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        // The result is 1 correct and 1 wrong, with the timed-out question in neither count. The
        // 10 points all come from the one correct answer.
        assertEquals(10, score.getIntExtra("point", -1));
        assertEquals(1, score.getIntExtra("correct", -1));
        assertEquals(1, score.getIntExtra("wrong", -1));
        JSONObject saved = new JSONObject(call("getUserScore", "contest_id", "1", "phone", "+919000000023")).getJSONObject("data");
        assertEquals("10", saved.getString("total_points"));
        // The time passed to the score screen must equal the time_taken the server saved.
        assertEquals(String.valueOf(score.getIntExtra("time", -1)), saved.getString("time_taken"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playLeavesAContestWithoutQuestionsAndReportsFailedCalls() throws Exception {
        registeredUser("+919000000030", "Jaya");
        // The user joins without paying a fee. The played flag stays "false" below because the
        // screen finishes before it marks the contest as played.
        call("joinContest", "contest_id", "1", "phone", "+919000000030");
        List<Object> questions = (List<Object>) contest("1", "questions");
        // The copy lets the same live list be refilled later, so the server serves the questions
        // again.
        List<Object> kept = new ArrayList<>(questions);
        questions.clear();
        PlayActivity empty = start(PlayActivity.class, intent(PlayActivity.class).putExtra("id", "1"));
        waitFor(empty::isFinishing);
        assertEquals("No Questions Found For This Contest", toast());
        assertEquals("false", new JSONObject(call("getUserPlayed", "contest_id", "1", "phone", "+919000000030")).getString("played"));

        questions.addAll(kept);
        PlayActivity play = start(PlayActivity.class, intent(PlayActivity.class).putExtra("id", "1"));
        View root = play.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.questionCount).equals("1/3") && !loadingShown());
        // A is clicked on each question. The server is stopped just before the third, so the final
        // send fails and the screen must show the error toast and hide its loading dialog.
        for (int question = 0; question < 3; question++) {
            if (question == 2) {
                server.stop(); // the final result cannot be sent
            }
            play.findViewById(R.id.aCard).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        waitFor(() -> "Something went wrong, Try again!".equals(toast()) && !loadingShown());
        // With the server down, the opening call fails and the play screen finishes.
        PlayActivity unreachable = start(PlayActivity.class, intent(PlayActivity.class).putExtra("id", "1"));
        waitFor(unreachable::isFinishing);
    }

    @Test
    public void playingAgainKeepsTheQuizAndALateAnswerSkipsNoQuestion() throws Exception {
        registeredUser("+919000000031", "Kabir");
        // The user has already played and stored a result. The screen must still load the quiz
        // rather than finish.
        joinAndPlay("+919000000031", "1", 10, "1", "0", "9", "10");
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent(PlayActivity.class).putExtra("id", "1")).setup();
        PlayActivity play = controller.get();
        View root = play.getWindow().getDecorView();
        // the opening call answers "updated" for a contest played before
        waitFor(() -> text(root, R.id.questionCount).equals("1/3") && !loadingShown());
        assertFalse(play.isFinishing());

        // Answering after 19 seconds, close to the limit, must still advance to 2/3. No time-out
        // dialog may be showing as well, or it would skip question 2.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        play.findViewById(R.id.bCard).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("2/3", text(root, R.id.questionCount));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.nextQuestionButton) != null));

        // After destroy, the timer text must stay the same for 3 seconds, which shows the
        // countdown stopped with the activity.
        controller.pause().stop().destroy();
        String left = text(root, R.id.timerTextView);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(left, text(root, R.id.timerTextView));
    }

    @Test
    public void backDuringPlayAsksBeforeLeaving() throws Exception {
        registeredUser("+919000000024", "Dia");
        call("joinContest", "contest_id", "1", "phone", "+919000000024");
        PlayActivity play = start(PlayActivity.class, intent(PlayActivity.class).putExtra("id", "1"));
        waitFor(() -> text(play.getWindow().getDecorView(), R.id.questionCount).equals("1/3"));
        // Back does not leave at once; it asks first, and only the positive button finishes the
        // screen.
        play.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(play::isFinishing);
    }

    @Test
    public void completionPaysRankOneRankingTiesOnLessTime() throws Exception {
        registeredUser("+919000000025", "Esha");
        // The second user exists only on the server, not on this device. Their wallet starts at
        // 10, gains 20 and pays the fee of 10, leaving the 20 checked at the end.
        call("registerUser", "phone", "+919000000026", "name", "Farid", "age", "30", "gender", "0", "onesignal_id", "x", "image", "");
        call("addBalance", "phone", "+919000000026", "amount", "20", "type", "add", "note", "Added money to wallet");
        // Both users score 20 points, so the tie goes to less time: 25 seconds beats 30, and the
        // signed-in user ranks first. Their wallet goes 10 - 10 + 100 = 100.
        joinAndPlay("+919000000025", "1", 10, "2", "1", "25", "20");
        joinAndPlay("+919000000026", "1", 10, "2", "1", "30", "20");
        // No completeContest call is made here. The results appear when the preview is opened
        // after the end time has passed.
        endContest("1");

        PreviewContestActivity activity = start(PreviewContestActivity.class, preview("1"));
        View root = activity.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.user_score_card).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.scoreCupLayout).getVisibility() == View.VISIBLE);
        assertEquals("₹100", text(root, R.id.score_winner_price));
        assertEquals("Contest is over and the winner has been announced", text(root, R.id.contestStatus));
        assertEquals(View.GONE, root.findViewById(R.id.joinBtn).getVisibility());
        RecyclerView players = root.findViewById(R.id.playersRecyclerView);
        assertEquals("Esha", text(players.findViewHolderForAdapterPosition(0).itemView, R.id.player_name));
        assertEquals("#2", text(players.findViewHolderForAdapterPosition(1).itemView, R.id.rankText));
        JSONObject winner = new JSONObject(call("getUserData", "phone", "+919000000025")).getJSONObject("user");
        assertEquals("100", winner.getString("wallet"));
        assertEquals("1", winner.getString("contest_win"));
        assertEquals("20", new JSONObject(call("getUserData", "phone", "+919000000026")).getJSONObject("user").getString("wallet"));
    }

    @Test
    public void completionWithTooFewJoinedRefundsTheFee() throws Exception {
        registeredUser("+919000000027", "Gita");
        joinAndPlay("+919000000027", "1", 10, "1", "0", "9", "10");
        // Contest 2 is joined without a fee.
        call("joinContest", "contest_id", "2", "phone", "+919000000027");
        // three needed: contest 1 is set to require more than joined
        ((JSONObject) contest("1", "data")).put("required_space", "3");
        endContest("1");

        PreviewContestActivity activity = start(PreviewContestActivity.class, preview("1"));
        View root = activity.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.contestStatus).startsWith("Contest is cancelled"));
        assertEquals("10", new JSONObject(call("getUserData", "phone", "+919000000027")).getJSONObject("user").getString("wallet"));
        JSONArray credits = new JSONObject(call("getTransaction", "phone", "+919000000027", "type", "credit")).getJSONArray("data");
        assertEquals("Refund: General Knowledge contest cancelled", credits.getJSONObject(0).getString("title"));
        endContest("2"); // free, and too few joined: cancelled with no refund row
        // Completing the free contest adds no credit row, so the count stays the same. With no
        // contest won, the winner list answers with plain text.
        call("completeContest", "contest_id", "2");
        assertEquals(credits.length(), new JSONObject(call("getTransaction", "phone", "+919000000027", "type", "credit")).getJSONArray("data").length());
        assertEquals("No winners found.", call("getWinnerList"));
    }

    @Test
    public void myContestsAndChampionsFollowTheContests() throws Exception {
        registeredUser("+919000000028", "Hari");
        HomeActivity before = start(HomeActivity.class, intent(HomeActivity.class));
        // Before any joins, both the my-contests and champions tabs show their empty layouts.
        waitFor(() -> before.findViewById(R.id.noContestLayout).getVisibility() == View.VISIBLE
                && before.findViewById(R.id.noWinnerLayout).getVisibility() == View.VISIBLE);

        // The user answers 3 correct for 40 points, which later shows on the champion row.
        joinAndPlay("+919000000028", "1", 10, "3", "0", "40", "40");
        call("joinContest", "contest_id", "2", "phone", "+919000000028");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.contests);
        RecyclerView joined = home.findViewById(R.id.joinedContestRecyclerView);
        waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getItemCount() == 2);
        // Advancing one second fills in the countdown texts. A running contest shows "End in: "
        // and an upcoming one shows "Start in:" with no space, and the hour part is optional in
        // both.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(joined.findViewHolderForAdapterPosition(0).itemView, R.id.joinedStatus).matches("End in: (\\d\\d: )?\\d\\d: \\d\\d"));
        assertTrue(text(joined.findViewHolderForAdapterPosition(1).itemView, R.id.joinedStatus).matches("Start in:(\\d\\d: )?\\d\\d: \\d\\d"));
        // a row rebound from the product contest to the paid one shows the paid one alone
        MyContestAdapter adapter = (MyContestAdapter) joined.getAdapter();
        // Binding one holder to position 1 (the product contest) and then to 0 checks that a
        // reused row hides the product views and shows the price instead.
        MyContestAdapter.MyContestViewHolder holder = adapter.onCreateViewHolder(joined, 0);
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, holder.productLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.priceLayout.getVisibility());
        assertTrue(text(holder.itemView, R.id.joinedStatus).startsWith("End in: "));
        // Tapping a joined row opens the preview with "from" set to "joined".
        joined.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("joined", open.getStringExtra("from"));

        endContest("1");
        // After the end time has passed, completing contest 1 makes its row show COMPLETED and
        // puts its winner in the champions list.
        call("completeContest", "contest_id", "1");
        HomeActivity after = start(HomeActivity.class, intent(HomeActivity.class));
        BottomNavigationView tabs = after.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.contests);
        RecyclerView joinedAfter = after.findViewById(R.id.joinedContestRecyclerView);
        RecyclerView winners = after.findViewById(R.id.winner_recycleView);
        waitFor(() -> joinedAfter.getAdapter() != null && winners.getAdapter() != null && winners.getAdapter().getItemCount() == 1);
        assertEquals("COMPLETED", text(joinedAfter.findViewHolderForAdapterPosition(0).itemView, R.id.joinedStatus));
        tabs.setSelectedItemId(R.id.champions);
        waitFor(() -> winners.findViewHolderForAdapterPosition(0) != null);
        View row = winners.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hari", text(row, R.id.winner_name_text));
        assertEquals("100", text(row, R.id.winner_price_text));
        assertEquals("40", text(row, R.id.winner_total_points));
    }
}
