/*
 * Hosts the lock screen's main container and relays host callbacks to it. Construction reads
 * screen metrics, runs AppInitializer, registers a WeatherUpdateReceiver, adds a LockContainer and
 * starts SwitcherService; onDestroy undoes each of these, so it must run once per instance, after
 * construction. onStart copies the host's settings Bundle into ScreenConfig's static fields and
 * attaches the container. It then either replays cached weather and posts a WeatherServiceStarter
 * one second later, or shows the weather carried in the bundle. onMonitor updates the same static
 * fields for each event before forwarding it, and the weather payloads built here reach the
 * container through dispatchWeather with temperatures already in the display unit.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.touch.getjar.common.AppInitializer;
import com.evrotia.goscreenlock.theme.touch.getjar.common.ResourceManager;
import com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.SwitcherService;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.convert.TempConverter;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherFetcher;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherService;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherStore;

import java.util.Locale;

public class RootView extends FrameLayout {

    /**
     * 主容器
     */
    private LockContainer contentView;

    /**
     * Weather刷新时间监听器
     */
    private BroadcastReceiver weatherReceiver;

    /**
     * 构造方法
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 构造方法
     * 
     * @param context Context
     */
    public RootView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * ScaleUtil derives its factors from ScreenConfig's screen size, so the metrics are read here
     * before LockContainer is built.
     */
    private void initView(Context context) {
        // 获得屏幕密度与宽高
        ScreenConfig.updateScreenMetrics(context);

        AppInitializer.init(context);
        /**
         * 注册Weather监听器
         */
        weatherReceiver = new WeatherUpdateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrotia.goscreenlock.theme.touch.getjar.weatherdfilter");
        // Paired with the unregisterReceiver call in onDestroy, which throws
        // IllegalArgumentException if it is reached a second time for the same receiver.
        getContext().registerReceiver(weatherReceiver, intentFilter);

        contentView = new LockContainer(context);
        // 添加LockerView
        addView(contentView);

        Intent mSwitcherServiceIntent = new Intent();
        mSwitcherServiceIntent.setClass(getContext(), SwitcherService.class);
        // Started on every construction; onDestroy stops it with an equivalent explicit Intent.
        getContext().startService(mSwitcherServiceIntent);

    }

    /**
     * 事件回调
     * 
     * @param data 数据
     */
    public void onMonitor(Bundle data) {
        // The type string selects which ScreenConfig field takes the int stored under "param"; it
        // must be present, since equals is called on it. Unknown types change nothing here but are
        // still forwarded.
        String type = data.getString("type");
        if (type.equals("call")) {
            ScreenConfig.callCount = data.getInt("param");
        } else if (type.equals("sms")) {
            ScreenConfig.smsCount = data.getInt("param");
        } else if (type.equals("weather")) {
            // Weather events carry raw values under the keys that showWeather reads; they are
            // converted and dispatched before the same Bundle also goes to dispatchMonitor below.
            showWeather(data);
        } else if (type.equals("batterystate")) {
            ScreenConfig.batteryState = data.getInt("param");
        } else if (type.equals("batterylevel")) {
            ScreenConfig.batteryLevel = data.getInt("param");
        }
        // Forwarded after the static fields are updated, so children handling the event read the
        // new counts and battery values.
        contentView.dispatchMonitor(data);
    }

    /**
     * 状态变更
     * 
     * @param data 数据
     */
    public void onStart(Bundle data) {
        // A null Bundle leaves settings untouched and the container unattached.
        if (data != null) {
            // Setup
            ScreenConfig.showDate = data.getBoolean("isdisplaydate");
            ScreenConfig.dateFormat = data.getString("dateformat");
            ScreenConfig.lockSound = data.getBoolean("islocksound");
            ScreenConfig.unlockSound = data.getBoolean("isunlocksound");
            ScreenConfig.vibrate = data.getBoolean("isquake");

            // An int rather than a flag: TimeDateView picks the 24-hour pattern only when this
            // equals 1.
            ScreenConfig.time24 = data.getInt("istime24");
            ScreenConfig.callCount = data.getInt("call");
            ScreenConfig.smsCount = data.getInt("sms");
            data.getInt("lockbg");
            ScreenConfig.fullScreen = data.getBoolean("isfullscreen");
            ScreenConfig.batteryState = data.getInt("batterystate");
            ScreenConfig.batteryLevel = data.getInt("batterylevel");
            // Metrics are refreshed here too, but ScaleUtil keeps any factor it has already
            // cached, so scaled sizes do not follow a change.
            ScreenConfig.updateScreenMetrics(getContext());
            boolean isWeatherServiceOpened = data.getBoolean("isweatherserviceopened");

            // The container is attached before any cached or bundled weather is dispatched to it.
            contentView.attach();
            if (!isWeatherServiceOpened) {
                /**
                 * 先加载本地缓存数据
                 */
                WeatherFetcher fetcher = new WeatherFetcher(getContext());
                // When the weather service is not yet running, the last cached reading is shown at
                // once and WeatherServiceStarter is posted to run one second later; a null cache
                // skips straight to that post.
                WeatherDataBean weatherBean = fetcher.fetch();
                if (null != weatherBean) {
                    String cityname = weatherBean.getmCityName();
                    int type = weatherBean.getmWeatherType();
                    float curr = weatherBean.getmWeatherCurrT();
                    float high = weatherBean.getmWeatherHighT();
                    float low = weatherBean.getmWeatherLowT();
                    String unit = "\u00b0F";
                    // Cached temperatures are treated as Fahrenheit. Scale 2 converts to Celsius,
                    // and scale 0 converts unless the default locale's language is English. Any
                    // other value keeps Fahrenheit. So auto mode on a German-language device shows
                    // °C, while on an English one it shows °F.
                    int tempScale = WeatherStore.getTempScale(getContext());

                    // 0: auto, 1: Fahrenheit, 2: Celsius
                    if (tempScale == 2
                            || (tempScale == 0 && !Locale.getDefault().getLanguage()
                                    .equalsIgnoreCase("en"))) {
                        curr = TempConverter.toCelsius(curr);
                        high = TempConverter.toCelsius(high);
                        low = TempConverter.toCelsius(low);
                        unit = "\u00b0C";
                    }
                    Log.e("iC--->>>", "curr =" + curr + "high = " + high + " low = " + low + "unit : "
                            + unit);
                    Bundle weatherbundle = new Bundle();
                    weatherbundle.putBoolean("issucced", true);
                    weatherbundle.putString("msg", "");
                    weatherbundle.putString("cityname", cityname);
                    weatherbundle.putInt("type", type);
                    weatherbundle.putFloat("curr", curr);
                    weatherbundle.putFloat("high", high);
                    weatherbundle.putFloat("low", low);
                    weatherbundle.putString("unit", unit);
                    byte[] previewBuffer = weatherBean.getWeatherPreByteArray();
                    if (null != previewBuffer) {
                        // Preview bytes are added only when the cache holds them; showWeather's
                        // payload never carries them.
                        weatherbundle.putByteArray("preivew", previewBuffer);
                    }
                    // 0: GPS, 1: Manual
                    boolean isManualUpdate = WeatherStore.getUpdateMode(getContext()) == 1;
                    // Cached data is dispatched under one of two rules. With an update mode other
                    // than 1, it is shown only when the saved city's id equals the cached one,
                    // ignoring case. In manual mode, it is shown only when the stored status is 0
                    // or below.
                    boolean isSucced = WeatherStore.getStatus(getContext()) > 0;
                    if (!isManualUpdate) {
                        // getSavedCity and its id must be non-null here, since getCityId and
                        // equalsIgnoreCase are called on them directly.
                        String cachedCityId = WeatherStore.getSavedCity(getContext()).getCityId();
                        // gps模式更新
                        if (cachedCityId.equalsIgnoreCase(weatherBean.getmCityId())) {
                            dispatchWeather(weatherbundle);
                        }
                    } else {
                        // 手动模式更新
                        if (!isSucced) {
                            dispatchWeather(weatherbundle);
                        }
                    }
                }
                /**
                 * 启动Weather服务
                 */
                postDelayed(new WeatherServiceStarter(this), 1000);
            } else {
                // With the service already open, the settings Bundle itself holds the weather
                // under the cityname, weathertype and temperature keys that showWeather reads.
                showWeather(data);
            }
        }
    }

    /**
     * 恢复
     */
    public void onResume() {
        LogUtil.log("onResume....111");
        contentView.restoreState();
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Each pause broadcasts a non-forced refresh request, then halts the container's
        // animations.
        reflushWeatherInfo(false);
        if (contentView != null) {
            contentView.stopAnimation();
        }
    }

    /**
     * 停止
     */
    public void onStop() {

    }

    /**
     * 销毁
     */
    public void onDestroy() {
        /**
         * 停止Weather服务
         */
        // Tears down what the constructor and onStart set up: the receiver, WeatherService and
        // SwitcherService.
        ResourceManager.getInstance().release();
        getContext().unregisterReceiver(weatherReceiver);
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(getContext(), WeatherService.class);
        getContext().stopService(serviceIntent);
        if (contentView != null) {
            contentView.stopAnimation();
            contentView.release();
        }

        Intent mSwitcherServiceIntent = new Intent();
        mSwitcherServiceIntent.setClass(getContext(), SwitcherService.class);
        getContext().stopService(mSwitcherServiceIntent);

    }

    /**
     * 显示天气预告及更新天气信息
     * 
     * @param data 数据
     */
    private void showWeather(Bundle data) {
        // Reads the service's key names and rewrites them under the container's keys (type, curr,
        // high, low, unit). Unlike the cached path in onStart, no issucced, msg or preview entries
        // are added. Conversion follows the same scale rules; for example, scale 2 turns the
        // Fahrenheit values into Celsius and sets the unit to °C.
        String cityname = data.getString("cityname");
        int type = data.getInt("weathertype");
        float curr = data.getFloat("currtemperature");
        float high = data.getFloat("hightemperature");
        float low = data.getFloat("lowtemperature");
        String unit = "\u00b0F";
        int tempScale = WeatherStore.getTempScale(getContext());

        // 0: auto, 1: Fahrenheit, 2: Celsius
        if (tempScale == 2
                || (tempScale == 0 && !Locale.getDefault().getLanguage()
                        .equalsIgnoreCase("en"))) {
            curr = TempConverter.toCelsius(curr);
            high = TempConverter.toCelsius(high);
            low = TempConverter.toCelsius(low);
            unit = "\u00b0C";
        }

        Bundle weatherbundle = new Bundle();
        weatherbundle.putString("cityname", cityname);
        weatherbundle.putInt("type", type);
        weatherbundle.putFloat("curr", curr);
        weatherbundle.putFloat("high", high);
        weatherbundle.putFloat("low", low);
        weatherbundle.putString("unit", unit);
        dispatchWeather(weatherbundle);
    }

    /**
     * 天气更新事件分发
     * 
     * @param data 数据
     */
    final void dispatchWeather(Bundle data) {
        // Package-private so other classes in this package can push weather; with no container the
        // Bundle is dropped.
        if (contentView != null) {
            contentView.dispatchWeather(data);
        }
    }

    /**
     * 刷新数据
     * 
     * @param isForce 是否强制刷新
     */
    public void reflushWeatherInfo(boolean isForce) {
        // Only broadcasts the request with isForce in the extras; nothing here waits for or
        // receives a result.
        Intent intent = new Intent("com.evrotia.goscreenlock.theme.touch.getjar.weatherreflush");
        Bundle bundle = new Bundle();
        bundle.putBoolean("weather_isforce_reflush", isForce);
        intent.putExtras(bundle);
        getContext().sendBroadcast(intent);
    }

}
