package com.ixleren.earnmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.ixleren.earnmoney.utils.VolleyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.QuizServer;

/** Runs the app under Robolectric against the server replacement, started fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected QuizServer server;

    /** The start data; a test class may change it before the server starts. */
    protected String startData() throws Exception {
        // The path is relative to the working directory. An override must return the whole data
        // set, not a change to it.
        return new String(Files.readAllBytes(Paths.get("stubs/server-data.json")), StandardCharsets.UTF_8);
    }

    @Before
    public void startServer() throws Exception {
        // The address and port are fixed and call() uses the same ones, so the two must change
        // together. It also means only one test server can run at a time.
        server = QuizServer.start("127.0.0.1", 8080, startData());
        // Clearing the static instance field drops the singleton left over from an earlier test's
        // application.
        setStatic(VolleyManager.class, "instance", null);
        // FirebaseAuth's private currentUser is cleared, so every test starts signed out until
        // signIn or registeredUser runs.
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time, not looper time. The condition is checked
        // after each idle, so a condition that is already true returns after a single pass. Tests
        // use waitFor(() -> true) just to idle the looper once.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The pause gives worker threads time to post their replies before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until every request the app sent has had its reply handled. */
    protected static void waitForRequests() throws Exception {
        // This reads Volley's private set of in-flight requests from the VolleyManager queue.
        // Volley keeps each added request in the set until it finishes, so an empty set means
        // every reply has been delivered.
        Field queue = VolleyManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> pending = (Set<?>) current.get(queue.get(VolleyManager.getInstance(RuntimeEnvironment.getApplication())));
        waitFor(() -> {
            // Volley changes this set while holding its monitor on other threads, so the check
            // takes the same lock.
            synchronized (pending) {
                return pending.isEmpty();
            }
        });
    }

    /** Whether the dialog shown last (the loading dialog, on most screens) still shows. */
    protected static boolean loadingShown() {
        // Only the latest dialog is checked; an earlier dialog that is still showing does not
        // count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Signs a number in through the sign-in stand-in, with the code it sends. */
    protected static void signIn(String phone) {
        // The one-element array lets the anonymous callback pass the verification id back to this
        // method.
        String[] id = new String[1];
        // A plain Activity is built only as the host that verifyPhoneNumber requires.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, activity, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                id[0] = verificationId;
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
            }
        });
        // onCodeSent may arrive later. If verification fails instead, that callback does nothing
        // and this wait times out after 15 seconds.
        waitFor(() -> id[0] != null);
        // The result of signInWithCredential is not awaited here.
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id[0], sentCode()));
    }

    /** The last code the sign-in stand-in sent. */
    protected static String sentCode() {
        // The code is taken from the last log entry under SMS_TAG, as the text after its last
        // space. For example, a message ending in "code 4711" yields "4711". If there are no
        // entries, logs.get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(PhoneAuthProvider.SMS_TAG);
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    /** One call to the server replacement, as the app makes it; returns the reply body. */
    protected static String call(String name, String... fields) throws Exception {
        // The fields are name/value pairs, and only the values are URL-encoded. For example,
        // ("a","1","b","c d") gives "a=1&b=c+d". An odd count throws at fields[i + 1].
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080/api/" + name).openConnection();
        // Turning on output makes HttpURLConnection send a POST with the form body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, so a failed call surfaces as an
        // exception in the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A user registered on the server, signed in and registered on this device. */
    protected static void registeredUser(String phone, String name) throws Exception {
        // The server registration uses fixed profile values. The two lines below set the
        // device-side flags the app reads. commit() writes synchronously, so an activity started
        // next already sees "registered".
        call("registerUser", "phone", phone, "name", name, "age", "25", "gender", "0", "onesignal_id", "test", "image", "");
        signIn(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).edit().putString("registered", "yes").commit();
        new com.ixleren.earnmoney.adapter.SaveState(RuntimeEnvironment.getApplication(), "ob").setState(1);
    }

    /**
     * The fee is taken with addBalance before joinContest, and the same result fields are posted
     * twice to updatePlayerData.
     */
    protected static void joinAndPlay(String phone, String contest, int fee, String correct, String wrong, String time, String points) throws Exception {
        call("addBalance", "phone", phone, "amount", String.valueOf(fee), "type", "minus", "note", "Joined Contest");
        call("joinContest", "contest_id", contest, "phone", phone);
        String[] play = {"contest_id", contest, "phone", phone, "correct_answer", correct, "wrong_answer", wrong, "time_taken", time, "total_points", points};
        call("updatePlayerData", play);
        call("updatePlayerData", play);
    }

    /** Moves a contest's end time into the past, as if its end had come. */
    protected void endContest(String id) throws Exception {
        // This reaches into QuizServer's private contests map, keyed by id string. An unknown id
        // gives null and then a NullPointerException.
        Field contests = server.getClass().getDeclaredField("contests");
        contests.setAccessible(true);
        Object contest = ((Map<?, ?>) contests.get(server)).get(id);
        Field end = contest.getClass().getDeclaredField("end");
        end.setAccessible(true);
        // The end time is set to one minute before now, in milliseconds.
        end.set(contest, System.currentTimeMillis() - 60000);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. The single idle then runs
        // the work it posted, but server replies still need waitFor.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the given one started last, built and resumed. */
    protected static Activity next(Activity from) {
        // getNextStartedActivity consumes the recorded intent, so a second call returns the
        // following one or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            return start(type, started);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
