/*
 * Drives the settings screen's action for stopping the wearable's running program against a fake
 * device, and checks what the device received. Each test installs the fake and, in two of the
 * three tests, connects it. It then opens settings through UserProfileFragmentTest.openSettings,
 * taps the action and answers the dialog. Last, it reads back from the fake its last command, its
 * running program or its stored session count.
 */
package com.renlano.fragments.settings;

import android.app.Activity;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stub.device.FakeThim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J25 stop the running program. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void stopSendsTheStopCommandAndTheDeviceGoesIdle() {
        FakeThim thim = FakeThim.install();
        AppTestSupport.connectPairedFakeThim();
        // The fake starts out busy, so the stop action has a program to end.
        thim.setRunningProgram(FakeThim.TRACKING);
        Activity settings = UserProfileFragmentTest.openSettings();
        AppTestSupport.tap(settings, "Stop the running program");
        AppTestSupport.tapInDialog(settings.getString(R.string._continue));
        // The exact bytes the fake received last, compared byte for byte, so any change to the
        // command framing fails here.
        assertArrayEquals(new byte[]{0x55, 0x00, 0x0E, 0x00, 0x00}, thim.lastCommand());
        assertEquals(FakeThim.NO_PROGRAM, thim.runningProgram());
    }

    /** After a stop with reset, Get data on the busy wearable still stops it and gets its data. */
    @Test
    public void getDataAfterAStopWithResetRetrievesTheSessions() {
        final FakeThim thim = FakeThim.install();
        AppTestSupport.connectPairedFakeThim();
        thim.setRunningProgram(FakeThim.TRACKING);
        Activity settings = UserProfileFragmentTest.openSettings();
        AppTestSupport.tap(settings, "Stop the running program");
        AppTestSupport.tapInDialog(settings.getString(R.string._continue));
        // After the stop, the program is set running again, so the wearable is busy once more when
        // Get data is tapped.
        thim.setRunningProgram(FakeThim.TRACKING);
        thim.addTrackingSession(RetrieveDataTest.at(6, 22, 10), 100, 200, 300);
        // A current-status request is written straight through the BleService singleton, and the
        // looper is idled before the dialog button is tapped.
        BleService.getInstance().writeCharacteristic(new BleRequest().getCurrentStatus());
        AppTestSupport.idle();
        AppTestSupport.tapInDialog(settings.getString(R.string.get_data));
        // Passes once the fake holds no sessions, meaning the one added above was read off it;
        // this test has no other check.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return thim.storedSessions() == 0;
            }
        });
    }

    @Test
    public void stopWithoutConnectedDeviceSendsNothing() {
        // connectPairedFakeThim is not called, so the app has no connected device; lastCommand
        // stays null only if nothing at all was written to the fake.
        FakeThim thim = FakeThim.install();
        Activity settings = UserProfileFragmentTest.openSettings();
        AppTestSupport.tap(settings, "Stop the running program");
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.thim_not_connected_alert)));
        assertNull(thim.lastCommand());
    }
}
