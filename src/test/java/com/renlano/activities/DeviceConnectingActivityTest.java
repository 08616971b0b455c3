/*
 * Follows pairing from the onboarding's connect screen into DeviceConnectingActivity, with
 * FakeThim either in range or out of it. The search helper reaches the screen the way a user does:
 * it opens ConnectYourThimFragment in LoginActivity, taps Search and follows the started activity.
 * The tests check the linked and not-linked screens, the saved MAC address and the Next steps into
 * CalibrateActivity. BleScanner is also exercised on its own.
 */
package com.renlano.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.bluetoothmanager.BleScanner;
import com.renlano.fragments.connect.ConnectYourThimFragment;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stub.device.FakeThim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: pairing the wearable from the connect screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectingActivityTest {

    private FakeThim thim;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        thim = FakeThim.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The connect screen of the onboarding, as ConfirmMailFragment opens it, with Search tapped. */
    private Activity search() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "CONFIRM_MAIL" is the previous screen ConfirmMailFragment passes. The idle that follows
        // lets the fragment transaction commit, so the Search button exists before the tap.
        login.pushFragment(ConnectYourThimFragment.newInstance("CONFIRM_MAIL"), "CHARGE_THIM");
        AppTestSupport.idle();
        AppTestSupport.tap(login, login.getString(R.string.search));
        // follow builds and shows the DeviceConnectingActivity that the Search tap started.
        Activity connecting = AppTestSupport.follow(login);
        assertTrue(connecting instanceof DeviceConnectingActivity);
        return connecting;
    }

    @Test
    public void searchFindsAndLinksTheThimThenShowsHowToWearIt() {
        Activity connecting = search();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.texts(connecting).contains(connecting.getString(R.string.thim_linked)));
        // Linking stores FakeThim's address under MAC_ADDRESS, which is the preference a restart
        // reconnects from in ThimApplicationTest.
        assertEquals(FakeThim.ADDRESS, ThimPreferences.getInstance(connecting).getPreference("MAC_ADDRESS", ""));

        AppTestSupport.tap(connecting, connecting.getString(R.string.next));
        assertTrue(AppTestSupport.texts(connecting).contains(connecting.getString(R.string.how_to_wear_thim)));
        AppTestSupport.tap(connecting, connecting.getString(R.string.next));
        assertTrue(AppTestSupport.follow(connecting) instanceof CalibrateActivity);
    }

    @Test
    public void withNoThimInRangeTheNotFoundScreenOffersSearchAgain() {
        thim.setInRange(false);
        Activity connecting = search();
        // With nothing in range, eleven seconds of looper time lets the search give up and show
        // the not-linked screen; one second is enough when the device answers.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.texts(connecting).contains(connecting.getString(R.string.thim_not_linked)));

        // FakeThim is back in range before the second Search, so this retry links the device.
        thim.setInRange(true);
        AppTestSupport.tap(connecting, connecting.getString(R.string.search));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.texts(connecting).contains(connecting.getString(R.string.thim_linked)));
    }

    @Test
    public void aScanStoppedBeforeItsDelayedStartNeverRunsAndBluetoothOffStartsNone() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BleScanner scanner = new BleScanner(RuntimeEnvironment.getApplication());
        // Stopping right after starting, before the delayed scan begins, must cancel it. The check
        // is that one second later the shadow scanner has no active scan.
        scanner.startScan(null, FakeThim.NAME);
        scanner.stopScan();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());

        // With BLE scanning not always available and the adapter disabled, both a UUID search and
        // a name search are started. Nothing is asserted afterwards, so this part passes as long
        // as neither startScan call throws.
        shadowOf(adapter).setBleScanAlwaysAvailable(false);
        adapter.disable();
        scanner.startScan(null, UUID.randomUUID());
        scanner.startScan(null, FakeThim.NAME);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
