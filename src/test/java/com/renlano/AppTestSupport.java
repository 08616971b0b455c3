package com.renlano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.database.ThimDatabaseHelper;
import com.renlano.modelsapi.request.LoginRequestModel;
import com.renlano.modelsapi.request.SignUpRequestModel;
import com.renlano.modelsapi.response.UserData;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.ThimPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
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

    private static RestServer server;

    private AppTestSupport() {
    }

    /** Starts the server replacement once, points the app at it, and clears the app's singletons. */
    public static synchronized RestServer server() {
        if (server == null) {
            server = new RestServer();
            try {
                server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("thim.api.url", server.baseUrl());
        return server;
    }

    /**
     * A new account on the server replacement (signed up, activated through the link it mailed),
     * logged in and stored in the preferences as the login screen stores it (BaseFragment.saveTokens).
     * Call after server() and resetSingletons(); returns the user id.
     */
    public static int loggedInUser(String email, String password) {
        Context context = ThimApplication.getContext();
        APIService api = ThimNetworkService.getInstance(context).retrofit()
                .create(APIService.class);
        api.signUp(new SignUpRequestModel("Ada", "Lovelace", "Female",
                "10 December 1985", false, true, email, password, password)).toBlocking().first();
        List<String> mails = server.mailLog();
        String link = mails.get(mails.size() - 1).replaceFirst(".* link=", "");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("activation failed: " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        UserData user = api.login(
                new LoginRequestModel(email, password)).toBlocking().first().getUserData();
        ThimPreferences prefs = ThimPreferences.getInstance(context);
        prefs.savePreference("USER_DETAILS", new Gson().toJson(user));
        prefs.savePreference("USER_ID", user.getUserId());
        prefs.savePreference("ACCESS_TOKEN", user.getAccessToken());
        prefs.savePreference("REFRESH_TOKEN", user.getRefreshToken());
        return user.getUserId();
    }

    /**
     * The wearable stand-in, paired as the pairing screen leaves it: its address stored as
     * MAC_ADDRESS, BleService bound and connected, and its replies on (the app's first status
     * request has reached it). Call after resetSingletons().
     */
    public static FakeThim pairedThim() {
        final FakeThim thim = FakeThim.install();
        ThimPreferences.getInstance(ThimApplication.getContext()).savePreference("MAC_ADDRESS", FakeThim.ADDRESS);
        BleService.getInstance().setMacAddress(FakeThim.ADDRESS);
        BleService.getInstance().bindService(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BleService.getInstance().isConnected() && thim.lastCommand() != null;
            }
        });
        return thim;
    }

    /** Singletons keep the Context of the test that made them; each test starts without them. */
    public static void resetSingletons() {
        setStatic(ThimNetworkService.class, "sThimNetworkService");
        setStatic(ThimPreferences.class, "instance");
        setStatic(BleService.class, "bleService");
        ThimDatabaseHelper.initialize(ThimApplication.getContext());
    }

    private static void setStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and what background threads post to it) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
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
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts, null);
        }
        return texts;
    }

    /** Taps the button (or other view) with that text in the dialog shown last, and runs the looper. */
    public static void tapInDialog(String text) {
        List<View> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>(), found);
        for (View v : found) {
            if (text.contentEquals(((TextView) v).getText())) {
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
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = current;
        while (next != null) {
            if (next.getComponent() == null) {
                return shown;
            }
            shown = (Activity) org.robolectric.Robolectric.buildActivity(classOf(next), next).setup().get();
            idle();
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(android.content.Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, views);
            }
        }
    }
}
