/*
 * Hosts the creations screen: a toolbar whose back arrow finishes the activity, plus a tabbed
 * ViewPager holding one AlbumsFragment. onCreate calls initViews, which sets the layout and stores
 * the app context and screen size in static fields. It checks connectivity once and then builds
 * the pager. AlbumsFragment reads the static screen size to build its adapter, so that size must
 * be set before viewPagerSetting runs. onResume adds a banner ad when the device was online at
 * creation.
 */
package com.renverio.naturephotoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.renverio.naturephotoframes.utilities.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Frames_Alubums_Activity extends AppCompatActivity {
    private final int defaultTab = 0;
    static Context activityContext;
    int count =0;
    /**
     * Static so AlbumsFragment can read them without a reference to this activity; they are
     * written in initViews.
     */
    static int screenWidth, screenHeight;
    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    private Boolean isConnected = false;
    ConnectionDetector connectionDetector;

    public void initViews() {
        setContentView(R.layout.frames_albums_activity);
        activityContext = getApplicationContext();
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Connectivity is read once here and never refreshed. A device that comes online later
        // gets no banner until the activity is recreated.
        isConnected = connectionDetector.isConnectingToInternet();
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs last because it needs viewPager and tabLayout found above, and the static screen
        // size already set.
        viewPagerSetting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    String[] tabTitles = new String[]{"Creations"};

    /**
     * Set once the banner is attached. Later resumes then skip adding a second AdView to the same
     * container.
     */
    boolean initialized = false;

    @Override
    public void onResume() {
        // The banner is attempted only when online and only on the first resume, and any failure
        // while building it is swallowed so the screen still opens.
        if (isConnected && !initialized) {
            try {
                AdView adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
                adContainer.addView(adView);
                adView.loadAd();
                initialized = true;
            } catch (Exception exception) {}
        }
        super.onResume();
    }

    boolean paused = false;

    public void viewPagerSetting() {
        FragmentTabAdapter mFragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // The single page is titled "TWO", and that title is what the tab strip shows.
        mFragmentTabAdapter.addFragment(new AlbumsFragment(), "TWO");
        viewPager.setAdapter(mFragmentTabAdapter);

        // Builds one tab per adapter page, labelled by getPageTitle, and keeps the tab selection
        // and the page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Holds pages and titles in two parallel lists kept aligned by addFragment. Pages must be
     * added before setAdapter, since the pager reads getCount then.
     */
    final class FragmentTabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }


        public final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            // The pager asks for a page only when its fragment manager has no fragment for that
            // position. It then receives the instance stored here.
            return fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    final class NavigationClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            finish();
        }
    }


}
