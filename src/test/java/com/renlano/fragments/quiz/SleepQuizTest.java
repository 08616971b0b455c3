/*
 * Tests the sleep quiz opened from SettingsActivity for a user logged in with
 * AppTestSupport.logInNewUser. The full-quiz test first fixes the default time zone so the clock
 * reads 12:30. It then walks the 11 question pages, setting rating bars and dragging a number
 * wheel, and checks the score shown. It also reads back the answers stored on the server
 * replacement through its quiz-result API, and checks that a second quiz in the same week is
 * refused with an alert. Other tests check that an early Next is ignored, and that results posted
 * straight to the server are listed newest first.
 */
package com.renlano.fragments.quiz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.customviews.ThimRatingBar;
import com.renlano.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16, J17: the sleep quiz from Settings, its score, the stored results and the weekly limit. */
@RunWith(RobolectricTestRunner.class)
public class SleepQuizTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        // Passing null makes TimeZone fall back to the system default, undoing the zone set by the
        // full-quiz test.
        TimeZone.setDefault(null);
    }

    @Test
    public void fullQuizIsScoredAndStoredAndASecondOneThatWeekIsRefused() {
        // a zone where it is now 12:30, so the time pickers open on the 12 o'clock hour
        long day = 24 * 3600000L, offset = Math.floorMod(day / 2 + 1800000 - System.currentTimeMillis(), day);
        // offset is (12:30 − now) mod one day, so now + offset reads 12:30, and it is then folded
        // into the range −12 h to +12 h. Example: at 03:00 UTC the offset is +9:30; at 20:00 UTC
        // it is 16:30, which becomes −7:30; both give 12:30 local.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "X"));
        int userId = AppTestSupport.logInNewUser("quiz-full@example.com");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppTestSupport.tap(activity, "Sleep quiz");
        takeQuiz(activity);
        AppTestSupport.waitFor(shows(activity, "Q1 of 11"));
        // the pages are attached 300 ms after the questions screen resumes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // bars and ratings are indexed by page. Pages 0–5 have no bars, page 6 has three and pages
        // 7–10 one each, and ratings[p][i] goes to bars[p][i]. These ratings add up to
        // 1+2+3+4+0+2+1 = 13, the score waited for below.
        int[][] bars = {{}, {}, {}, {}, {}, {},
                {R.id.diff_fall_asleep_rating_bar, R.id.diff_stay_asleep_rating_bar, R.id.wake_up_early_rating_bar},
                {R.id.worry_sleep_rating_bar}, {R.id.sleep_interfere_rating_bar}, {R.id.noticeSleepBar},
                {R.id.sleep_dissatisfied_rating_bar}};
        int[][] ratings = {{}, {}, {}, {}, {}, {}, {1, 2, 3}, {4}, {0}, {2}, {1}};
        // Pages are found as the pager's child at their index, which needs every page attached;
        // hence the 300 ms idle above.
        View pager = activity.findViewById(R.id.sleep_quiz_pager);
        for (int page = 0; page < 11; page++) {
            // The header must read Q1 to Q11 in turn, so each Next advanced exactly one page.
            assertTrue(AppTestSupport.texts(activity).contains("Q" + (page + 1) + " of 11"));
            if (page == 5) {
                // the number wheel is dragged up by two items, with no listener on the picker
                View wheel = ((android.view.ViewGroup) pager).getChildAt(page).findViewById(R.id.loop_view_number);
                // item is 2 × 18 sp in pixels. The touch goes down at y = 3·item and ends at y =
                // item, a drag of 2·item, with the events 1 s apart.
                float item = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics());
                float[][] moves = {{MotionEvent.ACTION_DOWN, 3 * item}, {MotionEvent.ACTION_MOVE, item}, {MotionEvent.ACTION_MOVE, item}, {MotionEvent.ACTION_UP, item}};
                for (int i = 0; i < moves.length; i++) {
                    wheel.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000, (int) moves[i][0], 10, moves[i][1], 0));
                }
                // Idling a second lets the wheel settle; its answer is later stored as 2.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // A rating is chosen by setting progress on the SeekBar inside each bar; pages without
            // bars skip this.
            for (int i = 0; i < bars[page].length; i++) {
                View bar = ((android.view.ViewGroup) pager).getChildAt(page).findViewById(bars[page][i]);
                ((SeekBar) bar.findViewById(R.id.seek_bar)).setProgress(ratings[page][i]);
            }
            AppTestSupport.tap(activity, "Next");
        }

        AppTestSupport.waitFor(shows(activity, "Score: 13"));
        // The result is read back over HTTP from the server replacement; data[0] is taken as this
        // user's only stored quiz.
        JsonObject stored = new Gson().fromJson(AppTestSupport.http("GET",
                AppTestSupport.server().baseUrl() + "api/v1/quizResult/get/" + userId, null), JsonObject.class)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(13, stored.get("score").getAsInt());
        // answers is a JSON array kept as a string inside the result, with one entry per question.
        JsonArray answers = new Gson().fromJson(stored.get("answers").getAsString(), JsonArray.class);
        assertEquals(11, answers.size());
        // The first answer starts with the 12 o'clock hour because the zone puts now at 12:30 and
        // the picker is left as it opened.
        assertTrue(answers.get(0).getAsString(), answers.get(0).getAsString().startsWith("12:"));
        assertEquals("2", answers.get(5).getAsString());
        // No entry may be JSON null, including pages where the test changed nothing.
        assertFalse(answers.contains(com.google.gson.JsonNull.INSTANCE));
        // The three ratings of page 7 are stored together as the one string {1, 2, 3}.
        assertEquals("{1, 2, 3}", answers.get(6).getAsString());
        assertEquals("4", answers.get(7).getAsString());
        assertEquals("1", answers.get(10).getAsString());

        // Back from the results restarts the quiz at question 1; Back again is the menu
        AppTestSupport.tap(activity, "Back");
        AppTestSupport.waitFor(shows(activity, "Q1 of 11"));
        // The second Back returns to the quiz menu, so the quiz can be tried again within the same
        // week.
        AppTestSupport.tap(activity, "Back");
        takeQuiz(activity);
        // The wait looks for a showing dialog with a message view that is not a ProgressDialog, so
        // it stops only on the alert.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)
                        && dialog.findViewById(android.R.id.message) != null;
            }
        });
        assertEquals(activity.getString(R.string.sleep_quiz_week_alert),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(AppTestSupport.texts(activity).contains("Q1 of 11"));
        assertEquals(0, new ThimRatingBar(activity).getRating());
    }

    @Test
    public void nextBeforeThePagesAreAttachedIsIgnored() {
        AppTestSupport.logInNewUser("quiz-early@example.com");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The questions fragment is launched and committed at once, so the click below falls
        // inside the 300 ms before the pages attach.
        activity.launchFragment(new SleepQuizQuestionsFragment(), "SLEEP_QUIZ_QUESTIONS", true);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Next, within the 300 ms after the questions screen resumes
        activity.findViewById(R.id.bottom_bar_bt_3).performClick();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.texts(activity).contains("Q1 of 11"));
    }

    @Test
    public void pastResultsAreListedNewestFirst() {
        int userId = AppTestSupport.logInNewUser("quiz-results@example.com");
        // The older result is dated 8 days back and the newer one now; the scores 9 and 4 tell
        // their rows apart.
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_MONTH, -8);
        String older = AppUtils.formatTimeDate(lastWeek);
        String newer = AppUtils.formatTimeDate(Calendar.getInstance());
        // Results are posted oldest first, so a newest-first list has to reverse that order.
        for (String[] result : new String[][]{{older, "9"}, {newer, "4"}}) {
            AppTestSupport.http("POST", AppTestSupport.server().baseUrl() + "api/v1/quizResult/save/" + userId,
                    "{\"dateQuizTaken\":\"" + result[0] + "\",\"score\":" + result[1] + ",\"answers\":\"[]\"}");
        }

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppTestSupport.tap(activity, "Sleep quiz");
        tapRow(activity, "View past results");
        AppTestSupport.waitFor(shows(activity, "Score: 9"));
        List<String> texts = AppTestSupport.texts(activity);
        assertTrue(texts.indexOf(newer) < texts.indexOf(older));
        // Each score label must be the text right after its date in the collected texts, tying it
        // to its row.
        assertEquals(texts.indexOf(newer) + 1, texts.indexOf("Score: 4"));
        assertEquals(texts.indexOf(older) + 1, texts.indexOf("Score: 9"));
    }

    private static void takeQuiz(Activity activity) {
        tapRow(activity, "Take the quiz");
    }

    /** A menu row is the clickable parent of its label. */
    private static void tapRow(Activity activity, String label) {
        ((View) AppTestSupport.viewWithText(activity, label).getParent()).performClick();
        AppTestSupport.idle();
    }

    /**
     * Builds a condition for AppTestSupport.waitFor that holds once some text collected from the
     * activity equals the given text.
     */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(activity).contains(text);
            }
        };
    }
}
