package com.renlano;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.renlano.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.device.FakeThim;
import stub.server.RestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the manifest's launcher activity with the REST server
 * replacement and the wearable stand-in on this machine, takes the steps given in -Dclicks in turn,
 * about a second apart, prints each screen's texts and the posted notifications and saves the
 * screen as a picture under target/. A step taps the view showing (or described by) that text, in
 * the dialog on top if one is open, or its nearest ancestor that takes taps, or the list item it is
 * in; "Hint=text" types text into the field with that hint; "@link" opens the link of the last mail
 * the server sent, as its reader would; "@wait=N" lets N seconds pass; "@back" presses Back;
 * "@picture" answers the open gallery chooser with a picture; "@notification" taps the latest
 * notification. While a step waits for its text, the main looper's clock runs along. Each
 * permission the app asks for is granted, as a user tapping Allow would. -Dsessions gives the
 * wearable stand-in recorded sessions; -Dfirmware a version the server replacement serves as its
 * latest release.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Activities shown, the top one first */
    private final Deque<Activity> shown = new ArrayDeque<>();
    /**
     * getLastRequestedPermission keeps returning the same request on every tick, so each request
     * is answered only once.
     */
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();

    @Test
    public void start() throws Exception {
        RestServer server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        FakeThim thim = FakeThim.install();
        String sessions = System.getProperty("sessions", "");
        // Sessions are separated by ";", and the words of one session by whitespace.
        for (String session : sessions.split(";")) {
            if (!session.trim().isEmpty()) {
                addSession(thim, session.trim().split("\\s+"));
            }
        }
        String firmware = System.getProperty("firmware", "");
        if (!firmware.isEmpty()) {
            // Set before the launch below, so the app never sees the server without this release.
            server.setFirmware(firmware, firmwareZip(firmware));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.renlano", IntroActivity.class.getName());
        shown.push(Robolectric.buildActivity(IntroActivity.class, launch).setup().get());
        // Old screens are removed so that pictures left by an earlier, longer run do not mix with
        // this run's.
        File[] old = new File("target").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            if (old[i].getName().startsWith("screen")) {
                old[i].delete();
            }
        }
        String clicks = System.getProperty("clicks", "");
        int step = 0;
        // screen.png is the launch state; step pictures are numbered from 1.
        show(settle(), "screen.png");
        for (String text : clicks.split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            step(server, text.trim());
            show(settle(), "screen-" + (++step) + ".png");
        }
    }

    /** A user looks about a second before the next tap; the app's clock runs along, and the real one. */
    private Activity settle() throws InterruptedException {
        pass(1000);
        return next();
    }

    /** The time passes on both clocks. */
    private void pass(int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 20) {
            tick();
        }
    }

    /** 20 ms pass on both clocks; then what the app started shows and its permission requests are answered. */
    private void tick() throws InterruptedException {
        Thread.sleep(20);
        // idleMainLooper runs the tasks due within these 20 ms on the app's clock. The sleep lets
        // work on real threads, such as the server's, keep pace.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        next();
    }

    /**
     * One session: "tracking|nap|retraining yyyy-MM-dd HH:mm" and then its values: tracking, its
     * readings; nap, the time to fall asleep, the nap time and the chosen duration (s); retraining,
     * each trial as start offset/duration/value.
     */
    private static void addSession(FakeThim thim, String[] words) throws Exception {
        Calendar start = Calendar.getInstance();
        start.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(words[1] + " " + words[2]));
        // Each value word splits on "/", so "0/30/2" becomes {0, 30, 2}; tracking and nap use only
        // the first number of each word.
        int[][] values = new int[words.length - 3][];
        for (int i = 3; i < words.length; i++) {
            String[] parts = words[i].split("/");
            values[i - 3] = new int[parts.length];
            for (int j = 0; j < parts.length; j++) {
                values[i - 3][j] = Integer.parseInt(parts[j]);
            }
        }
        if (words[0].equals("retraining")) {
            thim.addRetrainingSession(start, values);
            return;
        }
        int[] numbers = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            numbers[i] = values[i][0];
        }
        if (words[0].equals("nap")) {
            // A nap needs three value words; fewer throws ArrayIndexOutOfBoundsException.
            thim.addPowerNapSession(start, numbers[0], numbers[1], numbers[2]);
        } else if (words[0].equals("tracking")) {
            thim.addTrackingSession(start, numbers);
        } else {
            throw new IllegalArgumentException("no session kind " + words[0]);
        }
    }

    /** A release as the server hands it: a zip with the firmware image. */
    private static byte[] firmwareZip(String version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("firmware.bin"));
        // The image's content is just the version text.
        zip.write(version.getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Shows what the app started, answers its permission requests, and goes back from finished
     * activities, handing a result to the one that asked for it.
     */
    private Activity next() {
        Activity top = AppTestSupport.follow(shown.peek());
        // When follow returns a different activity, the app has started a new one, and it becomes
        // the top.
        if (top != shown.peek()) {
            shown.push(top);
        }
        allow(top);
        // The bottom activity is never popped, so there is always a screen to show.
        while (shown.size() > 1 && shown.peek().isFinishing()) {
            Activity done = shown.pop();
            ShadowActivity.IntentForResult asked;
            do {
                asked = shadowOf(shown.peek()).getNextStartedActivityForResult();
            } while (asked != null && !done.getComponentName().equals(asked.intent.getComponent()));
            if (asked != null) {
                shadowOf(shown.peek()).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                AppTestSupport.idle();
            }
        }
        // Finished activities below the top are dropped without delivering any result.
        for (Iterator<Activity> below = shown.descendingIterator(); below.hasNext(); ) {
            Activity activity = below.next();
            if (activity != shown.peek() && activity.isFinishing()) {
                below.remove();
            }
        }
        return shown.peek();
    }

    /** Answers the activity's last permission request as a user tapping Allow. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && answered.add(request)) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            AppTestSupport.idle();
        }
    }

    private void step(RestServer server, String step) throws Exception {
        Activity activity = next();
        if (step.equals("@link")) {
            List<String> mails = server.mailLog();
            String mail = mails.get(mails.size() - 1);
            // Everything after "link=" to the end of the mail is taken as the URL. Opening it is
            // the click, so nothing is read.
            InputStream in = new URL(mail.substring(mail.indexOf("link=") + "link=".length())).openStream();
            in.close();
            return;
        }
        if (step.equals("@back")) {
            activity.onBackPressed();
            AppTestSupport.idle();
            return;
        }
        if (step.startsWith("@wait=")) {
            // "@wait=3" passes 3000 ms, that is 150 ticks of 20 ms.
            pass(Integer.parseInt(step.substring("@wait=".length())) * 1000);
            return;
        }
        if (step.equals("@picture")) {
            ShadowActivity.IntentForResult chooser;
            do {
                chooser = shadowOf(activity).getNextStartedActivityForResult();
            } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
            if (chooser == null) {
                throw new AssertionError("no gallery chooser is open");
            }
            Uri picked = Uri.parse("content://media/external/images/media/1");
            Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(0, 150, 136));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // The picture is served as a JPEG under the content Uri, so the app's content resolver
            // can open what the chooser returned.
            shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
            AppTestSupport.idle();
            return;
        }
        if (step.equals("@notification")) {
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification latest = null;
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                // With >=, the last of several notifications with the same time wins.
                if (latest == null || posted.getNotification().when >= latest.getNotification().when) {
                    latest = posted;
                }
            }
            if (latest == null) {
                throw new AssertionError("no notification is posted");
            }
            // Cancelled first, as the system does on a tap when auto cancel is set.
            if ((latest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                manager.cancel(latest.getTag(), latest.getId());
            }
            latest.getNotification().contentIntent.send();
            AppTestSupport.idle();
            return;
        }
        int equals = step.indexOf('=');
        // The split is at the first '=', so "Email=a=b" types "a=b" into the field with hint
        // Email. A step starting with '=' is taken whole as a label.
        String label = equals > 0 ? step.substring(0, equals) : step;
        View view;
        // Retries for a little over 30 s of ticks, about 1500 rounds. Calling next() each round
        // lets a newly started activity or dialog be searched.
        for (int waited = 0; (view = find(top(next()), label)) == null; waited += 20) {
            if (waited > 30000) {
                throw new AssertionError("no " + label + " on the screen");
            }
            tick();
        }
        // The cast needs the matched view to be an EditText; any other view throws
        // ClassCastException.
        if (equals > 0) {
            ((EditText) view).setText(step.substring(equals + 1));
        } else if (!tap(view) && !(view instanceof Checkable)) {
            // a check box toggles without a click listener
            throw new AssertionError("nothing handles a tap on " + label);
        }
        AppTestSupport.idle();
    }

    /** Taps the view or its nearest ancestor that takes taps, or clicks the list item it is in. */
    private static boolean tap(View view) {
        // The walk stops at the first view that is clickable or is a direct child of an
        // AdapterView, which then takes the tap as an item click.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                return v.performClick();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    /** The window of the open dialog, or else of the activity. */
    private static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it is used only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The shown view whose text, hint or content description is label; one that takes taps first. */
    private static View find(View root, String label) {
        // Searching clickable views first lets a button win over a plain label with the same text.
        View found = find(root, label, true);
        return found != null ? found : find(root, label, false);
    }

    private static View find(View view, String label, boolean clickable) {
        // A view that is invisible or gone hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((!clickable || view.isClickable())
                && (label.contentEquals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && (label.contentEquals(((TextView) view).getText())
                || label.contentEquals(String.valueOf(((TextView) view).getHint()))))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(Activity activity, String file) throws Exception {
        AppTestSupport.idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        for (String text : AppTestSupport.texts(activity)) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   -- dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            System.out.println("   -- notification: " + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        View root = activity.getWindow().getDecorView();
        // At the configured w360dp-h640dp-xhdpi, 2 px per dp, the screen is 720 by 1280 pixels.
        // createBitmap throws if the view has zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream(new File("target", file));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   saved target/" + file);
    }

    private static void printTexts(View view) {
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
