/*
 * Shows one product in a bottom sheet, using the arguments that newInstance stores. onCreateView
 * reads the four argument strings into fields and binds the views. onViewCreated then writes the
 * title, description and image into them, and the button opens the link in whatever activity
 * handles it.
 */
package com.ixleren.earnmoney.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixleren.earnmoney.R;

/**
 * Bottom sheet that shows one product and opens its link. newInstance keeps its data in the
 * arguments, so a recreated sheet has it too.
 */
public class ProductFragment extends BottomSheetDialogFragment {
    private TextView titleTextView, descTextView;
    private Button viewButton;
    private ImageView productImageView;
    private String title, description, image, link;
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the sheet has no arguments, so the sheet must be built
        // through newInstance; a key that was never stored just gives null.
        view = inflater.inflate(R.layout.fragment_product, container, false);
        title = requireArguments().getString("title");
        description = requireArguments().getString("description");
        image = requireArguments().getString("image");
        link = requireArguments().getString("link");

        titleTextView = view.findViewById(R.id.titleTextView);
        descTextView = view.findViewById(R.id.descTextView);
        productImageView = view.findViewById(R.id.productLogoImageView);
        viewButton = view.findViewById(R.id.viewProductButton);

        // The link field is read at tap time. The intent is started only when some installed
        // activity resolves it, so a link that nothing handles leaves the tap without effect
        // instead of throwing.
        viewButton.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(browserIntent);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are filled only when a title is present; with a null title, all three views keep
        // what the layout gives them.
        if (title != null) {
            titleTextView.setText(title);
            descTextView.setText(description);
            // The image URL is the base string resource followed by the stored image name, so an
            // image value "p.png" loads base + "p.png"; the placeholder drawable shows until the
            // load finishes.
            Glide.with(getActivity()).load(getString(R.string.image_files_api) + image).placeholder(R.drawable.category_2_svgrepo_com).into(productImageView);
        }
    }

    /**
     * Stores the four values in the arguments; null for any of them is accepted here.
     */
    public static ProductFragment newInstance(String title, String description, String image, String link) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        args.putString("image", image);
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;
    }
}
