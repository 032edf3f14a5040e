/*
 * Lets the user pick a weather city in one of three ways and saves it. The current-city bar starts
 * a three-step device location chain. The search box runs a CitySearchTask whose callback and
 * handlers update the list. The two fixed list entries open popular-city and browse-city screens.
 * The list shows either those two strings or search results, and hasSearchResults decides how a
 * clicked position is read. Choosing a city stores it through WeatherStore and finishes. The
 * destroyed flag stops dialogs from being shown once teardown has begun.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.DiscountUtils;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CitySearchResult;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.common.CityUtils;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.search.CitySearchTask;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.search.SearchCallback;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationFinder;

import java.util.ArrayList;

/**
 * 天气主题 – 获取位置 / 搜索
 */
public class AddCityActivity extends Activity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			TextView.OnEditorActionListener {

	// 标题相关
	View curCityLayout; // 当前城市栏
	/**
	 * Visibility of the icon and of the progress bar is swapped while locating; onClick starts a
	 * location request only when the icon is visible, so the icon doubles as an idle flag.
	 */
	ImageView curCityIcon; // 靶心图标
	ProgressBar curCityProgress; // 当前城市进度条
	
	// 搜索栏
	private EditText searchInput; // 搜索输入框
	private ImageView searchSubmit; // 搜索提交按钮
	/**
	 * Counts only plain enter events from the search box and wraps back to 0 at Integer.MAX_VALUE,
	 * so its parity stays usable.
	 */
	private int enterCount = 0; // 回车点击次数
	
	// 空栏
	private TextView emptyLabel; // "都不符合？"
	private ImageView dividerLine; // 分割线
	private TextView searchTipLabel; // "搜索小技巧："
	private TextView searchTip1; // tip 1
	private TextView searchTip2; // tip 2
	private TextView searchTip3; // tip 3
	private TextView searchTips; // "查看更多"
	private PopupWindow tipPopup; // "搜索小技巧" 弹出窗口

	// 城市列表相关
	ListView cityList; // 城市列表
	SearchResultAdapter cityAdapter; // 城市列表的适配器
	/**
	 * The list's size marks where the trailing "more results" row sits, because onItemClick treats
	 * a position equal to the size as that row.
	 */
	ArrayList listItems; // 列表中的条目
	/**
	 * Chooses between the two-entry menu handling and the result handling in onItemClick. It is
	 * set through markHasSearchResults and cleared by the back key.
	 */
	boolean hasSearchResults; // 列表中是否已经有城市搜索结果

	// 和定位相关
	CitySearchResult searchResult; // 当前的城市搜索结果
	LocationFinder locationFinder; // 定位工具
	boolean locating; // 是否正在定位
	
	// 和搜索相关
	GpsLocateHandler locateHandler; // 定位请求结果处理器
	ProgressDialog progressDialog; // 进度条
	private AddCityQueryHandler cityHistory;// 城市搜索历史数据库相关操作类对象
	CitySearchTask searchTask = null; // 搜索任务
	boolean searching = false; // 是否正在搜索中
	/**
	 * Built in the field initializer with this activity and handed to every CitySearchTask,
	 * whether it starts from a query or from a next page.
	 */
	private SearchCallback searchCallback = new CitySearchCallback(this); // 搜索回调
	
	/**
	 * Receives what=2 messages carrying the search suggestion when the suggestion row is clicked.
	 */
	SearchResultHandler resultHandler = new SearchResultHandler(this); // 城市详细搜索结果处理器
	/**
	 * A new FinishReceiver for locale changes is created and registered on every onPause.
	 */
	private BroadcastReceiver localeReceiver; // 语言设置监听器

	// 其他组件
	LayoutInflater inflater; // inflater对象
	View adBanner; // 广告条

	/**
	 * Set first in onDestroy and checked before dialogs are shown or dismissed, so late callbacks
	 * do not touch a dying window.
	 */
	boolean destroyed = false; // Activity是否已经被销毁

	/**
	 * 根据定位步骤的结果决定下一步定位方式
	 */
	static void handleLocationStep(AddCityActivity activity, int tag, int step, int result) {
		// Steps run 1, 2, 3 with timeouts 15, 15 and 50. Step 1 leads to step 2 and step 2 leads
		// to step 3. Step 3 posts message 5 to the locate handler. Results 6 or 7 after step 1,
		// and 1 or 2 after step 2, keep the caller's tag. Any other result passes the finished
		// step number on as the new tag.
		switch (step) {
			case 1:
				if (result != 6 && result != 7) {
					activity.requestLocation(step, 2, 15);
					break;
				}
				activity.requestLocation(tag, 2, 15);
				break;
			case 2:
				if (result != 2 && result != 1) {
					activity.requestLocation(step, 3, 50);
					break;
				}
				activity.requestLocation(tag, 3, 50);
				break;
			case 3:
				activity.locateHandler.sendEmptyMessage(5);
				break;
			default:
				break;
		}
	}

	/**
	 * These static helpers take the activity as an argument, so an object holding a reference to
	 * it can reach its private methods and package fields.
	 */
	static void selectCity(AddCityActivity activity, CityInfo city) {
		activity.finishWithCity(city);
	}

	/**
	 * After destroy nothing is shown. The OK button has no listener and only closes the dialog.
	 */
	static void showErrorDialog(AddCityActivity activity, String message) {
		if (!activity.destroyed) {
			new CityDialogBuilder(activity).setDefaultTitle().setMessage(message)
					.setPositiveButton(R.string.button_ok, null).show();
		}
	}

	static void setTipsVisible(AddCityActivity activity, boolean visible) {
		activity.setSearchTipsVisible(visible);
	}

	static void dismissProgressDialog(AddCityActivity activity) {
		if (!activity.destroyed && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	/**
	 * Returns the value it just stored, so a caller can use the call as an expression;
	 * clearLocating, clearSearchTask and clearSearching follow the same pattern.
	 */
	static boolean markHasSearchResults(AddCityActivity activity) {
		activity.hasSearchResults = true;
		return true;
	}

	/**
	 * 定位结束后恢复当前城市栏
	 */
	static void resetLocatingState(AddCityActivity activity) {
		// Undoes what onClick did when locating began; a visible icon lets the next click on the
		// bar start another location request.
		activity.curCityProgress.setVisibility(View.GONE);
		activity.curCityIcon.setVisibility(View.VISIBLE);
		activity.curCityLayout.setClickable(true);
	}

	static boolean clearLocating(AddCityActivity activity) {
		activity.locating = false;
		return false;
	}

	static CitySearchTask clearSearchTask(AddCityActivity activity) {
		activity.searchTask = null;
		return null;
	}

	static boolean clearSearching(AddCityActivity activity) {
		activity.searching = false;
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		// The layout must be set before any of the findViewById lookups below.
		setContentView(R.layout.weather_act_add_city_layout);
		
		// 初始化标题栏
		curCityLayout = findViewById(R.id.add_city_title_curcity);
		curCityLayout.setOnClickListener(this);
		curCityIcon = (ImageView) curCityLayout.findViewById(R.id.add_city_target);
		curCityProgress = (ProgressBar) curCityLayout
				.findViewById(R.id.add_city_curcity_progress);
		
        // 初始化搜索栏
		searchInput = (EditText) findViewById(R.id.add_city_search_input);
		searchInput.setOnEditorActionListener(this);
		searchSubmit = (ImageView) findViewById(R.id.add_city_search_submit);
		searchSubmit.setOnClickListener(this);
		
		// 初始化空提示栏
		emptyLabel = (TextView) findViewById(R.id.add_city_empty_label);
		dividerLine = (ImageView) findViewById(R.id.add_city_line_devide);
		searchTipLabel = (TextView) findViewById(R.id.add_city_search_tip_label);
		searchTip1 = (TextView) findViewById(R.id.add_city_search_tip_1);
		searchTip2 = (TextView) findViewById(R.id.add_city_search_tip_2);
		searchTip3 = (TextView) findViewById(R.id.add_city_search_tip_3);
		searchTips = (TextView) findViewById(R.id.add_city_search_tips);
		searchTips.setOnClickListener(this);
		
		// 初始化城市列表
		searchResult = null;
		// Position 0 opens the popular-city screen and position 1 the browse screen; onKeyDown
		// rebuilds this same two-entry list on back.
		listItems = new ArrayList();
		String[] popItems = { getString(R.string.pop_location),
				getString(R.string.browse_by_loction)
		};
		for (int i = 0; i < popItems.length; i++) {
			listItems.add(popItems[i]);
		}
		cityList = (ListView) findViewById(R.id.add_city_list);
		cityAdapter = new SearchResultAdapter(this, (byte) 0);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(this);
		hasSearchResults = false;
		
		// 初始化位置信息相关
		locationFinder = new LocationFinder(this,
				CityUtils.getLanguage(this));
		locating = false;
		// After step 3, handleLocationStep sends message 5 to this handler.
		locateHandler = new GpsLocateHandler(this);
		
		// 获得AddCityQueryHandler实例
		this.cityHistory = new AddCityQueryHandler(this,
				this.getContentResolver());
		
		// 处理广告条
		adBanner = findViewById(R.id.weather_guanggao);
		// onResume may hide this banner again on every resume.
		adBanner.setOnClickListener(new AdClickListener(this));
	}
	
	/**
	 * Any running task is cancelled first, so only the newest query goes on to the shared
	 * callback. Each task uses the current language from CityUtils.
	 */
	private void startSearch(String query) {
		if (searchTask != null) {
			searchTask.cancelSearch();
		}
		searchTask = new CitySearchTask(this,
				searchCallback, query,
				CityUtils.getLanguage(this));
		searchTask.execute();
	}

	private void finishWithCity(CityInfo city) {
		// The city is saved before finish, so it is stored before the activity goes away.
		WeatherStore.saveCity(this, city);
		this.finish();
	}

	private void requestLocation(int tag, int step,
			int timeout) {
		// Each request gets a new CityLocationListener carrying the same tag and step given to
		// LocationFinder; handleLocationStep takes these values to choose the next step.
		locationFinder.startLocation(tag, step, timeout,
				new CityLocationListener(this, tag,
						step));
	}

	public void onClick(View view) {
		if (view.equals(curCityLayout)) {
			// 点击当前城市
			if (curCityIcon.getVisibility() == View.VISIBLE) {
				// Disabling the click and showing the progress bar prevent a second location chain
				// until resetLocatingState runs.
				curCityLayout.setClickable(false);
				curCityIcon.setVisibility(View.GONE);
				curCityProgress.setVisibility(View.VISIBLE);
				locating = true;
				// The chain starts at step 1 with tag 0 and timeout 15. handleLocationStep then
				// moves on to step 2 with 15 and step 3 with 50.
				requestLocation(0, 1, 15);
			}
		} else if (view.equals(searchSubmit)) {
			/*
			 * 点击搜索按钮
			 */
			String cityName = searchInput.getText().toString();
			// Empty input only shows a toast; no task or dialog is created.
			if (cityName == null || cityName.length() == 0) {
				/* 搜索栏为空时 */
				Toast.makeText(this, R.string.addcity_search_input_default,
						Toast.LENGTH_SHORT).show();
			} else {
				/* 搜索栏不为空时 */
				startSearch(cityName);
				hideKeyboard();
				// On this path the search starts before the dialog exists. Only this dialog is
				// given a CityDismissListener.
				progressDialog = createProgressDialog(
						this,
						getResources().getString(
								R.string.addcity_search_dialog_title),
						getResources().getString(
								R.string.addcity_serach_dialog_content));
				progressDialog.setOnDismissListener(new CityDismissListener(
						this));
				if (!destroyed) {
					progressDialog.show();
				}

				// 如果之前的列表是搜索结果，则清空
				if (hasSearchResults) {
					// Old results are cleared right away so stale cities do not stay on screen
					// while the new search runs; hasSearchResults stays true.
					listItems.clear();
					cityAdapter.notifyDataSetChanged();
				}

				// 隐藏搜索tip
				setSearchTipsVisible(false);
			}
		} else if (view.equals(searchTips)) {
			/*
			 * 点击查看更多搜索小技巧
			 */
			View tipView = inflater.inflate(
					R.layout.weather_add_city_tip_layout, null);
			// The tips layout is inflated again on each click and shown in a one-button dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.search_tip_title);
			builder.setView(tipView);
			builder.setPositiveButton(R.string.button_ok, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/*
	 * 点击城市列表中的某项时触发事件
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Before results arrive, only positions 0 and 1 act. Both start child screens with request
		// code 0, and onActivityResult finishes this activity when they return data.
		if (!hasSearchResults) {
			if (position == 0) {
				// 启动热门城市选择界面
				Intent intent = new Intent();
				intent.setClass(this, PopularcityActivity.class);
				startActivityForResult(intent, 0);
				return;
			} else if (position == 1) {
				// 启动更多城市选择界面
				Intent intent = new Intent();
				intent.setClass(this, BrowseCityActivity.class);
				startActivityForResult(intent, 0);
				return;
			}
			return;
		}

		// "列出更多 xxx 相关城市"项点击事件
		if (searchResult == null) {
			return;
		}
		// With a suggestion present, row 0 is the suggestion row and every later row moves down by
		// one; for example, clicked row 3 becomes city index 2.
		if (searchResult != null && searchResult.getSuggestion() != null) {
			if (position == 0) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = searchResult.getSuggestion();
				resultHandler.sendMessage(msg); // 显示更多城市
				return;
			}
			position--;
		}
		// A position equal to the item count is the row after the last item. For example, with 10
		// items, position 10 advances searchResult to its next page and passes the whole result to
		// a new task instead of a query string.
		if (position == listItems.size()) {
			// 最后一项是显示更多结果触发搜索
			searchResult.nextPage();
			if (searchTask != null) {
				searchTask.cancelSearch();
			}
			searchTask = new CitySearchTask(this,
					searchCallback, searchResult);
			searchTask.execute();

			// 显示进度栏
			if (progressDialog != null) {
				progressDialog.setTitle(getResources().getString(
						R.string.addcity_search_dialog_title));
				progressDialog.setMessage(getResources().getString(
						R.string.addcity_serach_dialog_content));
				progressDialog.show();
			}

		} else {
			// 设置城市列表上对应的城市为当前城市
			CityInfo city = (CityInfo) searchResult.getCities()
					.get(position);
			finishWithCity(city);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when results are shown, and the list then goes back to the two
		// fixed entries; otherwise the default back handling runs.
		boolean isOK = false;
        // 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// tip如果处于可见状态，恢复不可见
			setSearchTipsVisible(false);

			// 已经出现了搜索结果列表，恢复之
			if (hasSearchResults) {
				searchResult = null;
				listItems = new ArrayList();
				String popItems[] = {
						getString(R.string.pop_location),
						getString(R.string.browse_by_loction)
				};
				for (int i = 0; i < popItems.length; i++) {
					listItems.add(popItems[i]);
				}
				hasSearchResults = false;
				cityAdapter.notifyDataSetChanged();
				isOK = true; // 表示已经消费了
			}

		}
		// 若未消费，交给super
		if (isOK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 隐藏键盘
	 */
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token, so it hides the keyboard opened for that field.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/**
	 * 设置搜索TIP是否可见
	 * 
	 * @param visible 若为true，设置为可见，否则不可见
	 */
	private void setSearchTipsVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the space these views take in the layout.
		if (visible) {
			emptyLabel.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			searchTipLabel.setVisibility(View.VISIBLE);
			searchTip1.setVisibility(View.VISIBLE);
			searchTip2.setVisibility(View.VISIBLE);
			searchTip3.setVisibility(View.VISIBLE);
		} else {
			emptyLabel.setVisibility(View.INVISIBLE);
			dividerLine.setVisibility(View.INVISIBLE);
			searchTipLabel.setVisibility(View.INVISIBLE);
			searchTip1.setVisibility(View.INVISIBLE);
			searchTip2.setVisibility(View.INVISIBLE);
			searchTip3.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// 销毁 tip 弹出窗口
		if (tipPopup != null) {
			tipPopup.dismiss();
			tipPopup = null;
		}
		
		// 停止定位
		if (locationFinder != null) {
			// Stops location so no listener reports back after teardown.
			locationFinder.stop();
		}
		
		// 停止搜索
		if (searchTask != null) {
			// Cancels the search so the callback gets no further results.
			searchTask.cancelSearch();
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
	    // 取消注册locale receiver
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		}

		super.onDestroy();
	}

	/**
	 * The dismiss listener starts out null; only the search-button path adds one afterward.
	 */
	private static ProgressDialog createProgressDialog(Context context,
			String title, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setOnDismissListener(null);
		return progressDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are ignored: any returned data ends this screen as well.
		if (data != null) {
			finish();
		}

	}
	
	/**
	 * 处理软键盘回车搜索事件
	 */
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		// Returns true for Done or enter on the search box even when no search runs, so
		// even-numbered enters are consumed too.
		boolean isOK = false;
		// Done always searches. Only IME_NULL, the plain enter key, advances the counter, and an
		// enter searches only while the count is odd.
		// Starting from 0, the 1st enter searches, the 2nd does not, and the 3rd does.
		if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) && view.equals(searchInput)) {
			if (actionId == EditorInfo.IME_NULL) {// 回车
				enterCount++;
				if (enterCount == Integer.MAX_VALUE) {
					enterCount = 0;
				}
			}
			isOK = true;
			// 计数为奇数时才执行搜索
			if (actionId == EditorInfo.IME_ACTION_DONE || enterCount % 2 != 0) {
				String cityName = searchInput.getText().toString();
				if (cityName == null || cityName.length() == 0) {
					// 搜索为空的话，提示
					Toast.makeText(this, R.string.addcity_search_input_default,
							Toast.LENGTH_SHORT).show();
				} else {
					// Here the dialog is shown before the search starts, which is the reverse of
					// the button path.
					progressDialog = createProgressDialog(
							this,
							getResources().getString(
									R.string.addcity_search_dialog_title),
							getResources().getString(
									R.string.addcity_serach_dialog_content));

					if (!destroyed) {
						progressDialog.show();
					}
					// 隐藏tip面板
					setSearchTipsVisible(false); // 隐藏搜索TIP
					// 隐藏软键盘
					hideKeyboard();
					// 开始搜索
					startSearch(cityName);
				}
			}
		}
		return isOK;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Registered only while paused, so a locale change in the background reaches
		// FinishReceiver; onResume unregisters it.
		IntentFilter localeIntentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		localeReceiver = new FinishReceiver(this);
		registerReceiver(localeReceiver, localeIntentFilter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 注销Locale广播接收器
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
		}
		// 已安装就不显示小广告
		if (adBanner != null 
				&& DiscountUtils.isAppInstalled(this, "com.gau.go.launcherex.gowidget.weatherwidget")) {
			// Checked on every resume, so the banner hides once DiscountUtils reports the named
			// package as installed.
			adBanner.setVisibility(View.GONE);
		}
	}
	
}
