package com.renlano.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renlano.R;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.constants.AppConstants;
import com.renlano.fragments.BaseFragment;

/**
 * Base of every screen: the header icons (the action bar menu menu_header), moving between
 * activities with the AppConstants.IAnimations transitions and between fragments in
 * R.id.fragment_container, alert dialogs, web pages and the Bluetooth enable request.
 */
public class BaseActivity extends AppCompatActivity implements AppConstants.IAnimations {
    /**
     * DeviceConnectingActivity.onActivityResult handles the answer under this code.
     */
    protected static final int REQUEST_ENABLE_BLUETOOTH = 2323;
    /**
     * Header icons shown now; none until a screen calls setIcons.
     */
    private int[] mIcons = new int[0];

    /**
     * menu_header holds both header icons. Whether each one shows is decided in
     * onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_header, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each icon stays hidden unless the screen listed it in setIcons. The
        // invalidateOptionsMenu call in setIcons runs this again.
        menu.findItem(R.id.menu_help).setVisible(isIconShown(R.id.menu_help));
        menu.findItem(R.id.menu_shopping_cart).setVisible(isIconShown(R.id.menu_shopping_cart));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                navigateToURL(R.string.faq_url);
                return true;
            case R.id.menu_shopping_cart:
                navigateToURL(R.string.shop_url);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows only the given header icons (R.id.menu_help, R.id.menu_shopping_cart); null shows none.
     */
    public void setIcons(int... menuItemIds) {
        // The caller's array is kept as it is, not copied. Changes the caller makes to it later
        // show at the next menu preparation.
        mIcons = menuItemIds == null ? new int[0] : menuItemIds;
        invalidateOptionsMenu();
    }

    private boolean isIconShown(int menuItemId) {
        for (int icon : mIcons) {
            if (icon == menuItemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first screen of a fragment host is on the back stack too (SettingsFragment pops back to
     * its "SETTINGS" entry), so back on it closes the activity instead of leaving it empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts target with extras as intent extras, then finishes this screen when finishCurrent.
     */
    public void launchActivity(Class<?> target, Bundle extras, int animation, boolean finishCurrent) {
        // overridePendingTransition only takes effect right after startActivity or finish, so the
        // transition is set last.
        startActivity(createIntent(target, extras));
        if (finishCurrent) {
            finish();
        }
        overrideTransition(animation);
    }

    /**
     * Starts target with the given intent flags added; a requestCode above 0 starts it for a result.
     */
    public void launchActivity(Class<?> target, Bundle extras, int[] intentFlags, int animation, int requestCode) {
        Intent intent = createIntent(target, extras);
        if (intentFlags != null) {
            for (int flag : intentFlags) {
                intent.addFlags(flag);
            }
        }
        // With 0 or a negative code no result is asked for, and the screen starts as a plain
        // startActivity.
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        overrideTransition(animation);
    }

    private Intent createIntent(Class<?> target, Bundle extras) {
        Intent intent = new Intent(this, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * An unknown animation value falls to the default, which turns the transition off instead of
     * using the system one.
     */
    private void overrideTransition(int animation) {
        switch (animation) {
            case RIGHT_TO_LEFT:
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            case BOTTOM_TO_TOP:
                overridePendingTransition(R.anim.activity_slide_from_down, R.anim.activity_stay);
                break;
            case SLIDE_FORM_BOTTOM_TO_TOP:
                overridePendingTransition(R.anim.activity_slide_from_down, R.anim.exit_to_top);
                break;
            case LEFT_TO_RIGHT:
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
            case NONE:
            default:
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Hosts that open their screens by tag (GetDataActivity, HomeItemActivity) override this; in
     * other hosts it opens nothing.
     */
    public void launchFragment(String screenTag, String processType, boolean forward) {
    }

    /**
     * Shows fragment in R.id.fragment_container and puts it on the back stack under tag.
     */
    public void launchFragment(Fragment fragment, String tag, boolean forward) {
        launchFragment(fragment, tag, forward, true);
    }

    /**
     * Shows fragment in R.id.fragment_container under tag (the retrieve and send fragments switch
     * on getTag()), sliding in from the right when forward, from the left otherwise. A host with a
     * bottom bar is handed to the fragment first, as BaseFragment.initBottomBar needs it.
     */
    public void launchFragment(Fragment fragment, String tag, boolean forward, boolean addToBackStack) {
        if (this instanceof HeaderFooterAbstractActivity && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setHeaderFooterAbstractActivity((HeaderFooterAbstractActivity) this);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The last two animations play when the entry is popped. They mirror the first two, so
        // Back slides the opposite way.
        if (forward) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
        }
        transaction.replace(R.id.fragment_container, fragment, tag);
        // Without a back stack entry, Back cannot return to the replaced screen. onBackPressed
        // counts these entries to decide when to finish.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Device replies also open screens, and they may arrive after the state was saved.
        transaction.commitAllowingStateLoss();
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.okay, null)
                .show();
    }

    public void showAlertDialog(int messageId) {
        showAlertDialog(getString(messageId));
    }

    /**
     * Moves the focus to editText and opens the keyboard for it.
     */
    public void editTextRequestFocus(EditText editText) {
        // showSoftInput acts only on the view that has focus, so the focus is moved first.
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Home becomes the only screen of the task, whatever was opened on the way.
     */
    public void navigateToHome() {
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK. Request
        // code 0 means no result is expected.
        launchActivity(HomeActivity.class, null,
                new int[]{Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TASK}, LEFT_TO_RIGHT, 0);
    }

    /**
     * Back to the settings screen, closing the screens opened above it.
     */
    public void navigateToSettings() {
        // Without SINGLE_TOP, an existing Settings instance is also recreated. If no Settings
        // instance is in the task, a new one opens on top.
        launchActivity(SettingsActivity.class, null, new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP}, LEFT_TO_RIGHT, 0);
    }

    /**
     * Opens the page whose address is the string urlId in the in-app web view.
     */
    public void navigateToURL(int urlId) {
        Bundle extras = new Bundle();
        extras.putString(WebViewActivity.URL, getString(urlId));
        // The current screen stays open, so Back leaves the page and returns here.
        launchActivity(WebViewActivity.class, extras, RIGHT_TO_LEFT, false);
    }

    public void bluetoothEnableRequest() {
        // The user's answer comes to onActivityResult under REQUEST_ENABLE_BLUETOOTH.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
    }
}
