package com.renlano.activities.homescreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.fragments.sleep.PowerNapGraphFragment;
import com.renlano.fragments.sleep.SleepRetrainingGraphFragment;
import com.renlano.fragments.sleep.SleepTrackingGraphFragment;

/**
 * The sleep data of the three programs, one tab each. FragmentPagerAdapter marks the tab on screen
 * through setUserVisibleHint, which the graph fragments read before showing a message.
 */
public class SleepDataTabbedActivity extends BaseActivity {
    /**
     * The order must match getItem: 0 is retraining, 1 is power nap, 2 is tracking. getCount comes
     * from this array, so a fourth title would get SleepTrackingGraphFragment through the default
     * case.
     */
    private static final int[] TAB_TITLES = {R.string.sleep_retraining, R.string.power_nap, R.string.sleep_tracking};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_data_tabbed);
        ViewPager pager = findViewById(R.id.sleep_data_pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet
        // for a position. Tabs already created are reused, not rebuilt.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new SleepRetrainingGraphFragment();
                    case 1:
                        return new PowerNapGraphFragment();
                    default:
                        return new SleepTrackingGraphFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened sliding up from the bottom, so it closes sliding down.
        super.onBackPressed();
        // Must come after super.onBackPressed, which finishes the activity. An enter animation of
        // 0 keeps the screen below still.
        overridePendingTransition(0, R.anim.slide_to_bottom);
    }
}
