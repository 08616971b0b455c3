package com.renlano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renlano.activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.device.FakeThim;

/**
 * The start command (see README): runs the manifest's launcher activity with the REST server
 * replacement and the wearable stand-in on this machine, taps the texts given in -Dclicks in turn,
 * prints each screen's texts and saves it as a picture under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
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
            AppTestSupport.tap(activity, text.trim());
            activity = AppTestSupport.follow(activity);
            show(activity, "screen-" + (++step) + ".png");
        }
    }

    private static void show(Activity activity, String file) throws Exception {
        AppTestSupport.idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        for (String text : AppTestSupport.texts(activity)) {
            System.out.println("   " + text);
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
}
