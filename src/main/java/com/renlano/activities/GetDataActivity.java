/*
 * Hosts the data-retrieval screens as fragments in one activity, starting on the retrieving
 * screen. launchFragment turns a screen tag and process type into a fragment and hands it to the
 * inherited launchFragment overload that takes the fragment.
 */
package com.renlano.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlano.R;
import com.renlano.fragments.settings.BaseRetrieveDataFragment;
import com.renlano.fragments.settings.RetrieveFailedFragment;
import com.renlano.fragments.settings.RetrieveSuccessFragment;
import com.renlano.fragments.settings.RetrievingDataFragment;

public class GetDataActivity extends HeaderFooterAbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_data);
        launchFirstFragment();
    }

    /**
     * Opens the first screen; HomeItemActivity, which reuses these screens, opens its own.
     */
    protected void launchFirstFragment() {
        // Starts with an empty process type and forward set to false.
        launchFragment("RETRIEVING_DATA", "", false);
    }

    @Override
    public void bottomBarLayout(int type, int layout) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customView = layoutInflater.inflate(layout, (ViewGroup) this.getWindow().getDecorView().getRootView(), false);
        ((RelativeLayout) findViewById(R.id.bottom_bar_lay)).removeAllViews();
        ((RelativeLayout) findViewById(R.id.bottom_bar_lay)).addView(customView);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void launchFragment(String screenTag, String processType, boolean forward) {
        BaseRetrieveDataFragment baseRetrieveDataFragment;
        // Any tag not listed below, including null-free unknown strings, opens the retrieving
        // screen.
        switch (screenTag) {
            case "RETRIEVE_DATA_SUCCESS":
                baseRetrieveDataFragment = RetrieveSuccessFragment.newInstance(processType);
                // Only the success screen gets this activity passed in here.
                baseRetrieveDataFragment.setHeaderFooterAbstractActivity(GetDataActivity.this);
                break;
            case "RETRIEVE_DATA_FAILED":
                baseRetrieveDataFragment = RetrieveFailedFragment.newInstance(processType);
                break;
            case "RETRIEVING_DATA":
            default:
                baseRetrieveDataFragment = RetrievingDataFragment.newInstance(processType);
                break;
        }
        // The tag is passed on along with the fragment, together with the forward flag.
        launchFragment(baseRetrieveDataFragment, screenTag, forward);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 0 means no enter animation; the closing screen slides down.
        overridePendingTransition(0, R.anim.slide_to_bottom);
    }
}
