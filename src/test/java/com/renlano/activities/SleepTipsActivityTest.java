/*
 * Logs in a new user on the RestServer, opens the sleep tips screen and reads each tip row's
 * typeface: bold marks an unread tip and plain a read one. Tips get marked read in two ways, by a
 * PUT to the server before the screen opens and by a tap on a row. The server's tip list is then
 * queried for the read flag stored under each tip id, and a second screen must show the same
 * marks.
 */
package com.renlano.activities;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.modelsapi.response.NotificationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J28: the sleep tips screen lists the server's tips with their read state; a tap marks one read. */
@RunWith(RobolectricTestRunner.class)
public class SleepTipsActivityTest {

    private static final String REGULAR = "Keep a regular schedule";
    private static final String LIGHT = "Mind the light";
    private static final String NAPS = "Short naps";

    /**
     * Set only by the first test; serverRead builds its URL from it.
     */
    private int userId;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void tipsAreListedWithTheirReadStateAndOneIsMarkedRead() {
        userId = AppTestSupport.logInNewUser("tips@example.com");
        // read earlier on another phone
        AppTestSupport.http("PUT", AppTestSupport.server().baseUrl() + "api/v1/tip/read/" + userId + "?Id=2", null);

        SleepTipsActivity activity = open();
        // Only LIGHT, marked read through the PUT with Id=2, is plain; the other two rows are
        // bold.
        assertTrue(isBold(activity, REGULAR));
        assertFalse(isBold(activity, LIGHT));
        assertTrue(isBold(activity, NAPS));

        ListView list = activity.findViewById(R.id.lv_tips);
        for (int i = 0; i < list.getCount(); i++) {
            // Only the REGULAR row is clicked, while every row's type is checked as NORMAL on the
            // same pass.
            if (((NotificationModel) list.getItemAtPosition(i)).getHeader().equals(REGULAR)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
            assertEquals("NORMAL", ((NotificationModel) list.getItemAtPosition(i)).getType());
        }
        AppTestSupport.idle();
        assertFalse(isBold(activity, REGULAR));
        assertTrue(isBold(activity, NAPS));
        // The server side is polled until tip 1 is read; tip 3 was never tapped and must stay
        // unread.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serverRead(1);
            }
        });
        assertFalse(serverRead(3));

        // shown again, the tips stay as they were marked
        SleepTipsActivity again = open();
        // A fresh screen checks that the read marks outlast the first one.
        assertEquals(3, ((ListView) again.findViewById(R.id.lv_tips)).getCount());
        assertFalse(isBold(again, REGULAR));
        assertFalse(isBold(again, LIGHT));
        assertTrue(isBold(again, NAPS));
    }

    @Test
    public void tipsAreListedOnAPhoneWithNoLanguageSet() {
        AppTestSupport.logInNewUser("tips-no-language@example.com");
        Locale.setDefault(Locale.ROOT);
        // With Locale.ROOT the screen must still list all three tips.
        assertEquals(3, ((ListView) open().findViewById(R.id.lv_tips)).getCount());
    }

    private SleepTipsActivity open() {
        // Waits until the NAPS row exists, which is taken as the sign that the list has been
        // filled.
        final SleepTipsActivity activity = Robolectric.buildActivity(SleepTipsActivity.class).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(activity, NAPS) != null;
            }
        });
        return activity;
    }

    private static View row(SleepTipsActivity activity, String header) {
        for (String text : AppTestSupport.texts(activity)) {
            // A row's text is its header, a line break and then more text, so the prefix match on
            // header plus "\n" finds the row. Returns null while no row matches, which open polls
            // on.
            if (text.startsWith(header + "\n")) {
                return AppTestSupport.viewWithText(activity, text);
            }
        }
        return null;
    }

    private static boolean isBold(SleepTipsActivity activity, String header) {
        // The typeface style is masked with BOLD, so any bold style counts. The row must already
        // be shown when this is called.
        return (((TextView) row(activity, header)).getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private boolean serverRead(int tipId) {
        JsonArray tips = new Gson().fromJson(AppTestSupport.http("GET",
                AppTestSupport.server().baseUrl() + "api/v1/tipList/" + userId + "?localization=en", null),
                JsonObject.class).getAsJsonArray("data");
        // Tip ids map to array positions as id minus one, for example tip 1 is element 0, so the
        // server must return the tips in id order.
        return tips.get(tipId - 1).getAsJsonObject().get("read").getAsBoolean();
    }
}
