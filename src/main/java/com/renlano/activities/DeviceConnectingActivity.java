/*
 * Runs the flow that searches for a Bluetooth LE device, connects to it and then routes the user
 * onward, showing each stage as a screen state held in mCurrentScreen. Each call to
 * updateBluetoothScreenStatus stores the state and redraws the icon, texts, header icons and
 * bottom bar; the SEARCHING state also starts the work. Searching checks Bluetooth, then location,
 * then the location permission, and only then scans, with a 10-second timeout. A name match stops
 * the scan, registers this activity as a BleService observer, binds the service and arms a
 * 10-second connect timeout. The BLE callbacks below cancel that timeout or change the state.
 * mPreviousScreen together with mCurrentScreen decides what the bottom-bar buttons and Back do.
 */
package com.renlano.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.renlano.R;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleScanResult;
import com.renlano.bluetoothmanager.BleScanner;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.customviews.ThimButton;
import com.renlano.databinding.ActivityDeviceConnectingBinding;
import com.renlano.utils.LogUtil;
import com.renlano.utils.ThimPreferences;

import java.util.List;

public class DeviceConnectingActivity extends HeaderFooterAbstractActivity implements View.OnClickListener {
    /**
     * Screen states kept in mCurrentScreen; they can also arrive through the CURRENT_OPERATION
     * extra to open the activity on a given state.
     */
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    public static final int NOT_CONNECTED = 2;
    public static final int SEARCHING = 3;
    public static final int DISCONNECTED = 4;
    public static final int HOW_TO_WEAR_THIM = 5;
    /**
     * Request codes that tell apart the permission callback and the location-settings dialog
     * result.
     */
    private static final int ENABLE_PERMISSION = 2525;
    private static final int LOCATION_REQUEST = 2424;
    private ActivityDeviceConnectingBinding mBinding;
    private GoogleApiClient googleApiClient;
    private BleScanner mBleScanner;
    /**
     * Written only by updateBluetoothScreenStatus, before it draws, so onClick and onBackPressed
     * always see the state now on screen.
     */
    private int mCurrentScreen = SEARCHING;
    /**
     * Compared against "CONFIRM_MAIL" and "MY_THIM"; any other value gets the non-CONFIRM_MAIL
     * path in onClick and only the transition override in onBackPressed.
     */
    private String mPreviousScreen = "CONFIRM_MAIL";
    /**
     * Created with the activity on the main thread, so both timeout runnables run on the UI
     * thread; both timeouts share this handler.
     */
    private Handler mScanHandler = new Handler();
    /**
     * Acts only on results whose device name passes isThimDevice; other devices are ignored while
     * the scan keeps running.
     */
    private BleScanner.BleScanCallback bleScanCallback = new BleScanner.BleScanCallback() {
        @Override
        public void onScanResponse(final BleScanResult scanResult) {
            // The scanner may report off the main thread, and the work below touches views and the
            // handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isThimDevice(scanResult.getBluetoothDevice())) {
                        LogUtil.e("onScanResponse", scanResult.getRssi() + "");
                        // Cancel the scan timeout first, so it cannot later switch the screen to
                        // NOT_CONNECTED while connecting.
                        mScanHandler.removeCallbacks(mStopScanning);
                        stopScan();
                        updateBluetoothScreenStatus(CONNECTING);
                        connectThimDevice(scanResult.getBluetoothDevice());
                    }
                }
            });
        }
    };
    /**
     * Connect timeout, posted by connectThimDevice. It fires only if onServicesDiscovered or
     * onBluetoothStateChanged has not removed it within 10 seconds.
     */
    private Runnable mStopConnecting = new Runnable() {
        @Override
        public void run() {
            stopScan();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops any other pending post of this same runnable.
                    mScanHandler.removeCallbacks(mStopConnecting);
                    updateBluetoothScreenStatus(NOT_CONNECTED);
                    // Undoes the bind made in connectThimDevice, so a later search starts from an
                    // unbound service.
                    BleService.getInstance().unBindService(getApplication());
                }
            });
        }
    };
    /**
     * Scan timeout, posted by startScan; when no matching device was seen within 10 seconds it
     * stops the scan and shows NOT_CONNECTED.
     */
    private Runnable mStopScanning = new Runnable() {
        @Override
        public void run() {
            stopScan();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mScanHandler.removeCallbacks(mStopScanning);
                    updateBluetoothScreenStatus(NOT_CONNECTED);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_connecting);
        // Extras are read here, before the first draw in onResume, which then renders whichever
        // state they selected.
        getDataFromBundle();
        mBinding.findHelp.setText(getHelpText());
    }

    /**
     * Returns false when there is no location service or provider list, which sends startSearching
     * into enableLoc.
     */
    private boolean isGpsEnabled() {
        final LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        // Checking the list first means isProviderEnabled is asked only about a GPS provider the
        // device actually has.
        return (providers.contains(LocationManager.GPS_PROVIDER) && mgr.isProviderEnabled(LocationManager.GPS_PROVIDER));

    }

    /**
     * The client is created lazily, once per activity instance; each call checks the location
     * settings again, so a later search with location still off prompts again.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // After a suspension the client reconnects itself; connection failures
                            // are ignored.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        }
                    }).build();
        }
        // Called on every entry, including when the client is already built.
        googleApiClient.connect();

        // These values only feed the settings check below; the shown code never asks for location
        // updates with this request.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Asks Play services to show the enable-location dialog every time settings need changing.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED acts; on any other code (success included) nothing
                // happens, and the screen stays on SEARCHING without a scan until the state
                // changes again.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(DeviceConnectingActivity.this, LOCATION_REQUEST);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    /**
     * With no extras both fields keep their initial values, CONFIRM_MAIL and SEARCHING; a missing
     * key falls back to those same values.
     */
    private void getDataFromBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mPreviousScreen = bundle.getString("PREVIOUS_SCREEN", mPreviousScreen);
            mCurrentScreen = bundle.getInt("CURRENT_OPERATION", SEARCHING);
        }
    }

    /**
     * Replaces the first "?" in the help string with the help_outline icon. If the "?" sits at
     * index 9, the span covers 9 to 10; with no "?" the plain text is returned.
     */
    private SpannableStringBuilder getHelpText() {
        String findHelp = getString(R.string.find_help);
        int index = findHelp.indexOf("?");
        SpannableStringBuilder spannable = new SpannableStringBuilder(findHelp);
        if (index >= 0) {
            spannable.setSpan(new ImageSpan(this, R.drawable.help_outline), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The type argument is unused. Inflating against the root view gives the bar proper layout
     * params without attaching it, and the container is cleared so bars never stack.
     */
    @Override
    public void bottomBarLayout(int type, int layout) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customView = layoutInflater.inflate(layout, (ViewGroup) this.getWindow().getDecorView().getRootView(), false);
        ((RelativeLayout) findViewById(R.id.bottom_bar_lay)).removeAllViews();
        ((RelativeLayout) findViewById(R.id.bottom_bar_lay)).addView(customView);
    }

    /**
     * Needs at least three entries, one per button of the three-button bar, in left-to-right order
     * by id.
     */
    public void initBottomBar(String[] buttonName) {
        bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        initButton(findViewById(R.id.bottom_bar_bt_1), buttonName[0]);
        initButton(findViewById(R.id.bottom_bar_bt_2), buttonName[1]);
        initButton(findViewById(R.id.bottom_bar_bt_3), buttonName[2]);
    }

    /**
     * A null or empty label hides the button. Visible buttons get this activity as their listener,
     * so every tap lands in onClick.
     */
    private void initButton(ThimButton button, String txt) {
        if (TextUtils.isEmpty(txt)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(txt);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons 1 and 2 both go through this class's onBackPressed, so what they do depends on
        // mPreviousScreen and mCurrentScreen.
        switch (view.getId()) {
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
            case R.id.bottom_bar_bt_2:
                onBackPressed();
                break;
            case R.id.bottom_bar_bt_3:
                // From CONFIRM_MAIL the path is CONNECTED, then HOW_TO_WEAR_THIM, then
                // CalibrateActivity. From other screens CONNECTED goes straight to calibration.
                // Every other state restarts the search.
                if (mPreviousScreen.equals("CONFIRM_MAIL")) {
                    if (mCurrentScreen == HOW_TO_WEAR_THIM) {
                        Bundle bundle = new Bundle();
                        bundle.putString("PREVIOUS_SCREEN", mPreviousScreen);
                        launchActivity(CalibrateActivity.class, bundle, RIGHT_TO_LEFT, true);
                    } else if (mCurrentScreen == CONNECTED) {
                        updateBluetoothScreenStatus(HOW_TO_WEAR_THIM);
                    } else {
                        updateBluetoothScreenStatus(SEARCHING);
                    }
                } else {
                    if (mCurrentScreen == CONNECTED) {
                        Bundle bundle = new Bundle();
                        bundle.putString("PREVIOUS_SCREEN", mPreviousScreen);
                        launchActivity(CalibrateActivity.class, bundle, RIGHT_TO_LEFT, true);
                    } else {
                        updateBluetoothScreenStatus(SEARCHING);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the stored state on every resume, so a SEARCHING screen restarts its checks each
        // time the activity comes back.
        updateBluetoothScreenStatus(mCurrentScreen);
    }

    /**
     * Each case picks the icon, status text and header icons, and in most cases the bottom bar.
     * The help text and find-help views stay hidden unless a case turns them on.
     */
    private void updateBluetoothScreenStatus(int currentBleStatus) {
        int icon;
        int textId;
        boolean helpVisibleStatus = false;
        boolean findHelpVisible = false;
        // An unknown value is stored as-is but drawn as SEARCHING by the default case.
        mCurrentScreen = currentBleStatus;
        switch (currentBleStatus) {
            case CONNECTING:
                icon = R.drawable.ic_connecting_device;
                textId = R.string.connecting;
                // No initBottomBar call here, so the bar left by the previous state stays; after
                // SEARCHING all three buttons are hidden.
                setIcons(null);
                break;
            case CONNECTED:
                String macId = BleService.getInstance().getMacAddress();
                icon = R.drawable.ic_device_connected;
                textId = R.string.thim_linked;
                deviceConnected(macId);
                break;
            case NOT_CONNECTED:
                icon = R.drawable.ic_device_not_found;
                textId = R.string.thim_not_linked;
                findHelpVisible = true;
                helpVisibleStatus = true;
                setIcons(new int[]{R.id.menu_help});
                // Back sits on button 1 and Search on button 3, which onClick turns into a new
                // search.
                initBottomBar(new String[]{getString(R.string.back), null, getString(R.string.search)});
                break;
            case DISCONNECTED:
                icon = R.drawable.ic_device_not_found;
                textId = R.string.thim_unlinked;
                initBottomBar(new String[]{null, getString(R.string.done), null});
                setIcons(new int[]{R.id.menu_help});
                break;
            case HOW_TO_WEAR_THIM:
                icon = R.drawable.thim_wea;
                textId = R.string.how_to_wear_thim;
                helpVisibleStatus = true;
                // connectHelp gets its text only here; NOT_CONNECTED shows it with whatever text
                // it already holds.
                mBinding.bluetoothStatus.setVisibility(View.VISIBLE);
                mBinding.connectHelp.setText(R.string.how_to_wear_thim_desc);
                initBottomBar(new String[]{getString(R.string.home), null, getString(R.string.next)});
                setIcons(new int[]{R.id.menu_help});
                break;
            case SEARCHING:
            // SEARCHING does real work, not just drawing: startSearching may open system dialogs
            // or start a scan.
            default:
                icon = R.drawable.ic_searching_for_device;
                textId = R.string.searching;
                startSearching();
                break;
        }
        mBinding.bluetoothStatus.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), icon));
        mBinding.connectStatus.setText(getString(textId));
        mBinding.connectHelp.setVisibility(helpVisibleStatus ? View.VISIBLE : View.GONE);
        mBinding.findHelp.setVisibility(findHelpVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the connected address under MAC_ADDRESS, then chooses the buttons: Next (button 3)
     * leads on to calibration, Done (button 2) goes through onBackPressed.
     */
    private void deviceConnected(String macId) {
        setIcons(new int[]{R.id.menu_help});
        ThimPreferences.getInstance(getBaseContext()).savePreference("MAC_ADDRESS", macId);
        if (mPreviousScreen.equals("CONFIRM_MAIL")) {
            initBottomBar(new String[]{null, null, getString(R.string.next)});
        } else {
            // A stored frequency of 0, which is also the default when nothing is stored, counts as
            // never calibrated and shows Next; any other value shows Done.
            int frequency = ThimPreferences.getInstance(getBaseContext()).getPreference("CALIBRATE_FREQUECY", 0);
            boolean isThimPreviouslyCalibrated = frequency != 0;
            if (isThimPreviouslyCalibrated) {
                initBottomBar(new String[]{null, getString(R.string.done), null});
            } else {
                initBottomBar(new String[]{null, null, getString(R.string.next)});
            }
        }
    }

    /**
     * The checks run in order (adapter present and enabled, GPS on, then permission in startScan).
     * Each one that fails hands off, and its callback re-enters SEARCHING to run the whole chain
     * again.
     */
    private void startSearching() {
        // All three labels are null, so every button is hidden while searching.
        initBottomBar(new String[]{null, null, null});
        setIcons(null);
        if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            bluetoothEnableRequest();
        } else {
             if (isGpsEnabled()) {
                startScan();
            } else {
               enableLoc();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from a cancelled request, counts as a denial.
        if (requestCode == ENABLE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateBluetoothScreenStatus(SEARCHING);
        } else if (requestCode == ENABLE_PERMISSION) {
            try {
                // A denial leaves through the superclass Back, skipping this class's state-based
                // handling; if that throws, the screen falls back to NOT_CONNECTED.
                super.onBackPressed();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            } catch (Exception e) {
                updateBluetoothScreenStatus(NOT_CONNECTED);
            }
        }
    }

    /**
     * From CONFIRM_MAIL, Back leaves only in NOT_CONNECTED or DISCONNECTED and goes home from
     * HOW_TO_WEAR_THIM; from SEARCHING, CONNECTING or CONNECTED it stays on the screen.
     */
    @Override
    public void onBackPressed() {
        boolean isThimPreviouslyCalibrated;
        if (mPreviousScreen.equals("CONFIRM_MAIL")) {
            if (mCurrentScreen == NOT_CONNECTED || mCurrentScreen == DISCONNECTED) {
                super.onBackPressed();
            } else if (mCurrentScreen == HOW_TO_WEAR_THIM) {
                navigateToHome();
                return;
            }
        } else if (mPreviousScreen.equals("MY_THIM")) {
            if (mCurrentScreen == NOT_CONNECTED) {
                super.onBackPressed();
            } else if (mCurrentScreen == CONNECTED || mCurrentScreen == DISCONNECTED) {

                int frequency = ThimPreferences.getInstance(getBaseContext()).getPreference("CALIBRATE_FREQUECY", 0);
                isThimPreviouslyCalibrated = frequency != 0;
                // Example: from MY_THIM, CONNECTED with stored frequency 0 gives !false && true,
                // so Back does nothing and the user must take Next. DISCONNECTED always goes home.
                if (!isThimPreviouslyCalibrated && DISCONNECTED != mCurrentScreen) return;
                navigateToHome();
                return;
            }
        }
        // Reached when no branch finished or left the screen; only the transition is overridden.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // RESULT_OK retries the search, a cancel shows NOT_CONNECTED, and any other code
            // leaves the screen.
            case REQUEST_ENABLE_BLUETOOTH:
                if (resultCode == RESULT_OK) {
                    updateBluetoothScreenStatus(SEARCHING);
                } else if (resultCode == RESULT_CANCELED) {
                    updateBluetoothScreenStatus(NOT_CONNECTED);
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                }
                break;
                // Result of the dialog started in enableLoc, handled the same way as the Bluetooth
                // result.
                case LOCATION_REQUEST:
                    if(resultCode == RESULT_OK){
                        updateBluetoothScreenStatus(SEARCHING);
                    }else if (resultCode == RESULT_CANCELED) {
                        updateBluetoothScreenStatus(NOT_CONNECTED);
                    } else {
                        super.onBackPressed();
                        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                    }
                    break;
        }
    }

    /**
     * Case-insensitive substring match on the advertised name; devices with no name never match.
     */
    private synchronized boolean isThimDevice(BluetoothDevice device) {
        return device.getName() != null && device.getName().toLowerCase().contains("thim");
    }

    /**
     * The observer is added before binding, so service callbacks reach this activity from the
     * start; the stored address tells the service which device to use.
     */
    private void connectThimDevice(BluetoothDevice bluetoothDevice) {
        BleService.getInstance().addBleObserver(this);
        BleService.getInstance().setMacAddress(bluetoothDevice.getAddress());
        BleService.getInstance().bindService(getApplication());
        // If no callback cancels it, mStopConnecting unbinds after 10 seconds and shows
        // NOT_CONNECTED.
        mScanHandler.postDelayed(mStopConnecting, 10000);
    }

    /**
     * Without the permission a request is made, and onRequestPermissionsResult re-enters
     * SEARCHING. Otherwise a scan starts with its 10-second timeout.
     */
    private void startScan() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ENABLE_PERMISSION);
        } else {
            // Built once and reused for every retry.
            if (mBleScanner == null) {
                mBleScanner = new BleScanner(this);
            }
            mBleScanner.startScan(bleScanCallback);
            mScanHandler.postDelayed(mStopScanning, 10000);
        }
    }

    /**
     * The null check covers timeouts or onDestroy running before any scan was started.
     */
    private void stopScan() {
        if (mBleScanner != null) {
            mBleScanner.stopScan();
        }
    }

    @Override
    public void onDisconnected() {
        // Posted to the UI thread because the service may call back from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBluetoothScreenStatus(DISCONNECTED);
            }
        });
    }

    @Override
    public void onServicesDiscovered() {
        // Cancels only the connect timeout; the CONNECTED state comes later, from
        // onCharacteristicRead.
        mScanHandler.removeCallbacks(mStopConnecting);
    }

    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        super.onCharacteristicRead(responseData);
        // Only a read response with command id 2 marks the device as connected, which also saves
        // its address through deviceConnected.
        if (responseData.getCommandId() == 2) {
            updateBluetoothScreenStatus(CONNECTED);
        }
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        // Any state change cancels the connect timeout; turning Bluetooth off also asks to enable
        // it again.
        mScanHandler.removeCallbacks(mStopConnecting);
        if (state == BluetoothAdapter.STATE_OFF) {
            bluetoothEnableRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer, clearing both timeouts and stopping the scan keep callbacks from
        // reaching a destroyed activity.
        BleService.getInstance().removeBleObserver(this);
        mScanHandler.removeCallbacksAndMessages(null);
        stopScan();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }
}
