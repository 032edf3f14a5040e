/*
 * Exercises AddCityActivity's ways to choose a city: text search with paging, the located-city
 * dialog, the popular and browse sub-screens, and the adapter's paging rows. A weather server runs
 * on the app's port for each test. Asynchronous steps are awaited by polling with the main looper
 * drained each time, and every successful pick is checked through the city saved in WeatherStore.
 * The static helpers here are also used by AddChinaCityActivityTest.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CitySearchResult;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

/** Choosing a city in AddCityActivity, with the weather server stand-in on the app's port. */
@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest {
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

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper between
     * checks so server replies posted to it are handled. It then asserts, so a timeout fails the
     * test instead of returning quietly.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds the row fresh and reads its title view. It throws if the row layout has no
     * addcity_list_item_title.
     */
    static String rowText(ListAdapter adapter, int position, ViewGroup parent) {
        View row = adapter.getView(position, null, parent);
        return ((TextView) row.findViewById(R.id.addcity_list_item_title)).getText().toString();
    }

    /**
     * Returns null when no city has been saved yet.
     */
    static String savedCityId() {
        CityInfo city = WeatherStore.getSavedCity(RuntimeEnvironment.getApplication());
        return city == null ? null : city.getCityId();
    }

    @Test
    public void searchListsPagesAndSavesThePick() throws Exception {
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        View submit = activity.findViewById(R.id.add_city_search_submit);
        // An empty query does not search. It shows the default input toast.
        submit.performClick();
        assertEquals(context.getString(R.string.addcity_search_input_default), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.add_city_search_input)).setText("o");
        submit.performClick();
        await(() -> activity.hasSearchResults);
        // A second activity checks that the keyboard's Done action starts the same search. Its own
        // results are awaited, but the asserts below read the first activity.
        AddCityActivity done = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        EditText doneInput = done.findViewById(R.id.add_city_search_input);
        doneInput.setText("o");
        doneInput.onEditorAction(EditorInfo.IME_ACTION_DONE); // the soft keyboard's Done searches too
        await(() -> done.hasSearchResults);
        ListView list = activity.findViewById(R.id.add_city_list);
        assertEquals("New York, New York, United States", activity.listItems.get(0));
        // The 11 rows are the first page of results plus a paging row. Position 10, the last, is
        // clicked next.
        assertEquals(11, list.getAdapter().getCount());

        list.performItemClick(null, 10, 10);
        await(() -> activity.searchResult.getPreviousPage() != null);
        assertEquals("Vancouver, British Columbia, Canada", rowText(list.getAdapter(), 1, list));

        // On page two, row 0 is Previous page, so row 1 is that page's first city, saved as 2002.
        list.performItemClick(null, 1, 1);
        assertEquals("2002", savedCityId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locatedCityIsSavedOnOk() throws Exception {
        // The last known network location is given a current time and set before the activity
        // starts, so locating can use it straight away.
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.8);
        here.setLongitude(2.3);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();

        // The dialog is built after the city lookup returns, so the test waits until it exists.
        activity.findViewById(R.id.add_city_title_curcity).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are in Paris,Ile-de-France(France). Add this city?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3002", savedCityId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popularAndBrowsePicksAreSavedAndCloseTheScreen() throws Exception {
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.add_city_list);
        // Row 0 opens the popular-city screen for a result. That screen is built from the very
        // intent that was started, and picking entry 3, London, saves 3001.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        PopularcityActivity popular = Robolectric.buildActivity(PopularcityActivity.class, started.intent).setup().get();
        ListView popularList = (ListView) ((ViewGroup) popular.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("London, England, United Kingdom", ((CityInfo) popular.cities.get(3)).getFullName());
        popularList.performItemClick(null, 3, 3);
        await(popular::isFinishing);
        assertEquals("3001", savedCityId());
        // AddCityActivity finishes only after it receives the sub-screen's result, which is
        // delivered here by hand.
        shadowOf(activity).receiveResult(started.intent, shadowOf(popular).getResultCode(), shadowOf(popular).getResultIntent());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.add_city_list)).performItemClick(null, 1, 1);
        started = shadowOf(activity).getNextStartedActivityForResult();
        BrowseCityActivity browse = Robolectric.buildActivity(BrowseCityActivity.class, started.intent).setup().get();
        ListView browseList = (ListView) ((ViewGroup) browse.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("United States", browseList.getAdapter().getItem(0));
        browseList.performItemClick(null, 0, 0);
        assertEquals("Los Angeles, California, United States", browseList.getAdapter().getItem(1));
        browseList.performItemClick(null, 1, 1);
        assertEquals("1002", savedCityId());
        shadowOf(activity).receiveResult(started.intent, shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    /** Rows of SearchResultAdapter: "Previous page" first when there is one, "Next page" last. */
    @Test
    public void pagingRowsFollowTheShownPage() throws Exception {
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.add_city_list);
        ArrayList<CityInfo> first = new ArrayList<CityInfo>();
        first.add(new CityInfo("1", "Alpha", null, null, null, null));
        ArrayList<CityInfo> second = new ArrayList<CityInfo>();
        second.add(new CityInfo("2", "Beta", null, null, null, null));
        second.add(new CityInfo("3", "Gamma", null, null, null, null));
        // fetched(false, ...) produces a page without a Next page row, so page two shows three
        // rows: Previous page, Beta and Gamma.
        CitySearchResult page1 = new CitySearchResult("a", "en").fetched(true, first);
        page1.nextPage();
        CitySearchResult page2 = page1.fetched(false, second);
        // Message what 2 hands the page to resultHandler, and idling the looper lets it display
        // that page.
        Message message = Message.obtain(activity.resultHandler, 2, page2);
        message.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(context.getString(R.string.previous_page), rowText(adapter, 0, list));
        assertEquals("Gamma", rowText(adapter, 2, list));

        // Row 0, Previous page, goes back to page one: Alpha plus its Next page row.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        assertEquals("Alpha", rowText(adapter, 0, list));
        assertEquals(context.getString(R.string.next_page), rowText(adapter, 1, list));

        // The adapter's count follows listItems directly. Clearing that list empties the adapter
        // but does not finish the activity.
        activity.listItems.clear();
        assertEquals(0, adapter.getCount());
        assertFalse(activity.isFinishing());
    }
}
