/*
 * Calls the server's power nap endpoints straight through the app's Retrofit APIService, bypassing
 * the screens, to pin down which records the graph fragments get back. Setup logs in a fresh user
 * and builds the service. The test uploads five naps around day boundaries, then checks range
 * answers, the recent answer, and that a second user sees none. Every call is turned blocking with
 * toBlocking().single(), which fails unless exactly one answer arrives.
 */
package com.renlano.fragments.sleep;

import com.renlano.AppTestSupport;
import com.renlano.modelsapi.request.PowerNapRequestModel;
import com.renlano.modelsapi.request.RangeRequestModel;
import com.renlano.modelsapi.response.PowerNap;
import com.renlano.modelsapi.response.PowerNapResponseModel;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The server's range and recent answers, as the graph fragments ask for them: the records of the
 * logged-in user whose start falls on the days asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepRecordRangeTest {

    private APIService api;
    private int userId;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        // The nanosecond clock keeps each run's user apart from earlier ones.
        userId = AppTestSupport.logInNewUser("range" + System.nanoTime() + "@example.com");
        // Built after resetSingletons from the app's network singleton, so requests go out as the
        // user just logged in.
        api = ThimNetworkService.getInstance(RuntimeEnvironment.getApplication()).retrofit().create(APIService.class);
    }

    @Test
    public void rangeAndRecentPickRecordsByTheirStartDay() {
        // The starts fall on both sides of midnight and are uploaded out of time order, so the
        // answers' ordering is tested too.
        for (String start : new String[]{"06/11/2024 00:00:00", "06/09/2024 23:59:59", "06/10/2024 23:59:59",
                "06/10/2024 00:00:00", "06/11/2024 13:00:00"}) {
            api.uploadPowerNapData(userId, new PowerNapRequestModel("", start, 300, 1200, 1800)).toBlocking().single();
        }

        // An empty end date asks for that one day; the records come in time order.
        assertEquals(dates("06/10/2024 00:00:00", "06/10/2024 23:59:59"), range("06/10/2024", ""));
        // Both days come back whole: 23:59:59 on 06/09 and both starts on 06/10, but none from
        // 06/11.
        assertEquals(dates("06/09/2024 23:59:59", "06/10/2024 00:00:00", "06/10/2024 23:59:59"), range("06/09/2024", "06/10/2024"));
        // A day with no record gives an empty list rather than an error.
        assertEquals(dates(), range("06/12/2024", ""));
        // Recent: every record of the day of the latest one.
        assertEquals(dates("06/11/2024 00:00:00", "06/11/2024 13:00:00"),
                startDates(api.getRecentPowerNapData(userId).toBlocking().single()));

        // Another user sees none of them.
        userId = AppTestSupport.logInNewUser("other" + System.nanoTime() + "@example.com");
        AppTestSupport.resetSingletons();
        api = ThimNetworkService.getInstance(RuntimeEnvironment.getApplication()).retrofit().create(APIService.class);
        assertEquals(dates(), range("06/10/2024", ""));
    }

    private List<String> range(String startDate, String endDate) {
        // Sends the range request for the current userId and keeps only the start dates.
        return startDates(api.getPowerNapDataWithDate(userId, new RangeRequestModel(startDate, endDate)).toBlocking().single());
    }

    private static List<String> startDates(PowerNapResponseModel model) {
        List<String> dates = new ArrayList<>();
        // Start dates are collected in the order the server sent them, so the assertions check
        // ordering too.
        for (PowerNap nap : model.getPowerNapData()) {
            dates.add(nap.getStartDate());
        }
        return dates;
    }

    private static List<String> dates(String... dates) {
        // An ArrayList, so assertEquals compares it element by element, in order, with the list
        // from startDates.
        List<String> list = new ArrayList<>();
        for (String date : dates) {
            list.add(date);
        }
        return list;
    }
}
