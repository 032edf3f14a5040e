/*
 * Shows one forecast day as an icon on the right, with a weekday line above a low-high temperature
 * line on the left. The constructor builds a fixed layout from ScreenConfig.screenWidth and
 * ScaleUtil sizes and shows the placeholder icon. bind later fills the cell from one
 * WeatherDataBean, using the same temperature-scale rule as WeatherUpdateReceiver.
 * WeatherPreviewView creates three of these cells, and they share its static setConditionIcon and
 * its host's typeface.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.convert.TempConverter;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherStore;

import java.util.Locale;

final class DayForecastView extends FrameLayout {

    final WeatherPreviewView owner;

    private View iconView;

    private TextView weekText;

    private TextView rangeText;

    public DayForecastView(WeatherPreviewView view, Context context) {
        super(context);
        owner = view;
        iconView = new View(context);
        // The icon is square: at 480 px wide, 480 * 0.33 * 0.4 = 63.36, truncated to 63 px.
        int iconSize = (int) (ScreenConfig.screenWidth * 0.33F * 0.4F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // This is half of a third of the screen width, 80 px at 480. The text block reuses it as
        // its left margin, so the icon and the text sit equally inset from opposite edges of the
        // cell.
        layoutParams.rightMargin = ScreenConfig.screenWidth / 3 / 2;
        iconView.setLayoutParams(layoutParams);
        addView(iconView);
        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textParams.leftMargin = layoutParams.rightMargin;
        textContainer.setLayoutParams(textParams);
        addView(textContainer);
        weekText = new TextView(context);
        weekText.setTypeface(view.host.fontTypeface);
        weekText.setTextColor(Color.WHITE);
        // Sizes are raw pixels from ScaleUtil.scaleHeight, so the system font scale that sp units
        // would apply is skipped.
        weekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleHeight(30));
        weekText.setText("--");
        textContainer.addView(weekText);
        View spacer = new View(context);
        textContainer.addView(spacer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                ScaleUtil.scaleHeight(20)));
        rangeText = new TextView(context);
        rangeText.setTypeface(view.host.fontTypeface);
        rangeText.setTextColor(Color.WHITE);
        rangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleHeight(30));
        textContainer.addView(rangeText);
        // Type 1 gives the placeholder drawable with no label; it stays until bind supplies a real
        // type.
        WeatherPreviewView.setConditionIcon(iconView, 1);
    }

    /**
     * A null bean leaves the placeholders untouched. The unit argument is the label used only when
     * no conversion happens here.
     */
    public final void bind(WeatherDataBean weatherdatabean, String unit) {
        if (weatherdatabean != null) {
            float lowTemp = weatherdatabean.getmWeatherLowT();
            float highTemp = weatherdatabean.getmWeatherHighT();
            String unitLabel = unit;
            int tempScale = WeatherStore.getTempScale(getContext());
            // Scale setting 2 always converts and setting 0 converts unless the default language
            // is English. Any other value keeps the stored numbers and the caller's unit.
            boolean convertToCelsius = (tempScale == 2)
                    || (tempScale == 0 && !Locale.getDefault().getLanguage().equalsIgnoreCase("en"));
            if (convertToCelsius) {
                lowTemp = TempConverter.toCelsius(lowTemp);
                highTemp = TempConverter.toCelsius(highTemp);
                unitLabel = "°C";
            }
            int type = weatherdatabean.getmWeatherType();
            WeatherPreviewView.setConditionIcon(iconView, type);
            weekText.setText(weatherdatabean.getWeekDate());
            // The two values are rounded separately and the unit is written once: low 50.4 and
            // high 68.6 with °F give "50-69°F".
            rangeText.setText(Math.round(lowTemp) + "-" + Math.round(highTemp) + unitLabel);
        }
    }
}
