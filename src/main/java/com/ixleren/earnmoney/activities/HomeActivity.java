/*
 * Hosts the main screen: a scrolling marquee of randomly generated withdrawal lines and five tab
 * fragments kept together in one container. onCreate adds all five, shows home and hides the rest,
 * and the bottom navigation listener then switches tabs by hiding activeFragment and showing the
 * chosen one. activeFragment is shared state read by both the listener and onBackPressed, so every
 * switch updates it. Back on another tab returns home; on home, a second back within two seconds
 * exits.
 */
package com.ixleren.earnmoney.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixleren.earnmoney.R;
import com.ixleren.earnmoney.fragments.ChampionsFragment;
import com.ixleren.earnmoney.fragments.HomeFragment;
import com.ixleren.earnmoney.fragments.MyContestFragment;
import com.ixleren.earnmoney.fragments.ProfileFragment;
import com.ixleren.earnmoney.fragments.RewardFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class HomeActivity extends AppCompatActivity {
    BottomNavigationView bottomNavigationView;
    /**
     * Tabs are created once with the activity, so each keeps its state while hidden instead of
     * being rebuilt on each switch.
     */
    HomeFragment homeFragment = new HomeFragment();
    MyContestFragment myContestFragment = new MyContestFragment();
    ChampionsFragment championsFragment = new ChampionsFragment();
    RewardFragment rewardFragment = new RewardFragment();
    ProfileFragment profileFragment = new ProfileFragment();
    /**
     * The visible tab; every navigation case hides it before showing the target.
     */
    Fragment activeFragment;

    FirebaseAuth mAuth;

    CircleImageView header_img;
    TextView header_name, header_email;
    TextView homeCoin;
    DrawerLayout drawerLayout;

    /**
     * Time of the last back press on home; starting at 0 means the first press always shows the
     * hint.
     */
    private long pressedTime;
    private TextView marqueeText;
    /**
     * Amounts are picked uniformly at random, so their order has no effect.
     */
    int[] amounts = {100, 200, 300, 400, 500, 600, 700, 800, 900, 1200, 1500, 1800, 2000, 3000, 3500, 3400, 4000};

    private String userPhoneNumber, userUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The five tabs are added afresh below, so restored copies would stand beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_home);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // The view saves no selection of its own, so it starts on the layout's default item,
        // matching the home tab shown below.
        bottomNavigationView.setSaveEnabled(false);

        marqueeText = findViewById(R.id.marqueeText);

        StringBuilder marqueeTextBuilder = new StringBuilder();
        Random random = new Random();
        // Builds 20 entries joined by " | ", with no separator after the last since i < 19 fails
        // only for i = 19.
        for (int i = 0; i < 20; i++) {
            int amount = amounts[random.nextInt(amounts.length)];
            StringBuilder hiddenPhoneNumber = new StringBuilder();
            hiddenPhoneNumber.append(random.nextInt(4) + 6); // Starting digit 6-9
            for (int j = 0; j < 4; j++) {
                // nextInt(4) yields 0 to 3, so after a first digit of 6 to 9 each of the four
                // digits is 0 to 3; first digit 7 then 2, 0, 3, 1 gives "72031*****".
                hiddenPhoneNumber.append(random.nextInt(4)); // Random digits
            }
            marqueeTextBuilder.append(String.format("   %s***** withdrew ₹%d/-  ", hiddenPhoneNumber.toString(), amount));
            if (i < 19) {
                marqueeTextBuilder.append(" | "); // Separator between entries
            }
        }
        marqueeText.setText(marqueeTextBuilder.toString());

        // Start marquee
        marqueeText.setSelected(true);
        // Selection is what makes a TextView whose ellipsize is marquee start scrolling.
        marqueeText.requestFocus();

        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        // With no signed-in user both fields stay null.
        if (user != null) {
            userPhoneNumber = user.getPhoneNumber();
            userUserId = user.getUid();
        }

        // Each add is its own commit; the isAdded guard keeps an instance from being added twice.
        addFragment(myContestFragment);
        addFragment(championsFragment);
        addFragment(rewardFragment);
        addFragment(profileFragment);
        addFragment(homeFragment);

        activeFragment = homeFragment;

        // These show and hide commits are queued after the adds and apply in order, leaving only
        // home visible.
        getSupportFragmentManager().beginTransaction().show(activeFragment).commit();

        getSupportFragmentManager().beginTransaction().hide(myContestFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(championsFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(rewardFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(profileFragment).commit();

        // Returning true marks the item selected; an unknown id returns false and leaves both the
        // selection and the visible tab unchanged.
        bottomNavigationView.setOnItemSelectedListener(item -> {

            switch (item.getItemId()) {
                case R.id.home:
                    getSupportFragmentManager().beginTransaction().hide(activeFragment).show(homeFragment).commit();
                    activeFragment = homeFragment;
                    return true;
                case R.id.champions:
                    getSupportFragmentManager().beginTransaction().hide(activeFragment).show(championsFragment).commit();
                    activeFragment = championsFragment;
                    return true;
                case R.id.contests:
                    getSupportFragmentManager().beginTransaction().hide(activeFragment).show(myContestFragment).commit();
                    activeFragment = myContestFragment;
                    return true;
                case R.id.reward:
                    getSupportFragmentManager().beginTransaction().hide(activeFragment).show(rewardFragment).commit();
                    activeFragment = rewardFragment;
                    return true;

                case R.id.profile:
                    getSupportFragmentManager().beginTransaction().hide(activeFragment).show(profileFragment).commit();
                    activeFragment = profileFragment;
                    return true;
            }
            return false;
        });
    }

    private void addFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * Selecting the home item fires the listener, which does the swap and updates activeFragment,
     * so back needs no transaction of its own.
     */
    @Override
    public void onBackPressed() {
        // Check if the current fragment is not the HomeFragment
        if (homeFragment != activeFragment) {
            // Switch to HomeFragment
            bottomNavigationView.setSelectedItemId(R.id.home);
        } else {
            // Handle double-tap to exit
            if (pressedTime + 2000 > System.currentTimeMillis()) {
                // With pressedTime 10,000 and now 11,500, 12,000 > 11,500 exits; at 12,500 the
                // toast shows instead.
                super.onBackPressed();
                finish();
            } else {
                Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            }
            // Updated on both branches, so each press starts a new two-second window.
            pressedTime = System.currentTimeMillis();
        }
    }

}
