/*
 * Shows a bottom-anchored dialog with five number wheels for year, month, day, hour and minute,
 * starting from the current time, and reports the chosen moment as text. The private constructor
 * inflates the layout and wires the two buttons. The public constructor then fills every wheel's
 * range and starting value, so the pickers already exist when initData runs. Changing the year or
 * month recomputes the upper bound of the day wheel for that month. Confirm builds zero-padded
 * "yyyy-MM-dd HH:mm" text, passes it to the callback from setCallBack and closes the dialog;
 * cancel only closes it.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeSelectDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private NumberPicker mNumPickerYear;
    private NumberPicker mNumPickerMonth;
    private NumberPicker mNumPickerDay;
    private NumberPicker mNumPickerHour;
    private NumberPicker mNumPickerMinute;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    private ChooseCallback mSelectCallback;	//选择后监听

    /**
     * Set this before the user can tap confirm, since onClick invokes the callback directly.
     */
    public void setCallBack(ChooseCallback mSelectCallback) {
        this.mSelectCallback = mSelectCallback;
    }

    private Context mContext;

    /**
     * The views are bound here before any field is set by the public constructor;
     * requestWindowFeature must come before setContentView, as Android requires for window
     * features.
     */
    private DateTimeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_date_time_layout, null);

        initView(view);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Chains to the private constructor first, so initData can read the pickers that initView
     * found.
     */
    public DateTimeSelectDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;

        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the dialog to the bottom edge and stretches it to the full display width,
        // overriding the width from the theme.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mNumPickerYear = (NumberPicker) view.findViewById(R.id.num_picker_year);
        mNumPickerMonth = (NumberPicker) view.findViewById(R.id.num_picker_month);
        mNumPickerDay = (NumberPicker) view.findViewById(R.id.num_picker_day);
        mNumPickerHour = (NumberPicker) view.findViewById(R.id.num_picker_hour);
        mNumPickerMinute = (NumberPicker) view.findViewById(R.id.num_picker_minute);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        int year_now = calendar.get(Calendar.YEAR);//年
        Log.v("year_now", "" + year_now);

        //设置最小值
        mNumPickerYear.setMinValue(year_now-5);
        //设置最大值
        mNumPickerYear.setMaxValue(year_now+5);
        //设置初始值
        mNumPickerYear.setValue(year_now);
        // The year wheel spans five years either side of now, so a current year Y gives Y-5..Y+5,
        // eleven values; wrapping is off, so scrolling stops at the ends.
        mNumPickerYear.setWrapSelectorWheel(false);

        mNumPickerMonth.setMinValue(1);
        mNumPickerMonth.setMaxValue(12);
        // Calendar.MONTH is zero-based, so one is added to fit the 1..12 wheel.
        mNumPickerMonth.setValue(calendar.get(Calendar.MONTH)+1);
        mNumPickerMonth.setWrapSelectorWheel(false);

        mNumPickerDay.setMinValue(1);
        // The first day range comes from the current month's length; onValueChange keeps it in
        // step after that.
        mNumPickerDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mNumPickerDay.setValue(calendar.get(Calendar.DATE));
        mNumPickerDay.setWrapSelectorWheel(false);

        mNumPickerHour.setMinValue(0);
        mNumPickerHour.setMaxValue(23);
        // HOUR_OF_DAY is the 24-hour field, matching the 0..23 range.
        mNumPickerHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mNumPickerHour.setWrapSelectorWheel(false);

        mNumPickerMinute.setMinValue(0);
        mNumPickerMinute.setMaxValue(59);
        mNumPickerMinute.setValue(calendar.get(Calendar.MINUTE));
        mNumPickerMinute.setWrapSelectorWheel(false);

        // Only a year or month change can alter a month's length, so the day, hour and minute
        // wheels get no listener.
        mNumPickerYear.setOnValueChangedListener(this);//年数字选择栏监听器接口
        mNumPickerMonth.setOnValueChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The year already has at least four digits, so it is not padded.
                String strYear =  mNumPickerYear.getValue() + "";

                // A one-digit value gets a leading zero, chosen by string length: month 3 becomes
                // "03", while 11 stays "11".
                String strMonth =  (mNumPickerMonth.getValue() + "").length()==2 ? mNumPickerMonth.getValue() + "" : "0" + mNumPickerMonth.getValue();
                String strDay =  (mNumPickerDay.getValue() + "").length()==2 ? mNumPickerDay.getValue() + "" : "0" + mNumPickerDay.getValue();

                String strHour =  (mNumPickerHour.getValue() + "").length()==2 ? mNumPickerHour.getValue() + "" : "0" + mNumPickerHour.getValue();
                String strMinute =  (mNumPickerMinute.getValue() + "").length()==2 ? mNumPickerMinute.getValue() + "" : "0" + mNumPickerMinute.getValue();
                // Yields text such as "Y-03-07 09:05" for year Y.
                String strDateTime = String.format("%1$s-%2$s-%3$s %4$s:%5$s", strYear, strMonth, strDay, strHour, strMinute);
                mSelectCallback.myXuanZeResult(strDateTime);
                dismiss();
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Builds an unpadded "year-month" string, e.g. "Y-2" for February; the yyyy-MM pattern
        // still reads the one-digit month.
        String strPopDate = String.format(Locale.CHINA, "%d-%d", mNumPickerYear.getValue(),
                mNumPickerMonth.getValue());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

        Calendar calendar = Calendar.getInstance();
        try {
            // The parsed date is the first of the chosen month; if parsing fails, the calendar
            // keeps the current date, so the day range follows today's month.
            calendar.setTime(sdf.parse(strPopDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The old day is read before setMaxValue, which can itself move the value.
        int preSelect = mNumPickerDay.getValue();
        int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mNumPickerDay.setMaxValue(maxDate);
        // The previous day is kept unless the new month is shorter: day 31 moved to a 30-day month
        // becomes 30, and February in a leap year clamps it to 29.
        mNumPickerDay.setValue(Math.min(preSelect, maxDate));
    }
}
