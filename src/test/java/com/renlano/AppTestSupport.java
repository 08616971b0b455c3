package com.renlano;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.database.ThimDatabaseHelper;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.ThimPreferences;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.device.FakeThim;
import stub.server.RestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test plumbing: one REST server replacement per test JVM, the API address pointed at it,
 * the app's singletons cleared between tests, and ways to read and tap the screen.
 */
public final class AppTestSupport {

    /**
     * One server for the whole JVM, started on first use and never stopped, so users and mails
     * stay on it across tests.
     */
    private static RestServer server;

    private AppTestSupport() {
    }

    /** Starts the server replacement once, points the app at it, and clears the app's singletons. */
    public static synchronized RestServer server() {
        if (server == null) {
            server = new RestServer();
            try {
                // Port 0 lets the system pick a free port; baseUrl() is read after the start, so
                // it holds the port that was picked.
                server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, not only on the first start, so each test gets the API address
        // however it reaches the server.
        System.setProperty("thim.api.url", server.baseUrl());
        return server;
    }

    /** Singletons keep the Context of the test that made them; each test starts without them. */
    public static void resetSingletons() {
        // Field names must match the static fields exactly; after a rename, NoSuchFieldException
        // comes back wrapped in IllegalStateException.
        setStatic(ThimNetworkService.class, "sThimNetworkService");
        setStatic(ThimPreferences.class, "instance");
        setStatic(BleService.class, "bleService");
        // The database helper is initialized again with the current test's Context rather than
        // cleared.
        ThimDatabaseHelper.initialize(ThimApplication.getContext());
    }

    private static void setStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // The null target works only because the fields are static; a null value leaves the
            // singleton unset.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and what background threads post to it) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        // Ten seconds of real time, not of the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Runs what was posted before each check, so a condition that a main-thread
                // callback makes true can turn true.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The pause lets background threads post their results before the next round.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper for a second, time for an answer in flight to come back, and fails if
     * handling it crashes (RxJava hands such a crash to the thread, not to the looper).
     */
    public static void settleWithoutCrash() throws InterruptedException {
        // An array, so the anonymous handler can write it.
        final Throwable[] crash = new Throwable[1];
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = thread.getUncaughtExceptionHandler();
        // Only this thread's handler is swapped; a crash on another thread is not caught here.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crash[0] = e;
            }
        });
        try {
            // 50 rounds of 20 ms make about one second.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                idle();
            }
        } finally {
            // Restored even when the sleep is interrupted.
            thread.setUncaughtExceptionHandler(before);
        }
        if (crash[0] != null) {
            throw new AssertionError("crashed", crash[0]);
        }
    }

    /** The texts of the shown TextViews (buttons included) in the activity's window, in order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /** The shown view whose text is exactly {@code text}, or null. */
    public static View viewWithText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), new ArrayList<String>(), found);
        for (View v : found) {
            // Every collected view is a TextView, so the cast holds; contentEquals compares with
            // the CharSequence without calling toString().
            if (text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    /** Waits for a shown view with that text, taps it, and runs the looper. */
    public static void tap(final Activity activity, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return viewWithText(activity, text) != null;
            }
        });
        // performClick() returns false when no click listener handles the view; that fails the
        // test instead of passing silently.
        View v = viewWithText(activity, text);
        if (!v.performClick()) {
            throw new AssertionError("nothing handles a tap on " + text);
        }
        idle();
    }

    /** The texts of the dialog shown last, or none when it is not showing. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog() still returns a dialog after it is dismissed; isShowing() leaves such
        // a dialog out.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts, null);
        }
        return texts;
    }

    /** Taps the button (or other view) with that text in the dialog shown last, and runs the looper. */
    public static void tapInDialog(String text) {
        List<View> found = new ArrayList<>();
        // With no dialog shown yet, getLatestDialog() is null and this throws
        // NullPointerException.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>(), found);
        for (View v : found) {
            if (text.contentEquals(((TextView) v).getText())) {
                // Unlike tap(), the result of performClick() is not checked here.
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + dialogTexts());
    }

    /**
     * The activity the app has started last, created and shown, or {@code current} when it started
     * none; {@code current} stays open below it unless it finished itself.
     */
    public static Activity follow(Activity current) {
        // getNextStartedActivity() takes the intent off the queue, so each start is followed once.
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = current;
        while (next != null) {
            // An intent with no component names no class to build, so following stops at the last
            // screen built.
            if (next.getComponent() == null) {
                return shown;
            }
            // setup() creates, starts, resumes and shows the activity.
            shown = (Activity) org.robolectric.Robolectric.buildActivity(classOf(next), next).setup().get();
            idle();
            // A screen may start another as soon as it is created; the loop follows the chain to
            // its end.
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return shown;
    }

    /**
     * Signs a new user up on the server replacement over HTTP, opens the activation link from its
     * mail log, logs in, and keeps the user id and access token as the app keeps them after a login.
     */
    public static int logInNewUser(String email) {
        RestServer restServer = server();
        // The server outlives the test, so the email has to be one not used before in this JVM.
        http("POST", restServer.baseUrl() + "auth/signup", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}");
        List<String> mails = restServer.mailLog();
        // Relies on the signup's mail being the newest in the log.
        String mail = mails.get(mails.size() - 1);
        // The link is everything after "link="; without it indexOf gives -1 and the substring
        // starts at -1 + 5 = 4.
        http("GET", mail.substring(mail.indexOf("link=") + "link=".length()), null);
        com.google.gson.JsonObject user = new com.google.gson.Gson().fromJson(http("POST", restServer.baseUrl() + "auth/login",
                "{\"email\":\"" + email + "\",\"password\":\"secret1\"}"), com.google.gson.JsonObject.class)
                .getAsJsonObject("userData");
        ThimPreferences prefs = ThimPreferences.getInstance(ThimApplication.getContext());
        // Saved as after a login, so later http() calls carry the Bearer token.
        prefs.savePreference("USER_ID", user.get("userId").getAsInt());
        prefs.savePreference("ACCESS_TOKEN", user.get("accessToken").getAsString());
        return user.get("userId").getAsInt();
    }

    /**
     * One HTTP exchange, with the logged-in user's access token when there is one; returns the body
     * of a 2xx reply and throws on any other.
     */
    public static String http(String method, String url, String json) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod(method);
            // Read on every call; the empty default means no Authorization header.
            String token = ThimPreferences.getInstance(ThimApplication.getContext()).getPreference("ACCESS_TOKEN", "");
            if (!token.isEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(json.getBytes("UTF-8"));
            }
            // Integer division: 204 / 100 = 2 passes, 302 / 100 = 3 and 404 / 100 = 4 throw.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException(method + " " + url + " -> " + connection.getResponseCode());
            }
            // "\\A" matches only at the start of the input, so next() returns the whole body; an
            // empty body gives "".
            java.util.Scanner scanner = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(android.content.Intent intent) {
        try {
            // The cast is not checked at run time; a class that is not an Activity fails only when
            // it is built.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        // A view that is not VISIBLE is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text are left out, so they can never match a text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order; this is the order texts() reports.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, views);
            }
        }
    }

    /**
     * The paired state without the pairing screens: the stand-in's address saved and BleService
     * bound and connected to it, its status, firmware version and serial number read. Needs
     * FakeThim.install().
     */
    public static void connectPairedFakeThim() {
        ThimPreferences.getInstance(ThimApplication.getContext()).savePreference("MAC_ADDRESS", FakeThim.ADDRESS);
        BleService.getInstance().setMacAddress(FakeThim.ADDRESS);
        // The cast needs the Context to be the Application.
        BleService.getInstance().bindService((android.app.Application) ThimApplication.getContext());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A connection alone is not enough; the saved serial number is taken as the sign
                // that the reads after connecting are done.
                return BleService.getInstance().isConnected() && !ThimPreferences.getInstance(ThimApplication.getContext())
                        .getPreference("SERIAL_NUMBER", "").isEmpty();
            }
        });
    }
}
