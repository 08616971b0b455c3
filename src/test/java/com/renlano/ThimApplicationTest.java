/*
 * Checks that restarting the application with a saved access token and MAC address brings
 * BleService back to a connection with that address. Before the test, the cached singletons are
 * cleared and a new FakeThim is installed, so the restart finds only what the preferences hold.
 */
package com.renlano;

import com.renlano.bluetoothmanager.BleService;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.device.FakeThim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start connects the wearable paired before (J6 kept across restarts). */
@RunWith(RobolectricTestRunner.class)
public class ThimApplicationTest {

    @Before
    public void setUp() {
        // Without this, BleService and ThimPreferences from an earlier test would survive, and the
        // restart could reuse an old connection instead of building one from the saved address.
        AppTestSupport.resetSingletons();
        FakeThim.install();
    }

    @Test
    public void theStartReconnectsThePairedDevice() {
        ThimPreferences prefs = ThimPreferences.getInstance(RuntimeEnvironment.getApplication());
        // A token and the FakeThim address are saved the way an earlier logged-in, paired run
        // leaves them.
        prefs.savePreference("ACCESS_TOKEN", "token");
        prefs.savePreference("MAC_ADDRESS", FakeThim.ADDRESS);
        // The process starts again with what the last run saved
        ((ThimApplication) RuntimeEnvironment.getApplication()).onCreate();
        // One second of main-looper time lets the connection work posted during onCreate finish
        // before the asserts run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(BleService.getInstance().isConnected());
        assertEquals(FakeThim.ADDRESS, BleService.getInstance().getMacAddress());
    }
}
