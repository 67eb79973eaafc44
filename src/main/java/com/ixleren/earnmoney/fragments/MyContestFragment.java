/*
 * Shows the contests the signed-in user has joined. Loading is a chain of two requests:
 * loadDateAndTime fetches the server's date and time into fields, and only then does
 * loadJoinedContest fetch the list for the user's phone number. That list, together with the date
 * and time, goes to MyContestAdapter. A reply whose message is not "success" shows an empty-state
 * layout instead of the list. Pull-to-refresh clears the list, tells the adapter and restarts the
 * chain.
 */
package com.ixleren.earnmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.adapter.MyContestAdapter;
import com.ixleren.earnmoney.model.MyContestModel;
import com.ixleren.earnmoney.utils.VolleyManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyContestFragment extends Fragment {
    private VolleyManager volleyManager;
    private String userNumber;
    private RecyclerView myContestRecyclerView;
    private MyContestAdapter myContestAdapter;
    private ArrayList<MyContestModel> myContestModels;
    /**
     * Set by loadDateAndTime just before loadJoinedContest is called, so the adapter receives
     * server values and not the device clock.
     */
    private String currentDate,currentTime;
    LinearLayout noContestLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_contest, container, false);
        // The phone number identifies the user to the joined-contest request and is read once each
        // time the view is created.
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        myContestRecyclerView = view.findViewById(R.id.joinedContestRecyclerView);
        noContestLayout = view.findViewById(R.id.noContestLayout);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        volleyManager = VolleyManager.getInstance(getActivity());
        myContestModels = new ArrayList<>();
        myContestRecyclerView.setHasFixedSize(true);
        myContestRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Clearing first is required because loadJoinedContest appends to the list; without
            // it, a refresh would list every contest twice. The adapter is null if no load has
            // succeeded yet.
            myContestModels.clear();
            if (myContestAdapter != null) {
                myContestAdapter.notifyDataSetChanged();
            }
            loadDateAndTime();
        });
        loadDateAndTime();
        return view;
    }


    /**
     * Expects an object with a message field. On "success", each element of data becomes a
     * MyContestModel, with every value kept as a string and is_own read as a boolean, and a new
     * adapter is built. An empty data array still counts as success, so the list shows with no
     * rows rather than the empty-state layout.
     */
    private void loadJoinedContest() {
        volleyManager.getJoinedContest(userNumber, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject rootObject = new JSONObject(response);
                    String responseMsg = rootObject.getString("message");
                    if (responseMsg.equals("success")) {
                        JSONArray jsonArray = rootObject.getJSONArray("data");
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            JSONObject contest = jsonArray.getJSONObject(i);
                            String id = contest.getString("id");
                            String category = contest.getString("category");
                            String price = contest.getString("price");
                            String entryFee = contest.getString("entry_fee");
                            String rewardType = contest.getString("reward_type");
                            String startTime = contest.getString("start_time");
                            String startDate = contest.getString("start_date");
                            String endDate = contest.getString("end_date");
                            String endTime = contest.getString("end_time");
                            String joinedUser = contest.getString("joined_user");
                            String spaces = contest.getString("total_space");
                            String status = contest.getString("status");
                            String title = contest.getString("title");
                            String thumbnail = contest.getString("image");
                            String description = contest.getString("description");
                            String playUrl = contest.getString("link");
                            String requiredSpace = contest.getString("required_space");
                            String productId = contest.getString("product_id");
                            boolean isOwn = contest.getBoolean("is_own");
                            myContestModels.add(new MyContestModel(id, category, price, entryFee, rewardType, startTime, startDate, endDate, endTime, joinedUser, spaces, requiredSpace, productId, title, description, thumbnail, playUrl, isOwn, status));
                        }
                        myContestAdapter = new MyContestAdapter(getActivity(), myContestModels, currentDate, currentTime);
                        myContestRecyclerView.setAdapter(myContestAdapter);
                        myContestRecyclerView.setVisibility(View.VISIBLE);
                        noContestLayout.setVisibility(View.GONE);
                        // The refresh spinner stops in both branches and on a network error. A
                        // JSON error leaves it running.
                        swipeRefreshLayout.setRefreshing(false);

                    }
                    else {
                        myContestRecyclerView.setVisibility(View.GONE);
                        noContestLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (isAdded()) {
                    Toast.makeText(getActivity(), ""+error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches server date and time, then chains into loadJoinedContest. On failure the spinner
     * stops, a toast appears and the list is not loaded.
     */
    private void loadDateAndTime() {
        volleyManager.getDateAndTime(new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // There is no isAdded check here; loadJoinedContest performs its own before it
                // touches any views.
                try {
                    JSONObject object = new JSONObject(response);
                    currentDate = object.getString("date");
                    currentTime = object.getString("time");
                    loadJoinedContest();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (isAdded()) {
                    Toast.makeText(getActivity(), ""+error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
