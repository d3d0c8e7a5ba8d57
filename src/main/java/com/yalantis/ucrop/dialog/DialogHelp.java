/*
 * Static factories for this library's dialogs: a styled loading dialog inflated from a layout, a
 * ProgressDialog, and AlertDialog builders for confirm and item-select prompts. The loading and
 * progress methods return dialogs that are not yet shown and cannot be cancelled. The builder
 * methods all start from getDialog and return the builder, so callers can add options before
 * calling create or show.
 */
package com.yalantis.ucrop.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yalantis.ucrop.R;

public class DialogHelp {

    /**
     * 普通的等待框
     */
    public static Dialog getWaitDialog(Context context, String message) {
        Dialog loadingDialog = new Dialog(context,
                R.style.ucrop_dialog_style);// 创建自定义样式dialog

        // Inflated with no parent, so the root's XML layout params are dropped; the setContentView
        // call below supplies wrap-content params instead.
        View v = LayoutInflater.from(context).inflate(
                R.layout.urop_loading_dialog, null);// 得到加载view

        TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
        // A null or empty message leaves the text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }

        // Since the back key cannot dismiss it, the caller must dismiss it, as hideWaitDialog
        // does.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        return loadingDialog;

    }

    /**
     * 进度条的等待框
     */
    public static ProgressDialog getProgressDialog(Context context,
                                                   String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        // With no message, the dialog shows only the spinner.
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

    /**
     * 默认的确认框
     */
    public static AlertDialog.Builder getConfirmDialog(Context context,
                                                       String message, DialogInterface.OnClickListener okClickListener) {
        AlertDialog.Builder builder = getDialog(context);
        // The message is parsed as HTML, so tags such as <b> render and a literal "<" must be
        // escaped. The longer overload sets plain text instead.
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", okClickListener);
        // A null listener means the cancel button just closes the dialog.
        builder.setNegativeButton("取消", null);
        return builder;
    }


    public static AlertDialog.Builder getConfirmDialog(Context context,
                                                       String title, String message, String okText, String noText,
                                                       DialogInterface.OnClickListener okListener,
                                                       DialogInterface.OnClickListener noListener) {

        AlertDialog.Builder builder = getDialog(context);
        // An empty or null title leaves the dialog without a title bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(okText, okListener);
        builder.setNegativeButton(noText, noListener);
        return builder;
    }

    /**
     * 默认的选择框
     */
    public static AlertDialog.Builder getSelectDialog(Context context,
                                                      String title, String[] items,
                                                      DialogInterface.OnClickListener itemClickListener) {
        AlertDialog.Builder builder = getDialog(context);
        // Tapping an item passes its index in items to itemClickListener and closes the dialog.
        builder.setItems(items, itemClickListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Here the positive button is the cancel action, and with a null listener it only
        // dismisses.
        builder.setPositiveButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
