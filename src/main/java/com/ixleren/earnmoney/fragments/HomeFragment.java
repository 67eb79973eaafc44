/*
 * Builds the home screen of a contest app: a navigation drawer with the user's profile, a banner
 * slider, a horizontal category strip, a horizontal strip of contests for the server's current
 * date and a vertical list of contests. onCreateView binds the views, then starts four independent
 * Volley requests and a profile lookup. Each list callback parses JSON into a model list held in a
 * field and builds a fresh adapter over it. The today strip needs two requests in order: server
 * date and time first, then the contests for that date. A shimmer placeholder covers the content
 * until the main contest request answers with success or error, and swipe-to-refresh or a category
 * tap repeats the loads.
 */
package com.ixleren.earnmoney.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.adapter.BannerAdapter;
import com.ixleren.earnmoney.adapter.CategoryAdapter;
import com.ixleren.earnmoney.adapter.ContestAdapter;
import com.ixleren.earnmoney.adapter.TodayContestAdapter;
import com.ixleren.earnmoney.model.BannerModel;
import com.ixleren.earnmoney.model.CategoryModel;
import com.ixleren.earnmoney.model.ContestModel;
import com.ixleren.earnmoney.model.TodayContestModel;
import com.ixleren.earnmoney.utils.GetUserData;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the model lists and their adapters in fields so that refresh and category taps can clear
 * the same lists that the callbacks append to.
 */
public class HomeFragment extends Fragment implements CategoryAdapter.OnCategoryClickListener {
    TextView header_name, header_email, homeWalletBalance;
    CircleImageView header_img;
    ImageView menu_btn;

    private NavigationView navigationView;
    DrawerLayout drawerLayout;
    private VolleyManager volleyManager;
    private RecyclerView mainRecyclerView, categoryRecyclerView, sliderRecyclerView;
    private ContestAdapter contestAdapter;
    private ArrayList<ContestModel> contestModels;
    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryModel> categoryModels;
    private TodayContestAdapter todayContestAdapter;
    private ArrayList<TodayContestModel> todayContestModels;
    /**
     * Server-supplied date and time strings, set by loadDateAndTime before the today contests are
     * requested and then handed to their adapter.
     */
    private String currentDate, currentTime;
    ShimmerFrameLayout shimmerFrameLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    //slider
    private SliderView sliderView;
    private BannerAdapter bannerAdapter;
    private ArrayList<BannerModel> bannerModels;
    private CardView bannerCardView;
    /**
     * Phone number of the signed-in Firebase user; when it is null, the wallet balance and drawer
     * header are never loaded, on creation or on refresh.
     */
    private String userNumber;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout holds the whole drawer, so the side menu and its header are looked
        // up inside this fragment's view and not in the activity.
        view = inflater.inflate(R.layout.nav_drawer_file, container, false);

        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        if (userNumber != null) {
            loadUserData();
        }

        bannerCardView = view.findViewById(R.id.bannerCardView);
        sliderView = view.findViewById(R.id.imageSlider);
        menu_btn = view.findViewById(R.id.menu_btn);
        navigationView = view.findViewById(R.id.side_menu);
        drawerLayout = view.findViewById(R.id.drawerLayout);
        homeWalletBalance = view.findViewById(R.id.homeWalletBalance);
        // Header view 0 is the drawer header whose avatar, name and phone fields loadUserData
        // fills in later.
        View headerView = navigationView.getHeaderView(0);
        header_img = headerView.findViewById(R.id.header_img);
        header_name = headerView.findViewById(R.id.header_name);
        header_email = headerView.findViewById(R.id.header_email);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        shimmerFrameLayout = view.findViewById(R.id.shimmerLayout);
        // The shimmer starts before any request, so it runs while the first main contest load is
        // pending; only the main contest callbacks stop it and swap it for the refresh layout.
        shimmerFrameLayout.startShimmer();

        menu_btn.setOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));
        volleyManager = VolleyManager.getInstance(getActivity());
        mainRecyclerView = view.findViewById(R.id.main_recyclerView);
        categoryRecyclerView = view.findViewById(R.id.category_recyclerView);
        sliderRecyclerView = view.findViewById(R.id.slider_recyclerView);
        mainRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setHasFixedSize(true);
        sliderRecyclerView.setHasFixedSize(true);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Categories and today's contests scroll sideways, while the main contest list scrolls
        // vertically.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        sliderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The lists must exist before the loads start, because every callback appends to them
        // rather than creating its own.
        contestModels = new ArrayList<>();
        categoryModels = new ArrayList<>();
        todayContestModels = new ArrayList<>();
        bannerModels = new ArrayList<>();
        // The first load asks for "all" dates and "all" categories; loadTodayContest passes a real
        // server date instead, and a category tap passes the tapped category.
        loadMainContest("all", "all");
        loadCategory();
        // Starts the two-step chain that ends in loadTodayContest once the server's date and time
        // are known.
        loadDateAndTime();
        getBanner();

        // Each success callback appends instead of replacing, so every list is cleared before its
        // reload, and its adapter told; otherwise a refresh would show every row twice. The
        // spinner is turned off only by the main contest callbacks.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (userNumber != null) {
                loadUserData();
            }
            categoryModels.clear();
            todayContestModels.clear();
            contestModels.clear();
            bannerModels.clear();
            notifyCleared();
            getBanner();
            loadMainContest("all", "all");
            loadCategory();
            loadDateAndTime();
        });
        // Each item opens an external screen or ends the activity; the drawer closes after any
        // item, and returning false leaves the tapped item unmarked as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.side_mail:
                    // The support address, the app name as subject and a starter text prefill the
                    // message, and the chooser lets the user pick which app sends it.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setData(Uri.parse("mailto:"));
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email)});
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, "Enter your message here...");
                    startActivity(Intent.createChooser(i, "Send mail..."));
                    break;
                case R.id.side_exit:
                    // Finishing the host activity leaves the whole screen, not only this fragment.
                    getActivity().finish();
                    break;
                case R.id.side_rate:
                    // The store link comes from a string resource and opens in whatever app
                    // handles that URL.
                    String link = String.format(getResources().getString(R.string.appUrl));
                    Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(i1);
                    break;
                case R.id.side_policy:
                    String policy = getString(R.string.privacy_policy);
                    Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(policy));
                    startActivity(i2);
                    break;
                case R.id.side_terms:
                    String terms = getString(R.string.terms_policy);
                    Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse(terms));
                    startActivity(i3);
                    break;
            }
            drawerLayout.closeDrawer(GravityCompat.START);
            return false;
        });
        return view;
    }

    /**
     * Requests the category list and appends one CategoryModel per array element, built from its
     * id, title and icon. A JSON error skips building the adapter, and a network error does
     * nothing, so the strip keeps what it showed before.
     */
    private void loadCategory() {
        volleyManager.getCategory(new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Returning when detached keeps the callback from calling getActivity or touching
                // the views of a fragment that is no longer on screen.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        JSONObject category = jsonArray.getJSONObject(i);
                        int id = category.getInt("id");
                        String title = category.getString("title");
                        String icon = category.getString("icon");
                        categoryModels.add(new CategoryModel(id, title, icon));
                    }
                    // A new adapter is built on each load. Its tap listener clears only the main
                    // contests and reloads them for the tapped category across all dates, showing
                    // the shimmer in the meantime.
                    categoryAdapter = new CategoryAdapter(getActivity(), categoryModels, new CategoryAdapter.OnCategoryClickListener() {
                        @Override
                        public void onCategoryClick(String category) {
                            // Hiding the refresh layout and showing the shimmer masks the old
                            // list; the main contest callbacks reverse both once the filtered
                            // reply or an error arrives.
                            swipeRefreshLayout.setRefreshing(true);
                            shimmerFrameLayout.startShimmer();
                            swipeRefreshLayout.setVisibility(View.GONE);
                            shimmerFrameLayout.setVisibility(View.VISIBLE);
                            contestModels.clear();
                            notifyCleared();
                            loadMainContest("all", category);
                        }
                    });
                    categoryRecyclerView.setAdapter(categoryAdapter);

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
     * Asks the server for its current date and time, keeps both in fields, and only then requests
     * today's contests, so the strip is based on server time and not the device clock. A network
     * or JSON error leaves the strip unloaded and shows no message.
     */
    private void loadDateAndTime() {
        volleyManager.getDateAndTime(new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    currentDate = object.getString("date");
                    currentTime = object.getString("time");
                    loadTodayContest(currentDate, currentTime);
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
     * Fetches contests filtered by a date string and a category string and shows them in the
     * vertical list. Success and error both end the loading state: the spinner stops, the shimmer
     * hides and the refresh layout becomes visible.
     */
    private void loadMainContest(String jdate, String catg) {
        volleyManager.getContest(jdate, catg, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) {
                    return;
                }
                // The loading state ends before parsing starts, so even a malformed reply reveals
                // the list area again.
                swipeRefreshLayout.setRefreshing(false);
                shimmerFrameLayout.stopShimmer();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        JSONObject contest = jsonArray.getJSONObject(i);
                        // Numeric fields are read as text and converted with Integer.parseInt, so
                        // a value of "150" becomes 150.
                        int id = Integer.parseInt(contest.getString("id"));
                        String category = contest.getString("category");
                        int price = Integer.parseInt(contest.getString("price"));
                        int entryFee = Integer.parseInt(contest.getString("entry_fee"));
                        String reward_type = contest.getString("reward_type");
                        String start_time = contest.getString("start_time");
                        String start_date = contest.getString("start_date");
                        String end_date = contest.getString("end_date");
                        String end_time = contest.getString("end_time");
                        int joined_user = Integer.parseInt(contest.getString("joined_user"));
                        int total_space = Integer.parseInt(contest.getString("total_space"));
                        int required_space = Integer.parseInt(contest.getString("required_space"));
                        int productId = Integer.parseInt(contest.getString("product_id"));
                        String title = contest.getString("title");
                        String description = contest.getString("description");
                        String img = contest.getString("image");
                        String link = contest.getString("link");
                        contestModels.add(new ContestModel(id, category, price, entryFee, reward_type, start_time, start_date, end_date, end_time, joined_user, total_space, required_space, productId, title, description, img, link));
                    }
                    contestAdapter = new ContestAdapter(getActivity(), contestModels);
                    mainRecyclerView.setAdapter(contestAdapter);
                    contestAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                shimmerFrameLayout.stopShimmer();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.setVisibility(View.GONE);
                // The empty-string prefix turns the error into text, so the toast shows the
                // error's class name and message. A screen already left shows none.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "" + error.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the same parsing as loadMainContest, but for every category on the given server date,
     * and fills todayContestModels. The date and time go to TodayContestAdapter together with the
     * list. Unlike the main load, it never touches the shimmer or the refresh spinner.
     */
    private void loadTodayContest(String jdate, String ctime) {
        volleyManager.getContest(jdate, "all", new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        JSONObject contest = jsonArray.getJSONObject(i);
                        int id = Integer.parseInt(contest.getString("id"));
                        String category = contest.getString("category");
                        int price = Integer.parseInt(contest.getString("price"));
                        int entryFee = Integer.parseInt(contest.getString("entry_fee"));
                        String reward_type = contest.getString("reward_type");
                        String start_time = contest.getString("start_time");
                        String start_date = contest.getString("start_date");
                        String end_date = contest.getString("end_date");
                        String end_time = contest.getString("end_time");
                        int joined_user = Integer.parseInt(contest.getString("joined_user"));
                        int total_spaces = Integer.parseInt(contest.getString("total_space"));
                        int required_space = Integer.parseInt(contest.getString("required_space"));
                        int productId = Integer.parseInt(contest.getString("product_id"));
                        String title = contest.getString("title");
                        String description = contest.getString("description");
                        String img = contest.getString("image");
                        String linkurl = contest.getString("link");
                        todayContestModels.add(new TodayContestModel(id, category, price, entryFee, reward_type, start_time, start_date, end_date, end_time, joined_user, total_spaces, required_space, productId, title, description, img, linkurl));
                    }
                    todayContestAdapter = new TodayContestAdapter(getActivity(), todayContestModels, jdate, ctime);
                    sliderRecyclerView.setAdapter(todayContestAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "" + error.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCategoryClick(String category) {
    }

    /** Tells the adapters that their lists were just emptied for a reload. */
    private void notifyCleared() {
        // Adapters are still null before their first successful load, so those lists are skipped.
        for (RecyclerView list : new RecyclerView[]{mainRecyclerView, categoryRecyclerView, sliderRecyclerView}) {
            if (list.getAdapter() != null) {
                list.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the profile by phone number through GetUserData and fills the wallet balance and
     * drawer header from the callback; the remaining values it supplies are not used here.
     */
    private void loadUserData() {
        GetUserData getUserData = new GetUserData(getActivity());
        getUserData.loadUserData(userNumber, (name, dpUrl, age, gender, contestPlayed, contestWin, onesignalId, phone, wallet, sponsherId, referId, joinDate) -> {
            if (!isAdded()) {
                return;
            }
            homeWalletBalance.setText(wallet);
            header_email.setText(phone);
            header_name.setText(name);
            // The image path is concatenated with no separator added. With a prefix ending in "/"
            // and dpUrl "u1.jpg", Glide loads prefix + "u1.jpg". If neither side has the slash,
            // the URL breaks and the placeholder stays.
            final String filepth = getString(R.string.image_files_api);
            Glide.with(getActivity()).load(filepth + dpUrl).placeholder(R.drawable.user_avatar_svgrepo_com).into(header_img);
        });
    }

    /**
     * Expects an object reply whose status field must equal "success". Only then are the banners
     * built and the card shown; any other status or a network error hides the card. A JSON error
     * leaves the card as it was.
     */
    private void getBanner() {
        volleyManager.getBanners(new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("success")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String banner_id = obj.getString("id");
                            String banner_img = obj.getString("thumbnail");
                            String banner_url = obj.getString("link");
                            bannerModels.add(new BannerModel(banner_id, banner_img, banner_url));
                        }
                        bannerAdapter = new BannerAdapter(bannerModels, getActivity());
                        sliderView.setSliderAdapter(bannerAdapter);
                        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                        sliderView.setIndicatorAnimation(IndicatorAnimationType.DROP);
                        // Auto cycling restarts with each new adapter, for example after a
                        // pull-to-refresh.
                        sliderView.startAutoCycle();
                        bannerCardView.setVisibility(View.VISIBLE);
                    } else {
                        bannerCardView.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                bannerCardView.setVisibility(View.GONE);
            }
        });
    }
}
