/*
 * Exercises AddChinaCityActivity's three ways to choose a city: the hot-city grid, the local
 * filter and online search with paging, and the paging rows of its result adapter. A weather
 * server is started on the app's port before each test and stopped after it. Every path ends with
 * a saved city and a finishing activity, and savedCityId reads that city back from WeatherStore.
 * The await and rowText helpers are shared with AddCityActivityTest.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import static com.evrotia.goscreenlock.theme.touch.getjar.weather.util.AddCityActivityTest.await;
import static com.evrotia.goscreenlock.theme.touch.getjar.weather.util.AddCityActivityTest.rowText;
import static com.evrotia.goscreenlock.theme.touch.getjar.weather.util.AddCityActivityTest.savedCityId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CitySearchResult;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weatherserver.WeatherServer;

/** Choosing a city in AddChinaCityActivity, with the weather server stand-in on the app's port. */
@RunWith(RobolectricTestRunner.class)
public class AddChinaCityActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        server = WeatherServiceTest.startServer(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void hotGridDrillsIntoItsCitiesAndSavesThePick() {
        AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.add_china_city_grid);
        // The grid first lists 10 hot entries. Clicking entry 2 replaces them with that entry's 2
        // cities, and the second one, Shenzhen, saves as 4004.
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertEquals(2, grid.getAdapter().getCount());
        TextView cell = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals("Shenzhen", cell.getText().toString());
        grid.performItemClick(null, 1, 1);
        assertEquals("4004", savedCityId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingFiltersLocallyThenOnlineSearchPagesAndSavesThePick() throws Exception {
        AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.add_china_city_list);
        EditText input = activity.findViewById(R.id.add_china_city_search_input);
        // Typing alone filters locally. The list and the search label show, and the hint hides,
        // with no server call.
        input.setText("an");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_city_label).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_city_hint).getVisibility());
        InputMethodManager keyboard = context.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(input, 0);
        // Enter hides the soft keyboard, and the local filter for "an" holds 11 cities, the
        // seventh of which is Shanghai.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(shadowOf(keyboard).isSoftInputVisible()); // Enter hides the keyboard
        assertEquals(11, activity.searchResults.size());
        assertEquals("Shanghai, Shanghai, China", ((CityInfo) activity.searchResults.get(6)).getFullName());

        // Clicking the keyword row's parent starts the online search. The session is set only when
        // the server's reply arrives, so the test waits for it.
        input.setText("o");
        ((View) activity.findViewById(R.id.add_china_city_keyword).getParent()).performClick();
        await(() -> activity.citySearchSession != null);
        assertEquals("New York, New York, United States", activity.searchedCities.get(0));
        assertEquals(12, list.getAdapter().getCount());

        // Position 11 is the last of the 12 rows. Clicking it asks for the next page, and the test
        // waits until that page has a previous page, which marks it as page two.
        list.performItemClick(null, 11, 11);
        await(() -> activity.citySearchSession.getPreviousPage() != null);
        list.performItemClick(null, 2, 2);
        assertEquals("2002", savedCityId());
        assertTrue(activity.isFinishing());
    }

    /** Rows of ChinaSearchResultAdapter: "Previous page" first when there is one, "Next page" last. */
    @Test
    public void pagingRowsFollowTheShownPage() {
        AddChinaCityActivity activity = Robolectric.buildActivity(AddChinaCityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.add_china_city_list);
        ArrayList<CityInfo> first = new ArrayList<CityInfo>();
        first.add(new CityInfo("1", "Alpha", null, null, null, null));
        ArrayList<CityInfo> second = new ArrayList<CityInfo>();
        second.add(new CityInfo("2", "Beta", null, null, null, null));
        // fetched(true, ...) produces a page that gets a trailing Next page row. nextPage is
        // called before page 2 is built from page 1.
        CitySearchResult page1 = new CitySearchResult("a", "en").fetched(true, first);
        page1.nextPage();
        CitySearchResult page2 = page1.fetched(true, second);
        list.setAdapter(activity.searchAdapter);
        // Message what 2 delivers a search page to the activity's handler. Idling the looper makes
        // it display that page.
        Message.obtain(activity.messageHandler, 2, page2).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        ChinaSearchResultAdapter adapter = activity.searchAdapter;
        assertEquals(3, adapter.getCount());
        assertEquals(context.getString(R.string.previous_page), rowText(adapter, 0, list));
        assertEquals("Beta", rowText(adapter, 1, list));
        assertEquals(context.getString(R.string.next_page), rowText(adapter, 2, list));

        // After this click the adapter is expected to show page one again: Alpha plus a Next page
        // row.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        assertEquals("Alpha", rowText(adapter, 0, list));

        // The adapter's count follows the activity's searchedCities list directly, with no notify
        // call.
        activity.searchedCities.clear();
        assertEquals(0, adapter.getCount());
    }
}
