/*
 * Tests of HomeActivity against the QuizServer. They cover the home tab's wallet, banner, category
 * and contest lists and today's row, filtering by category, pull-to-refresh, each bottom tab and
 * the drawer's links. They also check the back key, which returns home first and then asks before
 * exiting, the fragment set after recreation, and behaviour once the server stops. Lists are
 * checked through their adapters' item counts and bound view holders. A refresh is detected by the
 * adapter object changing, because each reply installs a new adapter.
 */
package com.ixleren.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ixleren.earnmoney.activities.HomeActivity;
import com.ixleren.earnmoney.adapter.ContestAdapter;
import com.ixleren.earnmoney.fragments.HomeFragment;
import com.ixleren.earnmoney.fragments.MyContestFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Home with its tabs, lists, drawer and back key. */
public class HomeTest extends AppTestBase {

    private static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // This returns 0 before any adapter is set, so waitFor conditions can be checked before
        // the first reply.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The page at an address, as a browser would fetch it. */
    private static String page(String address) throws Exception {
        // This is a plain GET through URL.openStream, which throws if the address cannot be
        // reached.
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String rowText(View root, int listId, int row, int textId) {
        RecyclerView list = root.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and that
        // fails here with a NullPointerException.
        return text(list.findViewHolderForAdapterPosition(row).itemView, textId);
    }

    /** Pulls a list down, as the user does to refresh it. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout calls its listener only for a real gesture, and setRefreshing(true)
        // alone does not. So this reads the private mListener, sets the spinner as a gesture
        // would, and calls onRefresh itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void homeShowsUserWalletBannersCategoriesAndContests() throws Exception {
        registeredUser("+919000000011", "Kiran");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        View root = home.getWindow().getDecorView();
        // The marquee is checked without waiting, so its text must already be set when start()
        // returns.
        assertTrue(text(root, R.id.marqueeText).contains("withdrew"));
        waitFor(() -> text(root, R.id.homeWalletBalance).equals("10") && rows(root, R.id.main_recyclerView) == 2
                && rows(root, R.id.category_recyclerView) == 3 && root.findViewById(R.id.bannerCardView).getVisibility() == View.VISIBLE);
        NavigationView drawer = root.findViewById(R.id.side_menu);
        assertEquals("Kiran", text(drawer.getHeaderView(0), R.id.header_name));
        assertEquals("+919000000011", text(drawer.getHeaderView(0), R.id.header_email));
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.imageSlider)).getChildCount());
        assertEquals("General Knowledge", rowText(root, R.id.main_recyclerView, 0, R.id.text_category));
        assertEquals("0/50", rowText(root, R.id.main_recyclerView, 0, R.id.text_joined));
        // a row rebound from the product contest to the paid one shows the paid one alone
        RecyclerView main = root.findViewById(R.id.main_recyclerView);
        ContestAdapter adapter = (ContestAdapter) main.getAdapter();
        ContestAdapter.ContestViewHolder holder = adapter.onCreateViewHolder(main, 0);
        // Binding position 1 (the product contest) and then 0 on one holder checks that the second
        // bind hides the product layout rather than keeping it.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.productLayout.getVisibility());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.productLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.priceLayout.getVisibility());

        // Today's contests are counted with the server's own date, so the expected count does not
        // depend on the device clock.
        JSONObject clock = new JSONObject(call("getDateAndTime"));
        int today = new JSONArray(call("getContest", "jdate", clock.getString("date"), "category", "all")).length();
        waitFor(() -> rows(root, R.id.slider_recyclerView) == today);

        RecyclerView categories = root.findViewById(R.id.category_recyclerView);
        // Choosing the second category leaves only the one Sports contest.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cat_icon).performClick();
        waitFor(() -> rows(root, R.id.main_recyclerView) == 1);
        assertEquals("Sports", rowText(root, R.id.main_recyclerView, 0, R.id.text_category));

        SwipeRefreshLayout swipe = root.findViewById(R.id.drawerLayout).findViewById(R.id.swipeRefreshLayout);
        int[] lists = {R.id.main_recyclerView, R.id.category_recyclerView, R.id.slider_recyclerView};
        // The old adapters are saved so the wait below can tell when each list has been refilled.
        Object[] before = new Object[lists.length];
        for (int i = 0; i < lists.length; i++) {
            before[i] = ((RecyclerView) root.findViewById(lists[i])).getAdapter();
        }
        pull(swipe);
        // each reply sets a new adapter: wait until all three lists are refilled, then count
        waitFor(() -> IntStream.range(0, lists.length)
                .allMatch(i -> ((RecyclerView) root.findViewById(lists[i])).getAdapter() != before[i]));
        assertEquals(2, rows(root, R.id.main_recyclerView));
        assertEquals(3, rows(root, R.id.category_recyclerView));
        assertEquals(today, rows(root, R.id.slider_recyclerView));
    }

    @Test
    public void todaysContestCountsDownToItsStart() throws Exception {
        registeredUser("+919000000012", "Tara");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        View root = home.getWindow().getDecorView();
        JSONObject clock = new JSONObject(call("getDateAndTime"));
        JSONArray today = new JSONArray(call("getContest", "jdate", clock.getString("date"), "category", "all"));
        waitFor(() -> rows(root, R.id.slider_recyclerView) == today.length());
        // Advancing two seconds lets each row's timer tick. Contest "1" has started and reads
        // Live, while the others show a countdown with an optional hour part.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (int i = 0; i < today.length(); i++) {
            boolean live = today.getJSONObject(i).getString("id").equals("1");
            String timer = rowText(root, R.id.slider_recyclerView, i, R.id.today_text_timer);
            assertTrue(timer, live ? timer.equals("Live") : timer.matches("(\\d\\d: )?\\d\\d: \\d\\d"));
        }
    }

    @Test
    public void tabsDrawerAndBackKey() throws Exception {
        registeredUser("+919000000013", "Dev");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        View root = home.getWindow().getDecorView();
        BottomNavigationView tabs = root.findViewById(R.id.bottom_navigation);
        // Each tab id is paired with a view shown only on that tab.
        int[][] tabViews = {{R.id.contests, R.id.noContestLayout}, {R.id.champions, R.id.noWinnerLayout},
                {R.id.reward, R.id.walletAmount}, {R.id.profile, R.id.user_profile_pic}, {R.id.home, R.id.main_recyclerView}};
        for (int[] tab : tabViews) {
            tabs.setSelectedItemId(tab[0]);
            waitFor(() -> root.findViewById(tab[1]).isShown());
        }

        DrawerLayout drawer = root.findViewById(R.id.drawerLayout);
        root.findViewById(R.id.menu_btn).performClick();
        // Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView menu = root.findViewById(R.id.side_menu);
        menu.getMenu().performIdentifierAction(R.id.side_mail, 0);
        // The mail item starts a chooser, and the send intent is carried inside it as
        // EXTRA_INTENT.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(home.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        menu.getMenu().performIdentifierAction(R.id.side_rate, 0);
        assertEquals(home.getString(R.string.appUrl), shadowOf(home).getNextStartedActivity().getDataString());
        menu.getMenu().performIdentifierAction(R.id.side_policy, 0);
        String policy = shadowOf(home).getNextStartedActivity().getDataString();
        assertEquals(home.getString(R.string.privacy_policy), policy);
        // Each policy link must point at a page that can be fetched and begins with its title.
        assertTrue(page(policy).startsWith("Privacy Policy"));
        menu.getMenu().performIdentifierAction(R.id.side_terms, 0);
        String terms = shadowOf(home).getNextStartedActivity().getDataString();
        assertEquals(home.getString(R.string.terms_policy), terms);
        assertTrue(page(terms).startsWith("Terms of Service"));

        tabs.setSelectedItemId(R.id.reward);
        waitFor(() -> true);
        // Back on another tab returns to the home tab first. After that, one back press only shows
        // the toast and a second one finishes the activity.
        home.onBackPressed();
        waitFor(() -> true);
        assertTrue(root.findViewById(R.id.main_recyclerView).isShown());
        assertEquals(R.id.home, tabs.getSelectedItemId());
        home.onBackPressed();
        assertEquals("Press back again to exit", toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRecreatedHomeHoldsEachTabOnce() throws Exception {
        registeredUser("+919000000015", "Uma");
        // The profile tab is selected before recreating, to check which tab is shown after
        // recreation.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent(HomeActivity.class)).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.profile);
        HomeActivity home = controller.recreate().get();
        waitFor(() -> true);
        // each tab (and each of the wallet tab's two lists) once, not beside a restored copy
        List<String> fragments = home.getSupportFragmentManager().getFragments().stream()
                .map(fragment -> fragment.getClass().getName()).filter(name -> name.startsWith("com.ixleren")).collect(Collectors.toList());
        // Seven app fragments, all of different classes, means none was added again beside a
        // restored copy. After recreation the home tab is selected again.
        assertEquals(7, fragments.size());
        assertEquals(7, new HashSet<>(fragments).size());
        assertEquals(R.id.home, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(home.findViewById(R.id.main_recyclerView).isShown());
    }

    @Test
    public void listsStopLoadingWhenTheServerIsDown() throws Exception {
        registeredUser("+919000000016", "Veer");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        View root = home.getWindow().getDecorView();
        waitFor(() -> rows(root, R.id.main_recyclerView) == 2 && rows(root, R.id.category_recyclerView) == 3);
        // After the first lists load, the server is stopped so every later call fails.
        server.stop();
        SwipeRefreshLayout swipe = root.findViewById(R.id.drawerLayout).findViewById(R.id.swipeRefreshLayout);
        ((RecyclerView) root.findViewById(R.id.category_recyclerView)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cat_icon).performClick();
        // A failed category load must end with the list visible, not refreshing, and the shimmer
        // hidden.
        waitFor(() -> swipe.getVisibility() == View.VISIBLE && !swipe.isRefreshing());
        assertEquals(View.GONE, root.findViewById(R.id.shimmerLayout).getVisibility());
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        ((BottomNavigationView) root.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.champions);
        SwipeRefreshLayout winners = root.findViewById(R.id.winnerSwipeLayout);
        // Pulling the champions list must also end its spinner when the call fails.
        pull(winners);
        waitFor(() -> !winners.isRefreshing());
    }

    @Test
    public void repliesAfterLeavingHomeCrashNothing() throws Exception {
        registeredUser("+919000000017", "Wasim");
        // The first round runs with the server up and the second with it stopped, so both late
        // successes and late failures reach a destroyed screen.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                server.stop(); // then the same with failed calls
            }
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent(HomeActivity.class)).setup();
            // Waiting here lets the opening requests finish, so the pulls below start new ones.
            waitForRequests();
            for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
                if (tab instanceof HomeFragment || tab instanceof MyContestFragment) {
                    pull(tab.getView().findViewById(R.id.swipeRefreshLayout));
                }
            }
            controller.pause().stop().destroy();
            // The activity is destroyed while the refresh calls are still in flight. The test
            // passes if their replies are handled without throwing.
            waitForRequests();
        }
    }

    @Test
    public void drawerExitClosesTheApp() throws Exception {
        registeredUser("+919000000014", "Ila");
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        ((NavigationView) home.findViewById(R.id.side_menu)).getMenu().performIdentifierAction(R.id.side_exit, 0);
        // The exit item must finish the activity at once, without the back-key confirmation.
        assertTrue(home.isFinishing());
    }
}
