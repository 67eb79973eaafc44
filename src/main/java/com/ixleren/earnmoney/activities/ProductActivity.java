/*
 * Shows the signed-in user's order history as a vertical list. onCreate wires the back button and
 * the RecyclerView, then getOrderHistory asks VolleyManager for the orders linked to the user's
 * phone number, parses each entry into a ProductModel and hands the list to a ProductAdapter. A
 * loading dialog covers the screen from the request until a reply, a parse error or a network
 * error.
 */
package com.ixleren.earnmoney.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.adapter.ProductAdapter;
import com.ixleren.earnmoney.model.ProductModel;
import com.ixleren.earnmoney.utils.VolleyManager;
import com.ixleren.earnmoney.utils.loadingDialogue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity {

    private ImageView backBtn;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    private loadingDialogue loadingDialogue;
    private VolleyManager volleyManager;
    /**
     * Filled by getOrderHistory, which is called only from onCreate, so entries are not added
     * twice.
     */
    private ArrayList<ProductModel> productModels;
    private String userNumber;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        // Needs a signed-in Firebase user, because getCurrentUser returns null otherwise; the
        // phone number selects whose orders are loaded.
        userNumber = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        loadingDialogue = new loadingDialogue(this);
        volleyManager = VolleyManager.getInstance(this);
        productModels = new ArrayList<>();

        backBtn = findViewById(R.id.orderBackBtn);
        backBtn.setOnClickListener(view -> finish());
        recyclerView = findViewById(R.id.orderRecView);
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));




        getOrderHistory(userNumber);

    }

    /**
     * If the status is not "success", no adapter is set and the list stays empty. Every field is
     * read with getString, so a single missing key throws JSONException and discards the whole
     * list.
     */
    private void getOrderHistory(String u_phone){
        loadingDialogue.startLoadingAnimation();
        volleyManager.getOrderHistory(u_phone, new VolleyManager.VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("success")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String delivery_id = jsonObject1.getString("delivery_id");
                            String contest_id = jsonObject1.getString("contest_id");
                            String product_id = jsonObject1.getString("product_id");
                            String status = jsonObject1.getString("status");
                            String expected_date = jsonObject1.getString("expected_date");
                            String delivery_note = jsonObject1.getString("delivery_note");
                            String title = jsonObject1.getString("title");
                            String description = jsonObject1.getString("description");
                            String image = jsonObject1.getString("image");
                            String link = jsonObject1.getString("link");

                            productModels.add(new ProductModel(delivery_id,contest_id,product_id,status,expected_date,delivery_note,title,description,image,link));

                        }

                        // The adapter is created only after every entry has parsed, and it
                        // receives the full list.
                        productAdapter = new ProductAdapter(ProductActivity.this,productModels);
                        recyclerView.setAdapter(productAdapter);

                    }
                    loadingDialogue.dismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialogue.dismissDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error the dialog closes and the list stays empty, with no message
                // shown.
                loadingDialogue.dismissDialog();
            }
        });
    }



}
