/*
 * Screen for choosing a city. It shows a grid of popular cities from a resource array, filters
 * local city matches as the user types, runs a paged online search when the list header is tapped,
 * and can locate the current city in up to three stages. Picking a city saves it through
 * WeatherStore and closes the activity. Helper classes (handlers, adapters, listeners, the search
 * callback) reach back through the static methods and package-level fields. They share state such
 * as currentList, citySearchSession and showingSearchResults, which decide how taps and the Back
 * key are read.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.DiscountUtils;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.common.CityUtils;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationFinder;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.search.CitySearchHelper;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.search.CitySearchTask;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.search.SearchCallback;

import java.util.ArrayList;
import java.util.List;

public class AddChinaCityActivity extends Activity implements TextWatcher, View.OnClickListener,
        View.OnKeyListener, AdapterView.OnItemClickListener {

    /**
     * Row that starts locating; while an attempt runs its target icon is hidden and its progress
     * bar shown, and showLocateButton swaps them back.
     */
    View currentCityView;
    ImageView currentCityTarget;
    ProgressBar currentCityProgress;
    private EditText searchInput;
    private ImageView searchSubmit;
    LayoutInflater inflater;
    private GridView popularGrid;
    ListView cityListView;
    private LinearLayout headerView;
    private TextView popularLabel;
    private TextView searchTipLabel;
    private TextView keywordText;
    private RelativeLayout searchLabelLayout;
    private RelativeLayout searchHintLayout;
    private TextView searchTip1;
    private TextView searchTip2;
    private TextView searchTip3;
    private ChinaCityQueryHandler cityQueryHandler;
    private BroadcastReceiver localeReceiver;
    private CityGridAdapter gridAdapter;
    private ChinaCityListAdapter listAdapter;
    /**
     * hotCities is filled once from resources, selectedCities holds the cities loaded for a tapped
     * popular entry, and searchResultCities holds the local matches for the typed text.
     */
    private List hotCities;
    private List searchResultCities;
    private List selectedCities;

    View adView;

    private ImageButton dummyFocusButton;

    /**
     * Online search state read by onItemClick for the suggestion row, paging and the chosen city;
     * list taps in online mode are ignored while it is null.
     */
    CitySearchResult citySearchSession;
    CitySearchTask searchTask = null;
    /**
     * Cleared in place before a new online search when online results are already on screen.
     */
    ArrayList searchedCities;
    ChinaSearchResultAdapter searchAdapter;
    LocationFinder locationRequester;
    boolean locating;
    ChinaLocateHandler locateHandler;
    /**
     * Each header tap builds a new dialog here, while paging reshows the one already stored.
     */
    ProgressDialog searchDialog;
    ChinaSearchHandler messageHandler;
    /**
     * The list grid taps are read from: hotCities or selectedCities, set by showPopularCities;
     * onKeyDown also compares against it.
     */
    List currentList;
    /**
     * Local matches that list taps index into while showingSearchResults is false.
     */
    List searchResults;
    boolean pendingSearch = false;
    /**
     * False while the list shows local matches, true once helpers mark online results; it picks
     * the branch in onItemClick and onKeyDown.
     */
    boolean showingSearchResults = false;
    /**
     * Set first in onDestroy so dialog calls made after that are skipped.
     */
    boolean destroyed;

    private SearchCallback searchListener = new ChinaSearchCallback(this);

    static void dismissProgressDialog(AddChinaCityActivity activity) {
        if (activity.searchDialog != null && !activity.destroyed) {
            activity.searchDialog.dismiss();
        }
    }

    static void showLocateButton(AddChinaCityActivity activity) {
        activity.showLocateButton();
    }

    static void stopLocating(AddChinaCityActivity activity) {
        activity.locating = false;
    }

    /** The list leaves the local name matches: it now holds online results. */
    static void markShowingSearchResults(AddChinaCityActivity activity) {
        activity.showingSearchResults = true;
    }

    /**
     * Clearing the reference means the next search and onDestroy no longer cancel this task.
     */
    static void onSearchCancelled(AddChinaCityActivity activity) {
        activity.searchTask = null;
    }

    static void selectCity(AddChinaCityActivity activity, PendingCityOp op) {
        activity.selectCity(op);
    }

    static void setSearchTipsVisible(AddChinaCityActivity activity, boolean visible) {
        activity.setSearchTipsVisible(visible);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.weather_act_add_china_city_layout);
        inflater = this.getLayoutInflater();
        currentCityView = this.findViewById(R.id.add_china_city_title_curcity);
        currentCityView.setOnClickListener(this);
        currentCityTarget = (ImageView) currentCityView.findViewById(R.id.add_china_city_target);
        currentCityProgress = (ProgressBar) currentCityView
                .findViewById(R.id.add_china_city_curcity_progress);
        searchLabelLayout = (RelativeLayout) this.findViewById(R.id.search_city_label);
        searchHintLayout = (RelativeLayout) this.findViewById(R.id.search_city_hint);
        searchInput = (EditText) this.findViewById(R.id.add_china_city_search_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnKeyListener(this);
        searchSubmit = (ImageView) this.findViewById(R.id.add_china_city_search_submit);
        searchSubmit.setOnClickListener(this);
        dummyFocusButton = (ImageButton) this.findViewById(R.id.add_china_city_search_dummy);
        cityListView = (ListView) this.findViewById(R.id.add_china_city_list);
        listAdapter = new ChinaCityListAdapter(this, (byte) 0);
        cityListView.setOnItemClickListener(this);
        // Focus goes to the hidden button so the search field does not start out focused.
        dummyFocusButton.requestFocus();
        popularGrid = (GridView) this.findViewById(R.id.add_china_city_grid);
        gridAdapter = new CityGridAdapter(this, (byte) 0);
        popularGrid.setAdapter(gridAdapter);
        popularGrid.setOnItemClickListener(this);
        popularLabel = (TextView) this.findViewById(R.id.china_popular_city_label);
        popularLabel.setText(this.getResources()
                .getString(R.string.addcity_popular_city_label));
        hotCities = new ArrayList();
        searchResultCities = new ArrayList();
        selectedCities = new ArrayList();
        hotCities.clear();
        // loadHotCities fills the list only while it is empty; showPopularCities then points
        // currentList at hotCities, so grid taps work from the start.
        loadHotCities();
        showPopularCities(hotCities);
        messageHandler = new ChinaSearchHandler(this);
        locating = false;
        locationRequester = new LocationFinder(this,
                CityUtils.getLanguage(this));
        locateHandler = new ChinaLocateHandler(this);
        cityQueryHandler = new ChinaCityQueryHandler(this, this.getContentResolver());
        searchedCities = new ArrayList();
        searchAdapter = new ChinaSearchResultAdapter(this, (byte) 0);
        headerView = (LinearLayout) inflater.inflate(R.layout.weather_add_china_city_list_header,
                null);
        headerView.setOnClickListener(this);
        keywordText = (TextView) headerView.findViewById(R.id.add_china_city_keyword);
        // The header is added before setAdapter and takes list position 0, which is why list taps
        // subtract one from the position.
        cityListView.addHeaderView(headerView);
        cityListView.setAdapter(listAdapter);
        searchTipLabel = (TextView) findViewById(R.id.add_china_city_search_tip_label);
        searchTip1 = (TextView) findViewById(R.id.add_china_city_search_tip_1);
        searchTip2 = (TextView) findViewById(R.id.add_china_city_search_tip_2);
        searchTip3 = (TextView) findViewById(R.id.add_china_city_search_tip_3);

        adView = findViewById(R.id.weather_guanggao_china);
        adView.setOnClickListener(new AdClickListener(this));

    }

    // Falls back to the next location source after a failed attempt
    void onLocateFailed(int useProvider, int type, int errorCode) {
        // Stage 1 falls back to stage 2 with timeout 15, and stage 2 to stage 3 with 50. A failed
        // stage 3 sends message 5. Codes 6/7 at stage 1 and 1/2 at stage 2 keep the current
        // provider. Other codes pass the failed stage number as the provider.
        switch (type) {
            case 1:
                if (errorCode != 6 && errorCode != 7) {
                    requestCityLocation(type, 2, 15);
                    break;
                }
                requestCityLocation(useProvider, 2, 15);
                break;
            case 2:
                // For example, a stage-2 failure with code 4 calls requestCityLocation(2, 3, 50),
                // while code 1 keeps useProvider unchanged.
                if (errorCode != 2 && errorCode != 1) {
                    requestCityLocation(type, 3, 50);
                    break;
                }
                requestCityLocation(useProvider, 3, 50);
                break;
            case 3:
                locateHandler.sendEmptyMessage(5);
                break;
            default:
                break;
        }
    }

    void showMessageDialog(String message) {
        // Skipped after onDestroy, so no dialog is shown on a finishing activity.
        if (!destroyed) {
            new CityDialogBuilder(this).setDefaultTitle().setMessage(message)
                    .setPositiveButton(R.string.button_ok, null).show();
        }
    }

    void showLocateButton() {
        currentCityProgress.setVisibility(View.GONE);
        currentCityTarget.setVisibility(View.VISIBLE);
        currentCityView.setClickable(true);
    }

    /**
     * Only repoints searchResults and rebinds listAdapter, so the caller fills the list first;
     * resetting showingSearchResults puts list taps back in local mode.
     */
    private void showSearchResults(List list) {
        this.searchResults = list;
        if (popularLabel != null) {
            popularLabel.setText(this.getResources().getString(
                    R.string.addcity_search_result_label));
        }

        cityListView.setAdapter(listAdapter);
        showingSearchResults = false;
    }

    /**
     * Re-setting gridAdapter makes the grid rebuild its items for the newly chosen list.
     */
    private void showPopularCities(List list) {
        this.currentList = list;
        if (popularLabel != null) {
            popularLabel.setText(this.getResources().getString(
                    R.string.addcity_popular_city_label));
        }

        popularGrid.setAdapter(gridAdapter);
    }

    /**
     * Each name in the hot_location array becomes a CityInfo built from that name alone, with the
     * other arguments null.
     */
    private void loadHotCities() {
        if (hotCities.size() == 0) {
            String[] hotList = this.getResources().getStringArray(R.array.hot_location);
            for (int i = 0; i < hotList.length; i++) {
                CityInfo info = new CityInfo(null, hotList[i], null, null, null, null);
                hotCities.add(info);
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        // Focus moves to the hidden button so the search field does not keep it after the keyboard
        // closes.
        dummyFocusButton.requestFocus();
    }

    /**
     * Local picks (action 1) and online picks (action 2) both end here; the city is saved and the
     * activity finished whatever the action.
     */
    private void selectCity(PendingCityOp op) {
        WeatherStore
                .saveCity(this, op.cityInfo);
        finish();
    }

    public void onClick(View v) {

        if (v.equals(currentCityView)) {
            // A hidden target icon means an attempt is already running, so the tap is ignored.
            if (currentCityTarget.getVisibility() != View.VISIBLE) {
                return;
            }
            currentCityView.setClickable(false);
            currentCityTarget.setVisibility(View.GONE);
            currentCityProgress.setVisibility(View.VISIBLE);
            locating = true;
            // Starts stage 1 with useProvider 0 and a timeout of 15; failed stages move on through
            // onLocateFailed.
            requestCityLocation(0, 1, 15);
        } else if (v.equals(searchSubmit)) {
            // The submit icon acts as a clear button. setText also fires onTextChanged with an
            // empty keyword, which empties the local matches before the popular grid is shown.
            searchInput.setText("");
            hideKeyboard();
            popularGrid.setVisibility(View.VISIBLE);
            cityListView.setVisibility(View.GONE);
            searchLabelLayout.setVisibility(View.GONE);
            searchHintLayout.setVisibility(View.VISIBLE);
            showPopularCities(hotCities);
        } else if (v.equals(headerView)) {
            String keyword = searchInput.getText().toString();

            // Only one online search runs at a time; the older task is cancelled before the new
            // one starts.
            if (searchTask != null) {
                searchTask.cancelSearch();
            }

            searchTask = new CitySearchTask(this,
                    searchListener, keyword,
                    CityUtils.getLanguage(this));
            searchTask.execute();

            hideKeyboard();

            String title = this.getResources().getString(R.string.addcity_search_dialog_title);
            String content = this.getResources().getString(
                    R.string.addcity_serach_dialog_content);
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle(title);
            dialog.setMessage(content);
            dialog.setOnDismissListener(null);
            searchDialog = dialog;

            searchDialog.setOnDismissListener(new CityDialogDismissListener(this));

            searchDialog.show();

            // If online results are already shown, the old ones are cleared in place; otherwise
            // the list switches from listAdapter to searchAdapter.
            if (showingSearchResults) {
                searchedCities.clear();
                searchAdapter.notifyDataSetChanged();
            } else {
                cityListView.setAdapter(searchAdapter);
            }
            setSearchTipsVisible(false);

        }

    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Empty text returns to the popular grid. Any other text runs a local search into
     * searchResultCities, shows it in the list, and echoes the keyword in the header row.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();

        if (keyword.length() == 0) {
            searchResultCities.clear();
            cityListView.setVisibility(View.GONE);
            popularGrid.setVisibility(View.VISIBLE);
            searchLabelLayout.setVisibility(View.GONE);
            searchHintLayout.setVisibility(View.VISIBLE);
            // This also sets showingSearchResults to false and binds listAdapter to the now empty
            // list. The popular label is set afterwards because showSearchResults sets the
            // search-result label.
            showSearchResults(searchResultCities);
            if (popularLabel != null) {
                popularLabel.setText(this.getResources().getString(
                        R.string.addcity_popular_city_label));
            }
        } else {
            searchLabelLayout.setVisibility(View.VISIBLE);
            searchHintLayout.setVisibility(View.GONE);
            if (popularGrid.getVisibility() == View.VISIBLE) {
                popularGrid.setVisibility(View.GONE);
            }
            if (cityListView.getVisibility() == View.GONE) {
                cityListView.setVisibility(View.VISIBLE);
            }

            CitySearchHelper.searchCities(this,
                    s.toString(), searchResultCities);
            showSearchResults(searchResultCities);
            setSearchTipsVisible(false);
            keywordText.setText(s);
        }
    }

    /**
     * Only the key-down of Enter is consumed, to hide the keyboard; its key-up and every other key
     * go on to default handling.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (v == searchInput) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputManager = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back steps back one level. Online results go back to local matches for the same text.
        // Local matches go back to the popular grid and clear the field. A tapped popular city's
        // list goes back to the hot list. In any other case the default handling runs.
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cityListView.getVisibility() == View.VISIBLE) {
                setSearchTipsVisible(false);
                if (showingSearchResults) {
                    // Redoing the local search refills searchResultCities, and showSearchResults
                    // leaves online mode.
                    CitySearchHelper.searchCities(this, searchInput
                                    .getText().toString(), searchResultCities);
                    showSearchResults(searchResultCities);
                } else {
                    searchResultCities.clear();
                    cityListView.setVisibility(View.GONE);
                    popularGrid.setVisibility(View.VISIBLE);
                    searchLabelLayout.setVisibility(View.GONE);
                    searchHintLayout.setVisibility(View.VISIBLE);
                    showPopularCities(hotCities);
                    searchInput.setText("");
                }
            } else if (popularGrid.getVisibility() == View.VISIBLE) {
                if (currentList.equals(selectedCities)) {
                    showPopularCities(hotCities);
                } else {
                    handle = super.onKeyDown(keyCode, keyEvent);
                }
            } else {
                handle = super.onKeyDown(keyCode, keyEvent);
            }
        } else {
            handle = super.onKeyDown(keyCode, keyEvent);
        }
        return handle;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Grid taps work in two steps: a hot city loads its matching cities into selectedCities
        // and shows them, and a tap on that list saves the chosen city.
        if (parent instanceof GridView) {
            if (currentList == null) {
                return;
            }
            if (position < 0 || position >= currentList.size()) {
                return;
            }
            CityInfo cityInfo = (CityInfo) currentList.get(position);
            if (currentList.equals(hotCities)) {
                CitySearchHelper.loadCities(this, cityInfo.getCityName(),
                        selectedCities);
                showPopularCities(selectedCities);
            } else if (currentList.equals(selectedCities)) {
                PendingCityOp op = new PendingCityOp();
                op.cityInfo = cityInfo;
                op.action = 1;
                selectCity(op);
            }
        } else if (parent instanceof ListView) {
            // In local mode position 0 is the header, so positions 1 to size map to index position
            // - 1; for example, position 3 picks searchResults index 2.
            if (!showingSearchResults) {
                if (searchResults == null) {
                    return;
                }

                if (position <= 0 || position > searchResults.size()) {
                    return;
                }

                InputMethodManager manager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(searchInput.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                CityInfo cityInfo = (CityInfo) searchResults.get(position - 1);
                PendingCityOp op = new PendingCityOp();
                op.cityInfo = cityInfo;
                op.action = 1;
                selectCity(op);
            } else {
                if (citySearchSession == null) {
                    return;
                }

                if (position == 0) {
                    return;
                }

                position--;

                if (citySearchSession.getSuggestion() != null) {
                    // The suggestion row hands the suggestion to messageHandler as message 2
                    // rather than saving a city.
                    if (position == 0) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = citySearchSession.getSuggestion();
                        messageHandler.sendMessage(message);
                        return;
                    }
                    position--;
                }

                // Example: with a suggestion and 10 searchedCities, list position 12 becomes 11
                // after the header and 10 after the suggestion, which equals the size and fetches
                // the next page.
                if (position == searchedCities.size()) {
                    citySearchSession.nextPage();

                    if (searchTask != null) {
                        searchTask.cancelSearch();
                    }
                    searchTask = new CitySearchTask(this,
                            searchListener,
                            citySearchSession);
                    searchTask.execute();

                    // The dialog is only reshown if an earlier header tap created one.
                    if (searchDialog != null) {
                        searchDialog.setTitle(this.getResources().getString(
                                R.string.addcity_search_dialog_title));
                        searchDialog.setMessage(this.getResources().getString(
                                R.string.addcity_serach_dialog_content));
                        searchDialog.show();
                    }

                } else {
                    PendingCityOp op = new PendingCityOp();
                    // The city is taken from the session's own list, indexed by the position left
                    // after the header and suggestion rows.
                    op.cityInfo = (CityInfo) citySearchSession.getCities().get(position);
                    op.action = 2;
                    selectCity(op);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // destroyed is set before anything else, so callbacks arriving afterwards skip dialog
        // work; the location request, the search task and the locale receiver are then stopped.
        destroyed = true;
        if (locationRequester != null) {
            locationRequester.stop();
        }
        if (searchTask != null) {
            searchTask.cancelSearch();
        }
        if (localeReceiver != null) {
            unregisterReceiver(localeReceiver);
        }
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        // The receiver registered in onPause is dropped on return, so it only listens while the
        // activity is paused.
        if (localeReceiver != null) {
            unregisterReceiver(localeReceiver);
        }

        // adView is hidden when DiscountUtils reports the given package installed.
        if (adView != null && DiscountUtils.isAppInstalled(this,
                "com.gau.go.launcherex.gowidget.weatherwidget")) {
            adView.setVisibility(View.GONE);
        }
    }

    protected void onPause() {
        super.onPause();
        // A new receiver for locale changes is registered each time the activity pauses.
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        localeReceiver = new ChinaFinishReceiver(this);
        this.registerReceiver(localeReceiver, filter);
    }

    /**
     * Each attempt gets its own ChinaLocationListener that carries the useProvider and stage type
     * it was started with.
     */
    final void requestCityLocation(int useProvider, int type, int timeoutSeconds) {
        locationRequester.startLocation(useProvider, type, timeoutSeconds,
                new ChinaLocationListener(this, useProvider, type));
    }

    /**
     * Hidden tips use INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    private void setSearchTipsVisible(boolean visible) {
        if (visible) {
            searchTipLabel.setVisibility(View.VISIBLE);
            searchTip1.setVisibility(View.VISIBLE);
            searchTip2.setVisibility(View.VISIBLE);
            searchTip3.setVisibility(View.VISIBLE);

        } else {
            searchTipLabel.setVisibility(View.INVISIBLE);
            searchTip1.setVisibility(View.INVISIBLE);
            searchTip2.setVisibility(View.INVISIBLE);
            searchTip3.setVisibility(View.INVISIBLE);
        }
    }
}
