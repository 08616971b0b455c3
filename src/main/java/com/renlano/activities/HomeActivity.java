/*
 * Sends the home screen's taps on. onCreate wires the four items to onClick, which passes each
 * program's process type through openHomeItem to HomeItemActivity and sends sleep data to
 * GetDataActivity. The menu is BaseActivity's header menu with menu_home added, and any item this
 * class does not handle falls through to BaseActivity, which opens the help page. No launch here
 * finishes Home, so back returns to it.
 */
package com.renlano.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.renlano.R;
import com.renlano.activities.homescreen.HomeItemActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.constants.AppConstants;
import com.renlano.databinding.ActivityHomeBinding;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.NotificationManager;

/**
 * Home: the three programs open their settings screen (HomeItemActivity with the program as
 * PROCESS_TYPE), sleep data opens the retrieval from the device, and the header opens Settings.
 * It also has the server's general notification posted, once.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHomeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // All four items share this activity as their listener, and onClick tells them apart by
        // view id.
        binding.itemSleepRetraining.setOnClickListener(this);
        binding.itemPowerNap.setOnClickListener(this);
        binding.itemSleepTracking.setOnClickListener(this);
        binding.itemSleepData.setOnClickListener(this);
        // The server's general notification is asked for until one has come (or the server has none).
        if (AppPreferenceUtils.isHomeNotificationNotDone(this)) {
            new NotificationManager(this).getNotification("NO_MODE", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the help icon is shown; BaseActivity.onPrepareOptionsMenu hides the shopping cart.
        setIcons(R.id.menu_help);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The super call inflates menu_header first, so the settings item of menu_home is added
        // beside the help and cart items rather than in their place.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            launchActivity(SettingsActivity.class, null, RIGHT_TO_LEFT, false);
            return true;
        }
        // The help and shopping cart items are handled by BaseActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_sleep_retraining:
                openHomeItem(AppConstants.ProcessType.SLEEP_RETRAINING);
                break;
            case R.id.item_power_nap:
                openHomeItem(AppConstants.ProcessType.POWER_NAP);
                break;
            case R.id.item_sleep_tracking:
                openHomeItem(AppConstants.ProcessType.SLEEP_TRACKING);
                break;
            case R.id.item_sleep_data:
                // Sleep data goes on without a process type.
                launchActivity(GetDataActivity.class, null, BOTTOM_TO_TOP, false);
                break;
        }
    }

    private void openHomeItem(String processType) {
        Bundle extras = new Bundle();
        extras.putString(AppConstants.Bundle.PROCESS_TYPE, processType);
        launchActivity(HomeItemActivity.class, extras, BOTTOM_TO_TOP, false);
    }
}
