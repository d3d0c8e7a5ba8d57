/*
 * A bottom-anchored picker dialog with five wheels for year, month, day, hour and minute that
 * reports the chosen moment as text. The private constructor inflates the layout, binds both
 * buttons, finds the wheels and sets their text size. The public constructor then runs initData,
 * which needs those wheels, to build the label lists and adapters and register scroll listeners.
 * Those listeners swap the day wheel between 31-, 30-, 29- and 28-day lists, and confirm formats
 * the selection for the callback.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.adapters.SexWheelAdapter;
import com.valratia.view.timepackers.OnWheelScrollListener;
import com.valratia.view.timepackers.WheelView;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 时间选择对话框
 */
public class SelectDateDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	private ArrayList<String> yearList;
	private ArrayList<String> monthList;
	/**
	 * One prebuilt list per possible month length, reused as backing data whenever a scroll
	 * listener makes a new day adapter.
	 */
	private ArrayList<String> dayList_31;
	private ArrayList<String> dayList_30;
	private ArrayList<String> dayList_29;
	private ArrayList<String> dayList_28;
	private ArrayList<String> hourList_24;
	private ArrayList<String> minList_60;

	private WheelView mWheelViewYear;
	private WheelView mWheelViewMonth;
	private WheelView mWheelViewDay;
	private WheelView mWheelViewHour;
	private WheelView mWheelViewMinute;

	/**
	 * onClick reads the day label from mAdapterDay, the first 31-day adapter, even after a
	 * listener swaps the wheel's adapter. This still gives the right text because every day list
	 * holds "(i+1)日" at index i.
	 */
	private SexWheelAdapter mAdapterYear;
	private SexWheelAdapter mAdapterMonth;
	private SexWheelAdapter mAdapterDay;
	private SexWheelAdapter mAdapterHour;
	private SexWheelAdapter mAdapterMinute;

	private ChooseCallback mSelectCallback;

	public void setCallBack(ChooseCallback selectCallback) {
		this.mSelectCallback = selectCallback;
	}

	private SelectDateDialog(Context context, int theme) {
		super(context, theme);

		View dialog_result = View.inflate(context, R.layout.dialog_select_date, null);
		dialog_result.findViewById(R.id.btn_cancel).setOnClickListener(this);
		dialog_result.findViewById(R.id.btn_confirm).setOnClickListener(this);

		initView(context, dialog_result);
		// Must stay before setContentView, since Android refuses a window feature request once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(dialog_result);

	}

	public SelectDateDialog(Context context) {
		this(context, R.style.DialogStyleBottom);

		mContext = context;
		// Runs here rather than in the private constructor's initView so that the wheels it
		// configures already exist.
		initData();

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// The window is pinned to the screen bottom and, below, stretched to the full display
		// width.
		window.setGravity(Gravity.BOTTOM);

		Display d = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		window.setAttributes(p);

	}

	private void initView(Context mContext, View dialog_result) {
		mWheelViewYear = (WheelView) dialog_result.findViewById(R.id.wheel_year);
		mWheelViewMonth = (WheelView) dialog_result.findViewById(R.id.wheel_month);
		mWheelViewDay = (WheelView) dialog_result.findViewById(R.id.wheel_day);
		mWheelViewHour = (WheelView) dialog_result.findViewById(R.id.wheel_hour);
		mWheelViewMinute = (WheelView) dialog_result.findViewById(R.id.wheel_minute);

		// 15sp is converted to pixels with the device's metrics; with a scaled density of 2 this
		// gives 30 px.
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, mContext.getResources().getDisplayMetrics());
		mWheelViewYear.TEXT_SIZE = textSize;
		mWheelViewMonth.TEXT_SIZE = textSize;
		mWheelViewDay.TEXT_SIZE = textSize;
		mWheelViewHour.TEXT_SIZE = textSize;
		mWheelViewMinute.TEXT_SIZE = textSize;

	}

	private void initData(){

		yearList = new ArrayList<String>();
		// 120 labels from "1990年" to "2109年"; index 0 is 1990.
		for (int i = 0; i < 120; i++) {
			yearList.add((1990 + i) + "年");
		}

		monthList = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			monthList.add((i + 1) + "月");
		}

		dayList_31 = new ArrayList<String>();
		for (int i = 0; i < 31; i++) {
			dayList_31.add((i + 1) + "日");
		}
		dayList_30 = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			dayList_30.add((i + 1) + "日");
		}
		dayList_29 = new ArrayList<String>();
		for (int i = 0; i < 29; i++) {
			dayList_29.add((i + 1) + "日");
		}
		dayList_28 = new ArrayList<String>();
		for (int i = 0; i < 28; i++) {
			dayList_28.add((i + 1) + "日");
		}

		// Hours and minutes start at 0 ("0时" to "23时"), while months and days start at 1.
		hourList_24 = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			hourList_24.add((i) + "时");
		}

		minList_60 = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			minList_60.add((i) + "分");
		}

		mAdapterYear = new SexWheelAdapter(yearList);
		mAdapterMonth = new SexWheelAdapter(monthList);
		// The day wheel starts with 31 days, which matches the initial January selection.
		mAdapterDay = new SexWheelAdapter(dayList_31);
		mAdapterHour = new SexWheelAdapter(hourList_24);
		mAdapterMinute = new SexWheelAdapter(minList_60);

		mWheelViewYear.setAdapter(mAdapterYear);
		mWheelViewMonth.setAdapter(mAdapterMonth);
		mWheelViewDay.setAdapter(mAdapterDay);
		mWheelViewHour.setAdapter(mAdapterHour);
		mWheelViewMinute.setAdapter(mAdapterMinute);

		// Every wheel starts at index 0, so the first selection is 1990-01-01 00:00.
		mWheelViewYear.setCurrentItem(0, true);
		mWheelViewMonth.setCurrentItem(0, true);
		mWheelViewDay.setCurrentItem(0, true);
		mWheelViewHour.setCurrentItem(0, true);
		mWheelViewMinute.setCurrentItem(0,true);

		// Only exceptions thrown while registering listeners land here; code inside the listeners
		// runs later on scroll and is outside this block.
		try {
			mWheelViewYear.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					int yearCurrentItem = wheel.getCurrentItem();
					String yearString = yearList.get(yearCurrentItem);
					// The suffix is stripped before parsing, e.g. "2000年" becomes 2000.
					int year = Integer.parseInt(yearString.replace("年", ""));
					int monthCurrentItem = mWheelViewMonth.getCurrentItem();
					String monthString = monthList.get(monthCurrentItem);
					int month = Integer
							.parseInt(monthString.replace("月", ""));

					String dayCurrentItem = mWheelViewDay.getAdapter().getItem(
							mWheelViewDay.getCurrentItem())
							.replace("日", "");
					int day = Integer
							.parseInt(dayCurrentItem);

					// A year change only matters for February, so other months keep their day
					// list. The day resets to the first item, e.g. 2000 gives 29 days and 2001
					// gives 28.
					if (month == 2) {
						if (isLeapYear(year)) {// 闰年
							SexWheelAdapter adapter = new SexWheelAdapter(
									dayList_29);
							mWheelViewDay.setAdapter(adapter);
							mWheelViewDay.setCurrentItem(0);
						} else {
							SexWheelAdapter adapter = new SexWheelAdapter(
									dayList_28);
							mWheelViewDay.setAdapter(adapter);
							mWheelViewDay.setCurrentItem(0);
						}
					}

				}
			});
			mWheelViewMonth.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {

					// The month number comes from its label, e.g. "4月" gives 4 and selects the
					// 30-day list. Each branch resets the day to the first item, so a previously
					// picked day is lost.
					int importantNumber = Integer.parseInt((wheel.getAdapter()
							.getItem(mWheelViewMonth.getCurrentItem()))
							.replace("月", ""));
					String yearCurrentItem = mWheelViewYear.getAdapter().getItem(
							mWheelViewYear.getCurrentItem()).replace("年", "");
					int year = Integer.parseInt(yearCurrentItem);

					String dayCurrentItem = mWheelViewDay.getAdapter().getItem(
							mWheelViewDay.getCurrentItem())
							.replace("日", "");
					int day = Integer
							.parseInt(dayCurrentItem);

					switch (importantNumber) {
					case 1:
					case 3:
					case 5:
					case 7:
					case 8:
					case 10:
					case 12:
						SexWheelAdapter adapter1 = new SexWheelAdapter(
								dayList_31);
						mWheelViewDay.setAdapter(adapter1);
						mWheelViewDay.setCurrentItem(0);
						break;
					case 4:
					case 6:
					case 9:
					case 11:
						SexWheelAdapter adapter2 = new SexWheelAdapter(
								dayList_30);
						mWheelViewDay.setAdapter(adapter2);
						mWheelViewDay.setCurrentItem(0);
						break;
					case 2:
						if (isLeapYear(year)) {// 闰年
							SexWheelAdapter adapter = new SexWheelAdapter(
									dayList_29);
							mWheelViewDay.setAdapter(adapter);
							mWheelViewDay.setCurrentItem(0);
						} else {
							SexWheelAdapter adapter = new SexWheelAdapter(
									dayList_28);
							mWheelViewDay.setAdapter(adapter);
							mWheelViewDay.setCurrentItem(0);
						}

						break;
					default:
						break;
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Cancel does nothing here and falls through to the dismiss below, so the dialog closes
		// without calling the callback.
		case R.id.btn_cancel:

			break;
		// Builds "yyyy-MM-dd HH:mm". A two-character label such as "3月" is one digit plus its
		// suffix, so it gets a leading "0". For 1990, March, day 7, 9 o'clock and 5 minutes, the
		// result is "1990-" + "03-" + "07 " + "09:" + "05" = "1990-03-07 09:05".
		case R.id.btn_confirm:
			String year = mAdapterYear.getItem(mWheelViewYear.getCurrentItem())
					.replace("年", "-");
			String month = "";
			if (mAdapterMonth.getItem(mWheelViewMonth.getCurrentItem()).length()==2){
				month ="0"+mAdapterMonth.getItem(mWheelViewMonth.getCurrentItem()).replace('月', '-');
			}else{
				month =mAdapterMonth.getItem(mWheelViewMonth.getCurrentItem()).replace('月', '-');
			}
			String day ="";
			if (mAdapterDay.getItem(mWheelViewDay.getCurrentItem()).length()==2){
				// The day suffix becomes a single space, which separates the date from the time.
				day = "0"+mAdapterDay.getItem(mWheelViewDay.getCurrentItem()).replace("日","" +" ");
			}else{
				day = mAdapterDay.getItem(mWheelViewDay.getCurrentItem()).replace("日", " ");
			}

			String hour = "";
			if (mAdapterHour.getItem(mWheelViewHour.getCurrentItem()).length()==2){
				hour = "0"+mAdapterHour.getItem(mWheelViewHour.getCurrentItem()).replace("时", ":");
			}else{
				hour = mAdapterHour.getItem(mWheelViewHour.getCurrentItem()).replace("时", ":");
			}

			String minite = "";
			if (mAdapterMinute.getItem(mWheelViewMinute.getCurrentItem()).length()==2){
				minite = "0"+mAdapterMinute.getItem(mWheelViewMinute.getCurrentItem()).replace("分", "");
			}else{
				minite = mAdapterMinute.getItem(mWheelViewMinute.getCurrentItem()).replace("分", "");
			}

			String result = year + month + day+hour+minite;
			// mSelectCallback is used without a check, so setCallBack must be called before
			// confirm is pressed.
			mSelectCallback.myXuanZeResult(result);
			break;
		}

		// Runs for both buttons; on confirm it runs after the callback has already received the
		// result.
		dismiss();

	}

	/**
	 * Uses Gregorian rules: divisible by 4, except centuries not divisible by 400. So 2000 is a
	 * leap year and 2100 is not.
	 */
	private boolean isLeapYear(int year) {
		return new GregorianCalendar().isLeapYear(year);
	}
}
