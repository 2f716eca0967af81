/*
 * Shows a paged intro once, then hands off to MainActivity. onCreate binds the views, attaches an
 * IntroPagerAdapter to the pager and tabs, and reads the "IsFirstTimeLaunch2" flag, which defaults
 * to true. When the flag is false, it starts MainActivity at once with action "Icon" and finishes.
 * Otherwise the ok button steps through the pages. On the last page it stores the flag as false,
 * so later launches skip the intro. A page listener is added in onCreate and removed in onDestroy.
 */
package com.evnerel.developer.bluetoothremote.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.evnerel.developer.bluetoothremote.MainActivity;
import com.evnerel.developer.bluetoothremote.R;

import app.core.AppPreferences;
import app.core.IntroPageListener;
import app.core.IntroPagerAdapter;

public class AppIntro extends AppCompatActivity {
    public TabLayout tabLayout;
    public MyViewPager viewPager;
    public ProgressBar progressBar;
    public Button okButton;
    public TextView headingText;
    public AppPreferences preferences;
    public IntroPageListener pageChangeListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);

        progressBar = findViewById(R.id.progId);
        okButton = findViewById(R.id.okBtnId);
        headingText = findViewById(R.id.headingTextId);
        viewPager = findViewById(R.id.viewPagerId);
        tabLayout = findViewById(R.id.tab_layout);

        preferences = new AppPreferences(this);
        progressBar.setVisibility(View.INVISIBLE);

        IntroPagerAdapter adapter = new IntroPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so they are not rebuilt
        // while paging.
        viewPager.setOffscreenPageLimit(3);
        // Passing false means the tabs are not rebuilt when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, false);
        if (!preferences.prefs.getBoolean("IsFirstTimeLaunch2", true)) {
            okButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, MainActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought
            // forward with the activities above it cleared, rather than a second one being
            // created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("Icon");
            startActivity(intent);
            // finish does not end onCreate, so the listener wiring below still runs on this path.
            finish();
        }
        // Advance to the next page, or leave the intro on the last one
        okButton.setOnClickListener(v -> {
            // With three pages, getCount() - 1 is 2. Pages 0 and 1 advance, and page 2 ends the
            // intro.
            if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                // apply writes the flag asynchronously. The flag is what lets the skip check above
                // fire on later launches.
                preferences.prefs.edit().putBoolean("IsFirstTimeLaunch2", false).apply();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        });

        pageChangeListener = new IntroPageListener(this);

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The fields are checked for null before the listener is removed.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }
}
