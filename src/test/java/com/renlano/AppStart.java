package com.renlano;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import stub.device.FakeThim;
import stub.server.RestServer;

/**
 * The start command (see README): runs the manifest's launcher activity with the REST server
 * replacement and the wearable stand-in on this machine, takes the steps given in -Dclicks in turn,
 * prints each screen's texts and saves it as a picture under target/. A step taps the view showing
 * (or described by) that text, in the dialog on top if one is open; "Hint=text" types text into the
 * field with that hint; "@link" opens the link of the last mail the server sent, as its reader would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        RestServer server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        FakeThim.install();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.renlano", IntroActivity.class.getName());
        Activity activity = AppTestSupport.follow(Robolectric.buildActivity(IntroActivity.class, launch).setup().get());
        String clicks = System.getProperty("clicks", "");
        int step = 0;
        show(activity, "screen.png");
        for (String text : clicks.split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            step(server, activity, text.trim());
            activity = AppTestSupport.follow(activity);
            show(activity, "screen-" + (++step) + ".png");
        }
    }

    private static void step(RestServer server, final Activity activity, final String step) throws Exception {
        if (step.equals("@link")) {
            List<String> mails = server.mailLog();
            String mail = mails.get(mails.size() - 1);
            InputStream in = new URL(mail.substring(mail.indexOf("link=") + "link=".length())).openStream();
            in.close();
            return;
        }
        final int equals = step.indexOf('=');
        final String label = equals > 0 ? step.substring(0, equals) : step;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(top(activity), label) != null;
            }
        });
        View view = find(top(activity), label);
        if (equals > 0) {
            ((EditText) view).setText(step.substring(equals + 1));
        } else if (!view.performClick() && !(view instanceof Checkable)) {
            // a check box toggles without a click listener
            throw new AssertionError("nothing handles a tap on " + label);
        }
        AppTestSupport.idle();
    }

    /** The window of the open dialog, or else of the activity. */
    private static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The shown view whose text, hint or content description is label; one that takes taps first. */
    private static View find(View root, String label) {
        View found = find(root, label, true);
        return found != null ? found : find(root, label, false);
    }

    private static View find(View view, String label, boolean clickable) {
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
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream(new File("target", file));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   saved target/" + file);
    }

    private static void printTexts(View view) {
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
