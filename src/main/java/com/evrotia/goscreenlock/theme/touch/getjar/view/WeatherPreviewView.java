/*
 * Weather panel split by weight into two equal halves. The upper frame shows the condition icon,
 * current temperature, low-high range and condition word on the right, and city, weekday and date
 * labels on the left; the lower row holds three DayForecastView cells. Everything is laid out once
 * in the constructor from ScreenConfig.screenWidth, the given panel height and ScaleUtil sizes,
 * and starts with placeholders. handleBundle takes the bundle that WeatherUpdateReceiver builds
 * and fills the fields. It decodes the optional preview bytes into dated entries and binds up to
 * three of them to the cells. setConditionIcon maps a condition type to a drawable and a label for
 * both this view and the cells.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.util.WeatherDataBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

final class WeatherPreviewView extends LinearLayout implements Restorable,
		BundleListener {

	private FrameLayout contentFrame;
	private LinearLayout forecastRow;
	private DayForecastView forecastDay1;
	private DayForecastView forecastDay2;
	private DayForecastView forecastDay3;
	private MarqueeTextView cityText;
	private MarqueeTextView dateText;
	private MarqueeTextView weekdayText;
	private TextView currentTempText;
	private TextView rangeText;
	private TextView conditionText;
	/**
	 * Package-visible because ForecastContainerLayout moves it during layout; it stays hidden
	 * until the first handleBundle.
	 */
	View locationIcon;
	private View weatherIcon;

	final SlidingPanel host;
	/**
	 * Height given by the host; the condition icon, the day dividers and the icon's initial top
	 * margin are sized as fractions of it.
	 */
	private int panelHeight;

	public WeatherPreviewView(SlidingPanel host, Context ctx, int height) {
		super(ctx);
		this.host = host;
		this.panelHeight = height;
		setOrientation(VERTICAL);

		contentFrame = new FrameLayout(ctx);
		// Weight 1 here and on the forecast row splits the height left after the fixed divider
		// equally between the two halves.
		addView(contentFrame, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1f));

		View divider = new View(getContext());
		int dividerHeight = ScaleUtil.scaleHeight(2);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, dividerHeight));
		// The same divider color is used for all three separators.
		divider.setBackgroundColor(0xffc2ceff);
		addView(divider);

		forecastRow = new LinearLayout(ctx);
		forecastRow.setOrientation(HORIZONTAL);
		addView(forecastRow, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1f));

		forecastDay1 = new DayForecastView(this, ctx);
		forecastRow.addView(forecastDay1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1f));

		// Only days one and three get an inner divider, on the edge facing the middle cell, so the
		// middle day is framed on both sides without one of its own.
		View dividerDay1 = new View(getContext());
		int dividerDay1Width = ScaleUtil.scaleHeight(2);
		dividerDay1.setLayoutParams(new FrameLayout.LayoutParams(
				dividerDay1Width, (int) (this.panelHeight * 0.4),
				Gravity.RIGHT | Gravity.CENTER));
		dividerDay1.setBackgroundColor(0xffc2ceff);
		forecastDay1.addView(dividerDay1);

		forecastDay2 = new DayForecastView(this, ctx);
		forecastRow.addView(forecastDay2, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1f));
		forecastDay3 = new DayForecastView(this, ctx);
		forecastRow.addView(forecastDay3, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1f));

		View dividerDay3 = new View(getContext());
		int dividerDay3Width = ScaleUtil.scaleHeight(2);
		dividerDay3.setLayoutParams(new FrameLayout.LayoutParams(
				dividerDay3Width, (int) (this.panelHeight * 0.4),
				Gravity.LEFT | Gravity.CENTER));
		dividerDay3.setBackgroundColor(0xffc2ceff);
		forecastDay3.addView(dividerDay3);

		weatherIcon = new View(ctx);
		// The square icon is 40% of the panel height, and the right margin centers it one eighth
		// of the screen width from the right edge. For example, width 480 and panel height 200
		// give size 80 and margin 60 - 40 = 20.
		int markSize = (int) (this.panelHeight * 0.4f);

		FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(
				markSize, markSize, Gravity.RIGHT | Gravity.CENTER);
		markParams.rightMargin = ScreenConfig.screenWidth / 8 - markSize / 2;
		weatherIcon.setLayoutParams(markParams);
		contentFrame.addView(weatherIcon);

		LinearLayout conditionWrapper = new LinearLayout(ctx);
		conditionWrapper.setOrientation(VERTICAL);
		FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT
						| Gravity.CENTER);
		// Keeps the temperature column right-aligned a quarter of the screen width (120 px at 480)
		// from the right edge, left of the condition icon.
		wrapperParams.rightMargin = ScreenConfig.screenWidth / 4;
		contentFrame.addView(conditionWrapper, wrapperParams);

		currentTempText = new TextView(ctx);
		currentTempText.setText("--");
		currentTempText.setTypeface(host.fontTypeface);
		currentTempText.setGravity(Gravity.RIGHT);
		currentTempText.setTextColor(Color.WHITE);
		currentTempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScaleUtil.scaleHeight(90));
		conditionWrapper.addView(currentTempText);

		rangeText = new TextView(ctx);
		rangeText.setText("--");
		rangeText.setTypeface(host.fontTypeface);
		rangeText.setGravity(Gravity.RIGHT);
		rangeText.setTextColor(Color.WHITE);
		rangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScaleUtil.scaleHeight(30));
		conditionWrapper.addView(rangeText);

		conditionText = new TextView(ctx);
		conditionText.setTypeface(host.fontTypeface);
		conditionText.setText("--");
		conditionText.setGravity(Gravity.RIGHT);
		conditionText.setTextColor(Color.WHITE);
		conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScaleUtil.scaleHeight(30));
		conditionWrapper.addView(conditionText);

		// The icon uses the drawable's raw size from ScaleUtil.getRawSize rather than a
		// ScaleUtil-scaled size.
		Size locationBitmapSize = ScaleUtil.getRawSize(ctx, R.drawable.location);
		LogUtil.log(locationBitmapSize.width);
		int locationIconWidth = locationBitmapSize.width;
		int locationIconHeight = locationBitmapSize.height;
		FrameLayout.LayoutParams locationParams = new FrameLayout.LayoutParams(
				locationIconWidth, locationIconHeight, Gravity.RIGHT
						| Gravity.TOP);
		// With right gravity, this puts the icon's right edge one eighth of the screen width from
		// the left edge, where the label column starts. At 480 the margin is 480 - 60 = 420.
		locationParams.rightMargin = (ScreenConfig.screenWidth - (ScreenConfig.screenWidth / 8));
		// This is only the starting top margin; ForecastContainerLayout replaces it with the label
		// column's top once that column is laid out.
		locationParams.topMargin = (int) (this.panelHeight * 0.06f);

		locationIcon = new View(ctx);
		// Stays hidden until handleBundle sets a city name.
		locationIcon.setVisibility(GONE);
		contentFrame.addView(locationIcon, locationParams);
		locationIcon.setBackgroundResource(R.drawable.location);

		// A ForecastContainerLayout instead of a plain LinearLayout, because its onLayout keeps
		// the location icon level with this column.
		LinearLayout labelContainer = new ForecastContainerLayout(this, ctx,
				host);
		labelContainer.setOrientation(VERTICAL);
		// The column is 80% of the screen width and starts one eighth in: at 480 px it is 384 px
		// wide, starting at x = 60.
		int containerWidth = (int) (ScreenConfig.screenWidth * 0.8f);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				containerWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER);
		containerParams.leftMargin = ScreenConfig.screenWidth / 8;
		contentFrame.addView(labelContainer, containerParams);

		// The city label is capped at a third of the screen width (160 px at 480), while weekday
		// and date fill the column.
		int labelWidth = ScreenConfig.screenWidth / 3;
		LinearLayout.LayoutParams cityParams = new LinearLayout.LayoutParams(
				labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		cityParams.bottomMargin = ScaleUtil.scaleHeight(20);
		cityText = new MarqueeTextView(ctx);
		cityText.setTypeface(host.fontTypeface);
		cityText.setTextColor(Color.WHITE);
		cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScaleUtil.scaleHeight(40));
		labelContainer.addView(cityText, cityParams);

		LinearLayout.LayoutParams weekdayParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		weekdayParams.bottomMargin = ScaleUtil.scaleHeight(20);
		weekdayText = new MarqueeTextView(ctx);
		weekdayText.setTypeface(host.fontTypeface);
		weekdayText.setTextColor(Color.WHITE);
		weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScaleUtil.scaleHeight(40));
		labelContainer.addView(weekdayText, weekdayParams);

		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dateText = new MarqueeTextView(ctx);
		dateText.setTypeface(host.fontTypeface);
		dateText.setTextColor(Color.WHITE);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScaleUtil.scaleHeight(40));
		labelContainer.addView(dateText, dateParams);

		// Shows the placeholder drawable until data arrives.
		setConditionIcon(weatherIcon, 1);
	}

	/**
	 * Returning true consumes every touch sequence here, so it is not handed back to parent views.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Does nothing; the child views keep their last values.
	 */
	public final void restore() {
	}

	/**
	 * Expects the keys that WeatherUpdateReceiver writes; temperatures arrive already in the unit
	 * named by "unit".
	 */
	public final void handleBundle(Bundle bundle) {
		String unit = bundle.getString("unit");

		// Math.round on a float gives an int, so 21.6 with "°C" is shown as "22°C".
		String currentTemp = Math.round(bundle.getFloat("curr")) + unit;
		currentTempText.setText(currentTemp);

		String city = bundle.getString("cityname");

		cityText.setText(city);
		locationIcon.setVisibility(VISIBLE);

		// The unit appears after both numbers: low 15.2 and high 24.5 give "15°C-25°C", while the
		// forecast cells write it only once.
		String range = Math.round(bundle.getFloat("low")) + unit + "-"
				+ Math.round(bundle.getFloat("high")) + unit;
		rangeText.setText(range);

		// Sets the icon and returns its label; an unknown type leaves the icon unchanged and gives
		// an empty label.
		String condition = setConditionIcon(weatherIcon,
				bundle.getInt("type"));
		conditionText.setText(condition);

		// When this array is absent, only the current-condition fields change, and the date labels
		// and forecast cells keep their old values.
		byte[] previewBytes = bundle.getByteArray("preivew");
		if (previewBytes != null) {
			WeatherDataBean previewData = new WeatherDataBean();
			previewData.setWeatherPreByByteArray(previewBytes);
			ArrayList weaterThemePreList = previewData
					.getWeaterThemePreList();
			// Entry 0 supplies the date, and entries 1 to 3 feed the three cells in order. A
			// shorter list leaves the remaining cells unchanged.
			if (weaterThemePreList.size() > 0) {
				WeatherDataBean day0 = (WeatherDataBean) weaterThemePreList
						.get(0);
				// The build time is read as epoch milliseconds. The weekday always uses English
				// names, while the date uses the default locale.
				Date buildDate = new Date(day0.getmBuildTime());
				SimpleDateFormat weekFormatter = new SimpleDateFormat("EEEE",
						Locale.ENGLISH);
				weekdayText.setText(weekFormatter.format(buildDate));

				String dateFormatPattern;
				// Null, empty, "Default" or "default" fall back to yyyy/MM/dd. Any other value is
				// used as a SimpleDateFormat pattern, so an invalid pattern throws here.
				if (ScreenConfig.dateFormat != null
						&& !ScreenConfig.dateFormat.equals("")
						&& !ScreenConfig.dateFormat.equals("Default")
						&& !ScreenConfig.dateFormat.equals("default")) {
					dateFormatPattern = ScreenConfig.dateFormat;
				} else {
					dateFormatPattern = "yyyy/MM/dd";
				}
				SimpleDateFormat dateFormatter = new SimpleDateFormat(
						dateFormatPattern);
				dateText.setText(dateFormatter.format(buildDate));
			}
			if (weaterThemePreList.size() > 1) {
				WeatherDataBean day1 = (WeatherDataBean) weaterThemePreList
						.get(1);
				forecastDay1.bind(day1, unit);
			}
			if (weaterThemePreList.size() > 2) {
				WeatherDataBean day2 = (WeatherDataBean) weaterThemePreList
						.get(2);
				forecastDay2.bind(day2, unit);
			}
			if (weaterThemePreList.size() > 3) {
				WeatherDataBean day3 = (WeatherDataBean) weaterThemePreList
						.get(3);
				forecastDay3.bind(day3, unit);
			}
		}
	}

	/**
	 * Static so DayForecastView can share it. Type 1 shows the placeholder with no label; 2 gives
	 * Sunny, 3 and 4 Cloudy, 5 Snowy, 6 Fog, and 7 and 8 Rainy. Any other value leaves the
	 * background as it was and returns an empty string.
	 */
	static String setConditionIcon(View view, int conditionType) {
		String conditionText = "";
		switch (conditionType) {
		case 1:
			view.setBackgroundResource(R.drawable.na);
			break;
		case 2:
			conditionText = "Sunny";
			view.setBackgroundResource(R.drawable.sunny);
			break;
		case 3:
		case 4:
			conditionText = "Cloudy";
			view.setBackgroundResource(R.drawable.cloudy);
			break;
		case 5:
			conditionText = "Snowy";
			view.setBackgroundResource(R.drawable.snowy);
			break;
		case 6:
			conditionText = "Fog";
			view.setBackgroundResource(R.drawable.fog);
			break;
		case 7:
		case 8:
			conditionText = "Rainy";
			view.setBackgroundResource(R.drawable.rainy);
			break;
		}
		return conditionText;
	}
}
