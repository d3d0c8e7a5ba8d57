/*
 * Hosts the selector in a dialog pinned to the bottom of the screen, full width and a fixed
 * height, and forwards listeners and styling to it. Each constructor builds the selector and sizes
 * the window through init. Nothing loads until setDisplaySelectorArea passes the preset area on.
 * The selector's close button only calls the close listener, which has to dismiss the dialog
 * itself.
 */
package com.valratia.view.area;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.BankCityBean;
import com.valratia.bean.BankProvinceBean;
import com.valratia.view.photopickup.util.DensityUtils;

public class BankSelectAddressDialog extends Dialog {
    private BankAddressSelector selector;

    /**
     * Applies the bottom dialog style; the themed constructor uses the theme given instead.
     */
    public BankSelectAddressDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        init(context);
    }

    public BankSelectAddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public BankSelectAddressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Sets the selector's view as content first, then overrides the window's width to match the
     * parent and its height to DensityUtils.dp2px(context, 480f).
     */
    private void init(Context context) {
        selector = new BankAddressSelector(context);
        setContentView(selector.getView());

        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = DensityUtils.dp2px(context, 480f);
        window.setAttributes(attrs);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setOnAddressSelectedListener(OnBankAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public static BankSelectAddressDialog show(Context context) {
        return show(context, null);
    }

    /**
     * Creates, wires and shows the dialog in one step, and a null listener is allowed because the
     * selector checks it before use. The lists still load only after setDisplaySelectorArea is
     * called.
     */
    public static BankSelectAddressDialog show(Context context, OnBankAddressSelectedListener listener) {
        BankSelectAddressDialog dialog = new BankSelectAddressDialog(context, R.style.DialogStyleBottom);
        dialog.selector.setOnAddressSelectedListener(listener);
        dialog.show();
        return dialog;
    }

    public void setDialogCloseListener(BankAddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(BankAddressSelector.onSelectorAreaPositionListener listener) {
        selector.setOnSelectorAreaPositionListener(listener);
    }

    /**
     * 设置字体颜色
     */
    public void setTextSelectedColor(int color) {
        // Takes a colour resource id; until both the selected and the unselected colour are set,
        // tab text keeps its own colours.
        selector.setTextSelectedColor(color);
    }

    public void setTextUnSelectedColor(int color) {
        selector.setTextUnSelectedColor(color);
    }

    public void setTextSize(float textSize) {
        selector.setTextSize(textSize);
    }

    /**
     * 设置背景色
     */
    public void setBackgroundColor(int bgColor) {
        selector.setBackgroundColor(bgColor);
    }

    /**
     * 设置指示器颜色
     */
    public void setIndicatorBackgroundColor(int bgColor) {
        // Takes a resource id; the String overload takes a colour string that is parsed with
        // Color.parseColor.
        selector.setIndicatorBackgroundColor(bgColor);
    }

    public void setIndicatorBackgroundColor(String bgColor) {
        selector.setIndicatorBackgroundColor(bgColor);
    }

    /**
     * 显示已选地区
     */
    public void setDisplaySelectorArea(String aprValue, BankProvinceBean provinceBean, BankCityBean cityBean) {
        // Stores the preset codes and aprValue and starts the province load; without this call
        // both lists stay empty.
        selector.getSelectedArea(aprValue, provinceBean, cityBean);
    }
}
