/*
 * Lists the signed-in user's credit transactions. onCreateView sets up the recycler, reads the
 * user's phone number and calls loadCreditData once. The callback parses a JSON object, and only
 * when its "message" equals "success" does it turn the "data" array into CreditModel rows shown
 * through a new CreditAdapter. There is no refresh path, so data loads only when the view is
 * created.
 */
package com.ixleren.earnmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.adapter.CreditAdapter;
import com.ixleren.earnmoney.model.CreditModel;
import com.ixleren.earnmoney.utils.VolleyManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditFragment extends Fragment {
    private VolleyManager volleyManager;
    private FirebaseAuth mAuth;
    private RecyclerView recyclerView;
    private CreditAdapter creditAdapter;
    /**
     * Filled only by loadCreditData. A new list is created each time the view is inflated, so rows
     * don't carry over between views.
     */
    private ArrayList<CreditModel> creditModels;
    private String userNumber;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_credit, container, false);
        recyclerView = view.findViewById(R.id.creditRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        creditModels = new ArrayList<CreditModel>();

        volleyManager = VolleyManager.getInstance(getActivity());
        mAuth = FirebaseAuth.getInstance();
        // getTransaction receives the Firebase user's phone number. getCurrentUser() is
        // dereferenced directly, so a user must be signed in before this view is created.
        userNumber = mAuth.getCurrentUser().getPhoneNumber();

        loadCreditData();
        return view;
    }

    private void loadCreditData(){
        // The "credit" argument selects the transaction kind; DebitFragment makes the same call
        // with "debit".
        volleyManager.getTransaction(userNumber, "credit", new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Skips the update once the fragment is detached, since getActivity() would then
                // be null and the views no longer shown.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String massage = jsonObject.getString("message");

                    // Any other message leaves the list empty and sets no adapter, and nothing is
                    // shown to the user.
                    if (massage.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        int length = jsonArray.length();

                        // Each element must have all four keys as strings. The first one missing
                        // ends the loop in the catch, before an adapter is set.
                        for (int i = 0; i < length; ++i) {

                            JSONObject object = jsonArray.getJSONObject(i);
                            String title = object.getString("title");
                            String date = object.getString("date");
                            String amount = object.getString("amount");
                            String mode = object.getString("mode");


                            // CreditModel takes the fields in the order amount, mode, date, title,
                            // not the order they are read above.
                            creditModels.add(new CreditModel(amount, mode, date, title));

                        }

                        creditAdapter = new CreditAdapter(getActivity(), creditModels);
                        recyclerView.setAdapter(creditAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (isAdded()) {
                    // The toast shows Volley's own error text and only appears while the fragment
                    // is attached.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
