/*
 * Bottom dialog with three wheels for choosing a birth year, month and day. The public constructor
 * builds fixed year and month lists and four day lists of 28, 29, 30 and 31 entries. It then
 * registers scroll listeners that swap the day wheel's adapter whenever a change of month or year
 * alters the month's length. Confirm turns the three labels into a year-month-day string joined by
 * dashes, passes it to the callback given to setCallBack and dismisses; cancel only dismisses.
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
 * 生日选择
 */
public class BirthDaySelectDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WheelView mWheelViewYear;
    private WheelView mWheelViewMonth;
    private WheelView mWheelViewDay;
    private ArrayList<String> dayList_28;
    private ArrayList<String> dayList_29;
    private ArrayList<String> dayList_31;
    private ArrayList<String> dayList_30;
    private ArrayList<String> yearList;
    private ArrayList<String> monthList;
    private SexWheelAdapter mAdapterYear, mAdapterMonth, mAdapterDay;
    /**
     * Must be set before the user taps confirm, because onClick calls it with no null check.
     */
    private ChooseCallback mSelectCallback;

    public void setCallBack(ChooseCallback mSelectCallback) {
        this.mSelectCallback = mSelectCallback;
    }

    /**
     * Wires the confirm and cancel buttons and sets the wheel text size; the lists and listeners
     * come later from initData, which the public constructor calls.
     */
    private BirthDaySelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_birth_select, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);

        initView(context, view);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }


    public BirthDaySelectDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置宽度为屏幕宽度、靠近屏幕底部。
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);

    }

    private void initView(Context context, View view) {
        mWheelViewYear = view.findViewById(R.id.wheel_year);
        mWheelViewMonth = view.findViewById(R.id.wheel_month);
        mWheelViewDay = view.findViewById(R.id.wheel_day);

        // 15 sp is converted to pixels for the current display, so a scale of 3 gives 45 px, and
        // the result is written into each wheel's TEXT_SIZE field.
        int textsize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        mWheelViewYear.TEXT_SIZE = textsize;
        mWheelViewMonth.TEXT_SIZE = textsize;
        mWheelViewDay.TEXT_SIZE = textsize;
    }

    private void initData() {
        // 年
        yearList = new ArrayList<>();
        // 119 year labels counting down by one per index from the hard-coded start year, so index
        // 0 is the latest year and the last index is the earliest.
        for (int i = 0; i < 119; i++) {
            yearList.add((2021 - i) + "年");
        }
        // 月
        monthList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            monthList.add((i + 1) + "月");
        }
        // 1-31天
        dayList_31 = new ArrayList<>();
        // The day lists are built once and reused on every wheel change, with no new list per
        // scroll.
        for (int i = 0; i < 31; i++) {
            dayList_31.add((i + 1) + "日");
        }
        // 1-30天
        dayList_30 = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            dayList_30.add((i + 1) + "日");
        }
        // 1-29
        dayList_29 = new ArrayList<>();
        for (int i = 0; i < 29; i++) {
            dayList_29.add((i + 1) + "日");
        }
        // 1-28
        dayList_28 = new ArrayList<>();
        for (int i = 0; i < 28; i++) {
            dayList_28.add((i + 1) + "日");
        }

        // The day wheel starts with 31 days because index 0 of the month wheel is January.
        mAdapterYear = new SexWheelAdapter(yearList);
        mAdapterMonth = new SexWheelAdapter(monthList);
        mAdapterDay = new SexWheelAdapter(dayList_31);

        mWheelViewYear.setAdapter(mAdapterYear);
        mWheelViewMonth.setAdapter(mAdapterMonth);
        mWheelViewDay.setAdapter(mAdapterDay);

        // Initial selection: the latest year, January, day 1.
        mWheelViewYear.setCurrentItem(0);
        mWheelViewMonth.setCurrentItem(0);
        mWheelViewDay.setCurrentItem(0);

        try {
            // A finished year scroll matters only while February is selected, since the year
            // changes only February's length. The day list is then set to 29 or 28 entries and the
            // day resets to day 1. For any other month the day wheel is left as it is.
            mWheelViewYear.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingFinished(WheelView wheel) {
                    SexWheelAdapter adapterday;

                    int yearselect = wheel.getCurrentItem();//选中的年
                    int year = Integer.parseInt(yearList.get(yearselect).replace("年", ""));
                    int monthselect = mWheelViewMonth.getCurrentItem();
                    int month = Integer.parseInt(monthList.get(monthselect).replace("月", ""));
                    int dayselect = mWheelViewDay.getCurrentItem();
                    int day = Integer.parseInt(mWheelViewDay.getAdapter().getItem(dayselect).replace("日", ""));

                    if (month == 2) {
                        if (isLeapYear(year)) {
                            adapterday = new SexWheelAdapter(dayList_29);
                            mWheelViewDay.setAdapter(adapterday);
                            mWheelViewDay.setCurrentItem(0);
                        } else {
                            adapterday = new SexWheelAdapter(dayList_28);
                            mWheelViewDay.setAdapter(adapterday);
                            mWheelViewDay.setCurrentItem(0);
                        }
                    }
                }

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }
            });
            // 监听月份
            mWheelViewMonth.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingFinished(WheelView wheel) {
                    SexWheelAdapter adapterday;
                    //获取选中position的月份
                    String item = wheel.getAdapter().getItem(mWheelViewMonth.getCurrentItem()).replace("月", "");
                    int month = Integer.parseInt(item);
                    // 获取选中position的年份
                    String year3 = mWheelViewYear.getAdapter().getItem(mWheelViewYear.getCurrentItem()).replace("年", "");
                    int Year = Integer.parseInt(year3);

                    String aDayIndex = mWheelViewDay.getAdapter().getItem(mWheelViewDay.getCurrentItem()).replace("日", "");
                    int Day = Integer.parseInt(aDayIndex);

                    // Each finished month scroll replaces the day adapter and resets to day 1,
                    // even when the length is unchanged. April gets the 30-entry list, and
                    // February gets 29 entries in a leap year and 28 otherwise; each label is read
                    // by stripping its suffix and parsing the number.
                    if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                        // 大月：一月，三月，五月，七月，八月，十月，十二月——————— 31天
                        adapterday = new SexWheelAdapter(dayList_31);
                        mWheelViewDay.setAdapter(adapterday);
                        mWheelViewDay.setCurrentItem(0);
                    } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                        // 小月：四月，六月，九月，十一月———————— 30天
                        adapterday = new SexWheelAdapter(dayList_30);
                        mWheelViewDay.setAdapter(adapterday);
                        mWheelViewDay.setCurrentItem(0);
                    } else if (month == 2) {// 二月按闰年区分天数
                        if (isLeapYear(Year)) {
                            adapterday = new SexWheelAdapter(dayList_29);
                            mWheelViewDay.setAdapter(adapterday);
                            mWheelViewDay.setCurrentItem(0);
                        } else {
                            adapterday = new SexWheelAdapter(dayList_28);
                            mWheelViewDay.setAdapter(adapterday);
                            mWheelViewDay.setCurrentItem(0);
                        }
                    }
                }

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Builds yyyy-MM-dd from the labels. A year "Y年" becomes "Y-". A two-character month
            // such as "3月" becomes "03-", while "12月" becomes "12-". A two-character day such as
            // "5日" becomes "05", while "15日" stays "15". Reading the day through mAdapterDay works
            // even after the wheel's adapter is swapped, because every day list starts with the
            // same labels, so an index means the same day in each.
            case R.id.btn_confirm:
                // 点击确认，回调选择的出生年月
                String birth = mAdapterYear.getItem(mWheelViewYear.getCurrentItem()).replace("年", "-")
                        + (mAdapterMonth.getItem(mWheelViewMonth.getCurrentItem()).length() == 2?
                        "0" + mAdapterMonth.getItem(mWheelViewMonth.getCurrentItem()).replace('月', '-'):
                        mAdapterMonth.getItem(mWheelViewMonth.getCurrentItem()).replace('月', '-'))
                        + (mAdapterDay.getItem(mWheelViewDay.getCurrentItem()).length() == 2 ?
                        "0" + mAdapterDay.getItem(mWheelViewDay.getCurrentItem()).replace("日", "") :
                 mAdapterDay.getItem(mWheelViewDay.getCurrentItem()).replace("日", ""));
                mSelectCallback.myXuanZeResult(birth);
            // There is no break after the callback, so confirm falls through to here and also
            // dismisses.
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Uses GregorianCalendar's rule: a year divisible by 4 is leap, except century years, which
     * are leap only when divisible by 400.
     */
    private boolean isLeapYear(int year) {
        GregorianCalendar gc = new GregorianCalendar();
        return gc.isLeapYear(year);
    }

}
