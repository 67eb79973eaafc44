/*
 * Shows the list of contest winners in a swipe-to-refresh list, or an empty-state layout when the
 * server reports none. onCreateView wires up the views, starts the first load, and hooks the
 * refresh gesture so it clears the shared winnerModels list and loads again. loadAllWinners asks
 * VolleyManager for the winner list. Its callback either switches to the empty layout, or parses a
 * JSON array into WinnerModel rows and attaches a fresh WinnerAdapter over that list. Both the
 * refresh spinner and which view is visible are settled inside that callback.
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
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.adapter.WinnerAdapter;
import com.ixleren.earnmoney.model.WinnerModel;
import com.ixleren.earnmoney.utils.VolleyManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChampionsFragment extends Fragment {

    View view;
    private RecyclerView winner_recycler;
    private WinnerAdapter winnerAdapter;
    /**
     * Rows shown by the recycler. loadAllWinners only appends to this list, so any reload must
     * clear it first.
     */
    private ArrayList<WinnerModel> winnerModels;
    private VolleyManager volleyManager;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout noWinnerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_champions, container, false);
        noWinnerLayout = view.findViewById(R.id.noWinnerLayout);
        swipeRefreshLayout = view.findViewById(R.id.winnerSwipeLayout);
        volleyManager = VolleyManager.getInstance(getActivity());
        winner_recycler = view.findViewById(R.id.winner_recycleView);
        winnerModels = new ArrayList<WinnerModel>();
        winner_recycler.setHasFixedSize(true);
        winner_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The first load starts as soon as the views exist, and its result arrives later through
        // the callback.
        loadAllWinners();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without this clear, each pull would append a second copy of every winner,
                // because loadAllWinners adds to the existing list.
                winnerModels.clear();
                loadAllWinners();
            }
        });
        return view;
    }

    private void loadAllWinners(){
        volleyManager.getWinnerList(new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The response can arrive after the fragment has left its activity. Returning here
                // avoids touching views while getActivity() would return null.
                if (!isAdded()) {
                    return;
                }
                // The server signals an empty result with this exact plain-text body instead of a
                // JSON array. Any other body is parsed as an array.
                if (response.equals("No winners found.")){
                    winner_recycler.setVisibility(View.GONE);
                    noWinnerLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    noWinnerLayout.setVisibility(View.GONE);
                    winner_recycler.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        int length = jsonArray.length();
                        swipeRefreshLayout.setRefreshing(false);
                        // A missing key or wrong type in any element throws and jumps to the
                        // catch. Rows added before that element stay in the list, but no new
                        // adapter is attached.
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String user = jsonObject.getString("user");
                            String dpUrl = jsonObject.getString("dp_url");
                            String name = jsonObject.getString("name");
                            String price = jsonObject.getString("price");
                            String endDate = jsonObject.getString("end_date");
                            String endTime = jsonObject.getString("end_time");
                            String category = jsonObject.getString("category");
                            String correctAnswer = jsonObject.getString("correct_answer");
                            String wrongAnswer = jsonObject.getString("wrong_answer");
                            String timeTaken = jsonObject.getString("time_taken");
                            String totalPoints = jsonObject.getString("total_points");
                            String contestId = jsonObject.getString("contest_id");
                            // reward_type is read as an int, while every other field is kept as
                            // the string the server sent.
                            int rewardType = jsonObject.getInt("reward_type");
                            winnerModels.add(new WinnerModel(user, dpUrl, name, price, endDate, endTime, category, correctAnswer, wrongAnswer, timeTaken, totalPoints, contestId, rewardType));
                        }
                        // Each successful load creates a new adapter that wraps the same
                        // winnerModels list.
                        winnerAdapter = new WinnerAdapter(getActivity(), winnerModels);
                        winner_recycler.setAdapter(winnerAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                // The spinner is stopped even when the fragment is detached, but the toast needs
                // an attached activity for its context.
                swipeRefreshLayout.setRefreshing(false);
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Something went wrong, Try again!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
