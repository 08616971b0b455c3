/*
 * Tests the My wearable screen reached from Settings against the fake wearable FakeThim and the
 * stub REST server, which supplies the latest firmware version and file. setUp installs the fake
 * device and logs in a new account. Each test then sets the device's state and the server's
 * firmware before openMyThim, which waits for the firmware check to answer. Dialog steps go
 * through tapDialogButton and waitForAlert, which both act on the latest dialog Robolectric
 * recorded, so each tap must follow the wait for its own dialog. The last test runs
 * SaveFirmwareTask on its own against a local HTTP server.
 */
package com.renlano.fragments.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.DeviceConnectingActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.bluetoothmanager.DfuService;
import com.renlano.customviews.ProgressDialog;
import com.renlano.utils.SaveFirmwareTask;
import com.renlano.utils.ThimPreferences;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.device.FakeThim;
import stub.server.RestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 device status, J24 unpair, J26 firmware update, on the My wearable screen from Settings. */
@RunWith(RobolectricTestRunner.class)
public class MyThimMenuFragmentTest {

    /**
     * Counter that goes into each login address; being static, its value carries across setUp
     * calls while the class stays loaded.
     */
    private static int accounts;
    private RestServer server;
    private FakeThim thim;

    @Before
    public void setUp() {
        // The returned stub server is kept so that tests can set the firmware it offers.
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        thim = FakeThim.install();
        AppTestSupport.logInNewUser("device" + (++accounts) + "@example.com");
        // Coarse location is granted in the shadow application before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Settings, then the My wearable item, once the firmware tile has the server's answer. */
    private Activity openMyThim() {
        final Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppTestSupport.tap(settings, "My wearable");
        // The firmware tile starts with the placeholder firmware_check_desc, and a change of its
        // text means the server has answered.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String firmware = ((TextView) settings.findViewById(R.id.firm_ware_desc_tv)).getText().toString();
                return !firmware.equals(settings.getString(R.string.firmware_check_desc));
            }
        });
        return settings;
    }

    @Test
    public void statusShowsTheDevicesBatterySerialAndFirmware() {
        // A battery level of 42 must appear on the status tile as "42%\nBattery".
        thim.setBattery(42);
        AppTestSupport.connectPairedFakeThim();
        // The server offers the version the device reports, so the tile says up to date.
        server.setFirmware("1.0.0", new byte[]{1});
        List<String> texts = AppTestSupport.texts(openMyThim());
        assertTrue(texts.toString(), texts.contains("Serial No: TH0000000001"));
        assertTrue(texts.toString(), texts.contains("Connected"));
        assertTrue(texts.toString(), texts.contains("42%\nBattery"));
        assertTrue(texts.toString(), texts.contains("Firmware up to date"));
        assertTrue(texts.toString(), texts.contains("Tap here to check for updates.\nCurrent version: 1.0.0"));
    }

    @Test
    public void versionsAreComparedByNumberNotText() {
        thim.setFirmwareVersion("1.0.9");
        AppTestSupport.connectPairedFakeThim();
        // As text "1.0.10" sorts before "1.0.9", but compared part by part 10 beats 9, so an
        // update must be offered.
        server.setFirmware("1.0.10", new byte[]{1});
        Activity screen = openMyThim();
        assertTrue(AppTestSupport.texts(screen).contains("Update firmware"));
        assertTrue(AppTestSupport.texts(screen).contains("Current version: 1.0.9\nNew release: 1.0.10\n"));
    }

    @Test
    public void anUpToDateDeviceIsToldSo() {
        AppTestSupport.connectPairedFakeThim();
        server.setFirmware("1.0.0", new byte[]{1});
        openMyThim().findViewById(R.id.item_firmware_update).performClick();
        // The confirm dialog's positive button starts the check, and the alert that follows names
        // the current version.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Your firmware (version 1.0.0) is up to date.", waitForAlert());
    }

    @Test
    public void unpairClearsTheSavedDeviceAndItPairsAgain() {
        AppTestSupport.connectPairedFakeThim();
        server.setFirmware("1.0.0", new byte[]{1});
        Activity screen = openMyThim();
        screen.findViewById(R.id.item_link_device).performClick();
        // "Are you sure": the device then reports no program and no data, so it is unpaired
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The saved device details live in the preferences that are read below.
        final ThimPreferences prefs = ThimPreferences.getInstance(screen);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unpairing finishes after the device's replies, and the cleared MAC address marks
                // the end.
                return prefs.getPreference("MAC_ADDRESS", "").isEmpty();
            }
        });
        assertEquals("", prefs.getPreference("SERIAL_NUMBER", ""));
        assertEquals("", prefs.getPreference("DEVICE_FIRMWARE_VERSION", ""));
        assertFalse(BleService.getInstance().isConnected());
        // The screen started after unpairing reports the result.
        assertTrue(AppTestSupport.texts(AppTestSupport.follow(screen)).contains("Your wearable is unpaired"));

        // Without a saved device the same tile opens pairing
        screen = openMyThim();
        // With no saved device left, the same tile now offers Search.
        screen.findViewById(R.id.item_link_device).performClick();
        AppTestSupport.tap(screen, "Search");
        Activity pairing = AppTestSupport.follow(screen);
        // Each poll moves the main looper 500 ms, past the scan delay, and pairing counts as done
        // when the fake's address is saved again.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The scan starts 0.4 s after Search
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return FakeThim.ADDRESS.equals(prefs.getPreference("MAC_ADDRESS", ""));
            }
        });
        assertTrue(AppTestSupport.texts(pairing).contains("Your wearable is paired"));
    }

    @Test
    public void unpairDownloadsTheUnsyncedDataFirst() {
        // One stored tracking session makes the device report unsynced data, so unpair first
        // offers to fetch it.
        thim.addTrackingSession(Calendar.getInstance(), 100, 900, 1500);
        AppTestSupport.connectPairedFakeThim();
        server.setFirmware("1.0.0", new byte[]{1});
        Activity screen = openMyThim();
        screen.findViewById(R.id.item_link_device).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.unsynced_data_alert), waitForAlert());
        // "Get data"
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        final ThimPreferences prefs = ThimPreferences.getInstance(screen);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getPreference("MAC_ADDRESS", "").isEmpty();
            }
        });
        // Get data fetched the session before unpairing, which leaves the device empty.
        assertEquals(0, thim.storedSessions());
    }

    @Test
    public void updateReachesTheDfuServiceWithTheDownloadedFile() throws Exception {
        AppTestSupport.connectPairedFakeThim();
        byte[] zip = {0x50, 0x4B, 0x03, 0x04, 7, 7, 7};
        // 1.1.0 is newer than the device's 1.0.0, so the update is offered; the file bytes are
        // compared whole at the end.
        server.setFirmware("1.1.0", zip);
        Activity screen = openMyThim();
        screen.findViewById(R.id.item_firmware_update).performClick();
        // The first positive tap starts the check; the second accepts the update once the alert is
        // shown.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForAlert();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The trigger goes out 1.5 s after the download; the scan for the bootloader starts
        // 0.4 s after the device drops the link
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return thim.inBootloader();
            }
        });
        // One more second of main looper time covers the 0.4 s before the bootloader scan, giving
        // the DFU service time to be started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services were started earlier in the test, so each one is taken off the queue
        // until the DfuService intent turns up or the queue is empty.
        while (dfu != null && !dfu.getComponent().getClassName().equals(DfuService.class.getName())) {
            dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue(dfu != null);
        assertEquals(FakeThim.BOOTLOADER_ADDRESS, dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
        File file = new File(dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH"));
        // The download is saved under the version name plus ".zip".
        assertEquals("1.1.0.zip", file.getName());
        assertArrayEquals(zip, Files.readAllBytes(file.toPath()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // Cancel asks the update service to abort; it may still report its state
        final int[] action = {0};
        LocalBroadcastManager.getInstance(screen).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                action[0] = intent.getIntExtra(DfuBaseService.EXTRA_ACTION, 0);
            }
        }, new android.content.IntentFilter(DfuBaseService.BROADCAST_ACTION));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // A progress report arriving after Cancel, sent from the bootloader address as the update
        // service would send it, must not bring the dialog back.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, FakeThim.BOOTLOADER_ADDRESS)
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_CONNECTING));
        AppTestSupport.idle();
        assertEquals(DfuBaseService.ACTION_ABORT, action[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firmwareSentWithoutAContentLengthIsSavedWhole() throws Exception {
        final byte[] zip = {0x50, 0x4B, 0x03, 0x04, 7, 7, 7};
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of 0 makes the JDK server send the body in chunks with no
                // Content-Length header, which is the case under test.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(zip);
                exchange.close();
            }
        });
        chunked.start();
        // The listener stores the saved path here; it stays null until the download completes.
        final String[] saved = {null};
        new SaveFirmwareTask("1.2.0", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/1.2.0.zip",
                new SaveFirmwareTask.FirmwareFileListener() {
                    @Override
                    public void onFirmwareDownload(String filePath) {
                        saved[0] = filePath;
                    }
                }).execute();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved[0] != null;
            }
        });
        // stop(0) closes the server without waiting for open exchanges.
        chunked.stop(0);
        assertArrayEquals(zip, Files.readAllBytes(new File(saved[0]).toPath()));
    }

    private static void tapDialogButton(int which) {
        // The latest dialog must be an AlertDialog, or the cast fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        AppTestSupport.idle();
    }

    /** The message of the alert dialog shown once the server has answered. */
    private static String waitForAlert() {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing();
            }
        });
        // Reads the alert's message view once the wait has seen it showing.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
