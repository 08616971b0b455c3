/*
 * Checks the sleep data tabs end to end. Records go to the test server through the app's own
 * SleepDataUploader and are read back until stored; then SleepDataTabbedActivity, or
 * GetDataActivity, is opened. shownTab swipes the pager and waits until no progress dialog shows,
 * tabView finds a tab's fragment by the pager adapter's tag, and columnValue reads a retraining
 * column's minutes from its pixels. The fixed screen qualifiers and native graphics mode keep
 * those pixel positions the same on every run. Further tests draw the graph views on their own and
 * destroy the tabs before the server answers.
 */
package com.renlano.fragments.sleep;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.GetDataActivity;
import com.renlano.activities.homescreen.SleepDataTabbedActivity;
import com.renlano.database.models.PowerNapModel;
import com.renlano.database.models.SleepRetrainModel;
import com.renlano.database.models.SleepTrackModel;
import com.renlano.graphs.LineChart;
import com.renlano.graphviews.LineGraphView;
import com.renlano.graphviews.LineGraphYAxis;
import com.renlano.graphviews.SleepTrackGraphView;
import com.renlano.graphviews.SleepTrackYAxis;
import com.renlano.graphviews.WeeklyTrendGraph;
import com.renlano.network.SleepDataUploader;
import com.renlano.utils.AppPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J13-J15: the sleep data tabs show the records the server holds for the logged-in user (sleep
 * tracking, power nap and retraining), by most recent day or by a chosen date.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SleepGraphFragmentsTest {

    /**
     * Pager positions of the three tabs, passed to shownTab and tabView.
     */
    private static final int RETRAINING = 0, POWER_NAP = 1, TRACKING = 2;

    /**
     * Built once per test, after login, from the Robolectric application.
     */
    private SleepDataUploader uploader;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        // The nanosecond clock in the address gives each test a new user, so the range queries
        // return only this test's records.
        AppTestSupport.logInNewUser("sleep" + System.nanoTime() + "@example.com");
        uploader = new SleepDataUploader(RuntimeEnvironment.getApplication());
    }

    @Test
    public void viewDataOpensTabsShowingEachSessionsValues() {
        // 10 min awake, 30 light, 40 deep, 20 light, 10 awake: one reading per 30 s.
        uploadTrack("06/10/2024 22:30:00", new int[][]{{1500, 20}, {900, 60}, {300, 80}, {900, 40}, {1500, 20}});
        // 300 s to fall asleep, 1200 s slept and 1800 s planned; the nap tab reports the last two
        // as 0 hr 20 min slept and 0 hr 30 min planned.
        uploadNap("06/10/2024 14:00:00", 300, 1200, 1800);
        // The trials are listed out of number order. Their 540, 720 and 300 seconds become the 9,
        // 12 and 5 minutes the graph shows, with trial 1 first.
        uploadRetrain("06/10/2024 21:00:00", trial(2, 540, "21:10:00", "21:19:00"), trial(1, 720, "21:00:00", "21:09:00"),
                trial(3, 300, "21:20:00", "21:28:00"));

        // GetDataActivity is put on its retrieve-data success screen for sleep tracking, so the
        // View data button is there to tap.
        Activity getData = Robolectric.buildActivity(GetDataActivity.class).setup().get();
        ((GetDataActivity) getData).launchFragment("RETRIEVE_DATA_SUCCESS", "SLEEP_TRACKING", true);
        AppTestSupport.tap(getData, "View data");
        FragmentActivity tabs = (FragmentActivity) AppTestSupport.follow(getData);
        assertTrue(tabs instanceof SleepDataTabbedActivity);

        View retraining = shownTab(tabs, RETRAINING);
        // 28 minutes is the span from the earliest trial start, 21:00, to the latest end, 21:28.
        assertEquals("You retrained for 0 hr 28 min in total.", text(retraining, R.id.bottom_tv));
        // Trials in their order, in minutes to fall asleep: 12 (yellow, over 10), 9 and 5 (green).
        View graph = retraining.findViewById(R.id.graph_sleep_retraining);
        // Each column is found by the colour of its circle as well as by its value.
        assertEquals(12, columnValue(graph, 0, Color.YELLOW));
        assertEquals(9, columnValue(graph, 1, Color.GREEN));
        assertEquals(5, columnValue(graph, 2, Color.GREEN));

        View nap = shownTab(tabs, POWER_NAP);
        assertEquals("You planned a nap of 0 hr 30 min and slept for 0 hr 20 min.", text(nap, R.id.bottom_tv));

        // The track above has 20 + 60 + 80 + 40 + 20 = 220 readings; at 30 s each that is 110
        // minutes, the total sleep time shown as 1hr 50.0min.
        View tracking = shownTab(tabs, TRACKING);
        // The first 5 readings and the smoothing lag count as time to fall asleep.
        assertEquals("0hr 10.5min", text(tracking, R.id.tv_time_taken_to_fall_asleep));
        assertEquals("0hr 9.5min", text(tracking, R.id.tv_awake_time));
        assertEquals("0hr 50.5min", text(tracking, R.id.tv_light_sleep));
        assertEquals("0hr 39.5min", text(tracking, R.id.tv_deep_sleep));
        assertEquals("1hr 50.0min", text(tracking, R.id.tv_total_sleep_time));
        assertEquals("82%", text(tracking, R.id.tv_sleep_efficiency));
    }

    @Test
    public void choosingAnotherDateShowsThatDaysRecordOrNoData() {
        // Two days of tracking: on 06/09, 110 readings of 300 follow the first 10; on 06/10, 110
        // readings of 900 follow them.
        uploadTrack("06/09/2024 23:00:00", new int[][]{{1500, 10}, {300, 110}});
        uploadTrack("06/10/2024 22:30:00", new int[][]{{1500, 10}, {900, 110}});
        FragmentActivity tabs = Robolectric.buildActivity(SleepDataTabbedActivity.class).setup().get();
        View tracking = shownTab(tabs, TRACKING);
        // The tab opens on the latest day, 06/10.
        assertEquals("0hr 0.0min", text(tracking, R.id.tv_deep_sleep));

        // The day wheel's down arrow steps to the day before.
        tapAndWait(tracking.findViewById(R.id.date_picker).findViewById(R.id.down_arrow_3));
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.graph_view).getVisibility());
        assertEquals("0hr 53.5min", text(tracking, R.id.tv_deep_sleep));

        // A second step back reaches 06/08, which has no record.
        tapAndWait(tracking.findViewById(R.id.date_picker).findViewById(R.id.down_arrow_3));
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(View.GONE, tracking.findViewById(R.id.graph_view).getVisibility());

        // Tapping calender brings back the 06/10 record, as its zero deep sleep shows.
        tapAndWait(tracking.findViewById(R.id.calender));
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.graph_view).getVisibility());
        assertEquals("0hr 0.0min", text(tracking, R.id.tv_deep_sleep));
    }

    @Test
    public void userWithNoRecordsSeesNoDataAndOnlyTheShownTabTellsSo() {
        FragmentActivity tabs = Robolectric.buildActivity(SleepDataTabbedActivity.class).setup().get();
        View retraining = shownTab(tabs, RETRAINING);
        // This tab is not swiped to; the pager's default off-screen limit of one also builds the
        // page next to the shown one, so its view exists.
        View nap = tabView(tabs, POWER_NAP);
        // A single toast in all, from the shown retraining tab; the nap tab's own no-data state
        // adds none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("No recent sleep retraining data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, retraining.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(View.VISIBLE, nap.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(View.GONE, nap.findViewById(R.id.power_nap_graph_layout).getVisibility());
    }

    @Test
    public void attemptsPickerSwitchesBetweenTheNapsOfTheDay() {
        // The first nap has 600 s to fall asleep, 0 s slept and 1200 s planned; the second is the
        // same nap as in the first test.
        uploadNap("06/10/2024 09:00:00", 600, 0, 1200);
        uploadNap("06/10/2024 14:00:00", 300, 1200, 1800);
        FragmentActivity tabs = Robolectric.buildActivity(SleepDataTabbedActivity.class).setup().get();
        View nap = shownTab(tabs, POWER_NAP);
        assertEquals(View.VISIBLE, nap.findViewById(R.id.attempts_view).getVisibility());
        // The first nap of the day never got past falling asleep.
        assertEquals("Even a short rest is good for you.", text(nap, R.id.bottom_tv));
        assertEquals(View.GONE, nap.findViewById(R.id.sleep_desc).getVisibility());

        // The attempts picker's up arrow moves to the day's second nap.
        tapAndWait(nap.findViewById(R.id.attempts_picker).findViewById(R.id.up_arrow_1));
        assertEquals("2", text(nap, R.id.loop_view_number));
        assertEquals("You planned a nap of 0 hr 30 min and slept for 0 hr 20 min.", text(nap, R.id.bottom_tv));
        assertEquals(View.VISIBLE, nap.findViewById(R.id.sleep_desc).getVisibility());
    }

    @Test
    public void retrainingWithMoreThanFiveTrialsPagesWithTheArrows() {
        // Eight times give seven trials, each running from one time to the next.
        String[] times = {"21:00:00", "21:05:00", "21:10:00", "21:15:00", "21:20:00", "21:25:00", "21:30:00", "21:35:00"};
        String[] trials = new String[7];
        for (int i = 0; i < 7; i++) {
            // Trial n takes n minutes to fall asleep: trial 1 is 60 s, from 21:00 to 21:05, and
            // trial 7 is 420 s, from 21:30 to 21:35.
            trials[i] = trial(i + 1, 60 * (i + 1), times[i], times[i + 1]);
        }
        uploadRetrain("06/10/2024 21:00:00", trials);
        // A session without trials that day is left out of the attempts.
        uploadRetrain("06/10/2024 23:00:00");
        FragmentActivity tabs = Robolectric.buildActivity(SleepDataTabbedActivity.class).setup().get();
        View retraining = shownTab(tabs, RETRAINING);
        View left = retraining.findViewById(R.id.left_arrow);
        View right = retraining.findViewById(R.id.right_arrow);
        assertEquals(View.GONE, retraining.findViewById(R.id.attempts_view).getVisibility());
        // 35 minutes spans 21:00, the first trial's start, to 21:35, the last one's end.
        assertEquals("You retrained for 0 hr 35 min in total.", text(retraining, R.id.bottom_tv));
        // On the first page only the right arrow is shown.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // The first page shows trials 1 to 5 (1 to 5 min).
        assertEquals(1, columnValue(retraining.findViewById(R.id.graph_sleep_retraining), 0, Color.GREEN));

        right.performClick();
        // Lets the page move run on the main looper before the arrows and the graph are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
        // The graph has moved three columns on: trial 4 (4 min) is now in the first column.
        assertEquals(4, columnValue(retraining.findViewById(R.id.graph_sleep_retraining), 0, Color.GREEN));

        left.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(1, columnValue(retraining.findViewById(R.id.graph_sleep_retraining), 0, Color.GREEN));
    }

    @Test
    public void graphViewsDrawWhenMadeInCodeOrBeforeTheirData() throws Exception {
        // A plain framework Activity serves as the context and, further down, as a window to
        // attach a view to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineChart chart = new LineChart(activity, null);
        LineChart fiveSeries = new LineChart(activity, null);
        // Five comparison series of two values each.
        fiveSeries.setComparisonData(new ArrayList<>(Arrays.asList(new int[]{1, 2}, new int[]{3, 4},
                new int[]{5, 6}, new int[]{7, 8}, new int[]{9, 10})));
        // Each view is drawn at 300 by 200 right after it is built; the loop passes if no drawing
        // throws.
        for (View view : new View[]{new LineGraphView(activity), new LineGraphYAxis(activity), chart, fiveSeries,
                new SleepTrackGraphView(activity), new SleepTrackYAxis(activity)}) {
            draw(view, 300, 200);
        }
        // New data with a lower peak than the built-in one still draws its largest bar 0.65 of the
        // width long, past the axis at a fifth of the width: the line reaches 15 px short of its end.
        WeeklyTrendGraph weekly = new WeeklyTrendGraph(activity);
        weekly.setWeeklyData(new int[]{70});
        Bitmap bitmap = draw(weekly, 500, 400);
        // The expected accent pixel sits at x = 100 + 3 + 325 - 15 = 413 and y = 400 / 8 - 3 - 14
        // = 33.
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), bitmap.getPixel(100 + 3 + 325 - 15, 400 / 8 - 3 - 14));

        // Its fling executor goes when the view leaves its window.
        SleepTrackGraphView track = new SleepTrackGraphView(activity);
        // Setting other content right after this one detaches the track view from the window.
        activity.setContentView(track);
        activity.setContentView(new View(activity));
        // Reads the private executorService field by reflection; if the field is renamed,
        // getDeclaredField throws and the test fails.
        Field executor = SleepTrackGraphView.class.getDeclaredField("executorService");
        executor.setAccessible(true);
        assertTrue(((ExecutorService) executor.get(track)).isShutdown());
    }

    private static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the measured size to width by height, whatever the view would ask
        // for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The view is laid out at the origin without a window, so it draws straight into the
        // bitmap below.
        view.layout(0, 0, width, height);
        // ARGB_8888 keeps full colour, so getPixel results can be compared with exact colour ints.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void leavingWhileTheTabsLoadCrashesNothing() throws Exception {
        uploadNap("06/10/2024 14:00:00", 300, 1200, 1800);
        // Only built here; setup runs inside the synchronized block.
        ActivityController<SleepDataTabbedActivity> tabs = Robolectric.buildActivity(SleepDataTabbedActivity.class);
        // the server answers only once the screen is gone
        synchronized (AppTestSupport.server()) {
            // The screen is created, shown, paused, stopped and destroyed while this test holds
            // the server object's monitor.
            tabs.setup().pause().stop().destroy();
        }
        // Runs the work still pending once the monitor is released, with the activity already
        // destroyed.
        AppTestSupport.settleWithoutCrash();
    }

    // ------------------------------------------------------------------ records, through the app's uploader

    private void uploadTrack(String startDate, int[][] runs) {
        // Each run is {value, number of readings}: {{1500, 2}, {900, 1}} gives "1500,1500,900" and
        // a count of 3.
        StringBuilder values = new StringBuilder();
        int count = 0;
        for (int[] run : runs) {
            for (int i = 0; i < run[1]; i++, count++) {
                // A comma goes before every value but the first.
                values.append(values.length() == 0 ? "" : ",").append(run[0]);
            }
        }
        SleepTrackModel track = new SleepTrackModel();
        track.setStartTime(startDate);
        track.setValues(values.toString());
        track.setCount(count);
        uploader.onSleepTrackDataUpload(track);
        // Returns only once the server gives the record back, so the screens opened next can see
        // it.
        waitForStored("track", startDate);
    }

    private void uploadNap(String startDate, int timeToFallAsleep, int totalNapTime, int selectedNapTime) {
        uploader.onPowerNapDataUpload(new PowerNapModel(startDate, timeToFallAsleep, totalNapTime, selectedNapTime, ""));
        waitForStored("powernap", startDate);
    }

    private void uploadRetrain(String startDate, String... trials) {
        SleepRetrainModel retrain = new SleepRetrainModel();
        retrain.setStartTime(startDate);
        StringBuilder list = new StringBuilder();
        for (String trial : trials) {
            list.append(list.length() == 0 ? "" : ",").append(trial);
        }
        // The trials are wrapped as a JSON object with a list array; with no trials the value is
        // {"list":[]}.
        retrain.setValues("{\"list\":[" + list + "]}");
        uploader.onRetrainingDataUpload(retrain);
        waitForStored("train", startDate);
    }

    /** A trial as the device reports it: number, seconds to fall asleep, start and end on 06/10/2024. */
    private static String trial(int number, int seconds, String start, String end) {
        // Start and end are always put on 06/10/2024, the day every retraining upload in this
        // class uses.
        return "{\"trail\":" + number + ",\"value\":" + seconds + ",\"startTime\":\"06/10/2024 " + start
                + "\",\"endTime\":\"06/10/2024 " + end + "\"}";
    }

    private static void waitForStored(final String type, final String startDate) {
        // The range URL is built per record type and logged-in user id.
        final String url = AppTestSupport.server().baseUrl() + "api/v1/" + type + "/range/"
                + AppPreferenceUtils.getUserId(RuntimeEnvironment.getApplication());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // substring(0, 10) keeps the date part, "06/10/2024" from "06/10/2024 22:30:00".
                // The empty end date asks for that one day, and the poll ends once the full start
                // string is in the reply.
                return AppTestSupport.http("POST", url, "{\"startDate\":\"" + startDate.substring(0, 10)
                        + "\",\"endDate\":\"\"}").contains(startDate);
            }
        });
    }

    // ------------------------------------------------------------------ the screen

    /** Swipes to the tab and waits until the loading is over (no progress dialog showing). */
    private static View shownTab(FragmentActivity tabs, int position) {
        ((ViewPager) tabs.findViewById(R.id.sleep_data_pager)).setCurrentItem(position, false);
        // Passing false skips the swipe animation, so the page is current at once.
        waitForLoading();
        return tabView(tabs, position);
    }

    private static void waitForLoading() {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns true as well when no progress dialog has been shown yet.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static View tabView(FragmentActivity tabs, int position) {
        Fragment fragment = tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.sleep_data_pager + ":" + position);
        return fragment.getView();
    }

    private static void tapAndWait(View view) {
        view.performClick();
        waitForLoading();
    }

    private static String text(View root, int id) {
        // Any view under root with this id; it must be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the minutes a retraining graph column shows off its picture: the column's circle sits
     * on top of its bar, which rises 1/5 of a row per minute from the axis one row above the bottom.
     */
    private static int columnValue(View graph, int column, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));
        // The width is split into five columns, and x is a column's centre: for a 700 px wide
        // graph, column 1 gives 70 + 140 = 210.
        int x = graph.getWidth() / 5 / 2 + column * (graph.getWidth() / 5);
        int y = 0;
        // The first pixel of the exact colour, from the top, is the top of the circle; if none
        // matches, getPixel throws once y reaches the height.
        while (bitmap.getPixel(x, y) != colour) {
            y++;
        }
        // One dp in pixels: 2 under the xhdpi qualifier.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, graph.getResources().getDisplayMetrics());
        // A circle radius of 14 dp, scaled by 0.9: 25.2 px at xhdpi.
        float radius = 14 * dp * .9f;
        int row = graph.getHeight() / 6;
        // The bar starts below the circle's full diameter plus a 2 dp gap.
        float barTop = y + 2 * radius + 2 * dp;
        // With a height of 600: row = 100 and a minute is 20 px; a circle top at y = 300 gives
        // barTop 354.4, so (600 - 100 - 354.4) / 20 = 7.28, rounded to 7.
        return Math.round((graph.getHeight() - row - barTop) / Math.round(row / 5f));
    }
}
