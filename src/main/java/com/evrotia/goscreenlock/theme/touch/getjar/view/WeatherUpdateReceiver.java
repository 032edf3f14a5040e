/*
 * Receives weather broadcasts and applies the same temperature-scale rule as DayForecastView. It
 * repacks the extras into a Bundle for RootView.dispatchWeather, keeping the incoming keys and
 * adding "unit". Failed updates are dropped after conversion and logging.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.convert.TempConverter;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherStore;

import java.util.Locale;

final class WeatherUpdateReceiver extends BroadcastReceiver {

    final RootView rootView;

    WeatherUpdateReceiver(RootView rootview) {
        rootView = rootview;
    }

    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the root view is held only for its context and its dispatch
        // method.
        if ("com.evrotia.goscreenlock.theme.touch.getjar.weatherdfilter".equals(intent.getAction())) {
            boolean isSuccess = intent.getExtras().getBoolean("issucced");
            String msg = intent.getExtras().getString("msg");
            String cityname = intent.getExtras().getString("cityname");
            int type = intent.getExtras().getInt("type");
            float curr = intent.getExtras().getFloat("curr");
            float high = intent.getExtras().getFloat("high");
            float low = intent.getExtras().getFloat("low");
            // Incoming values are treated as Fahrenheit and labeled °F unless they are converted
            // below.
            String unit = "°F";
            int tempType = WeatherStore.getTempScale(rootView.getContext());
            // && binds tighter than ||, so this reads: setting 2, or setting 0 with a non-English
            // default language.
            boolean isCelsius = tempType == 2 || tempType == 0
                    && !Locale.getDefault().getLanguage().equalsIgnoreCase("en");
            if (isCelsius) {
                curr = TempConverter.toCelsius(curr);
                high = TempConverter.toCelsius(high);
                low = TempConverter.toCelsius(low);
                unit = "°C";
            }
            Log.e("iC--->>>", "curr =" + curr + "high = " + high + " low = " + low + "unit : "
                    + unit);
            Bundle bundle = new Bundle();
            bundle.putBoolean("issucced", isSuccess);
            bundle.putString("msg", msg);
            bundle.putString("cityname", cityname);
            bundle.putInt("type", type);
            bundle.putFloat("curr", curr);
            bundle.putFloat("high", high);
            bundle.putFloat("low", low);
            bundle.putString("unit", unit);
            // The preview bytes pass through unchanged under the same key, and only when present.
            byte[] previewBytes = intent.getExtras().getByteArray("preivew");
            if (previewBytes != null) {
                bundle.putByteArray("preivew", previewBytes);
            }
            // Only successful updates reach the views; otherwise the bundle is discarded.
            if (isSuccess) {
                LogUtil.log("更新天气成功：\t城市：" + cityname + "\t天气类型：" + type + "\t温度：" + curr);
                rootView.dispatchWeather(bundle);
            }
        }
    }
}
