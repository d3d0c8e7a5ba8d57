/*
 * Static factories for the app's common dialogs: a loading dialog that cannot be cancelled and
 * shows a custom message, a progress dialog, and AlertDialog builders for confirm and
 * list-selection prompts. Every builder method starts from getDialog and returns the builder
 * without showing it, so callers can add settings before calling show or create.
 */
package com.valratia.user.dialog;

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

import com.dingapp.andriod.consumer.R;

/**
 * 弹框
 */
public class DialogHelp {
	
	
    /**
     * Inflates the loading layout into a plain Dialog with the dialog_style theme; because
     * setCancelable(false) blocks the back key, the caller must dismiss it.
     */
    public static Dialog getWaitDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
        TextView tv = (TextView) view.findViewById(R.id.tv_content);// 提示文字
        tv.setText(msg);
        dialog.setCancelable(false);// 设置触摸out ，触摸屏幕和物理返回按键，是否关闭对话框/ false，不关闭对话框
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

	public static ProgressDialog getProgressDialog(Context context, String content){
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		// Empty or null content leaves the progress dialog without a message.
		if (!TextUtils.isEmpty(content)){			
			progressDialog.setMessage(content);
		}
		return progressDialog;
	}
	
	public static AlertDialog.Builder getConfirmDialog(Context context, String content,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialog = getDialog(context);
		// The content is parsed as HTML, so any markup is rendered; the negative button has no
		// listener and only closes the dialog.
		dialog.setMessage(Html.fromHtml(content));
		dialog.setPositiveButton("确定", listener);
		dialog.setNegativeButton("取消", null);
		return dialog;
	}

	public static AlertDialog.Builder getConfirmDialog(Context context,
			String title, String content, String btnYesLabel,
			String btnNoLabel, DialogInterface.OnClickListener btnYesListener,
			DialogInterface.OnClickListener btnNoListener) {
		AlertDialog.Builder dialog = getDialog(context);
		// The title is skipped when empty; unlike the shorter overload, the content is set as
		// plain text.
		if (!TextUtils.isEmpty(title))
			dialog.setTitle(title);
		dialog.setMessage(content);
		dialog.setPositiveButton(btnYesLabel, btnYesListener);
		dialog.setNegativeButton(btnNoLabel, btnNoListener);
		return dialog;
	}
	
	public static AlertDialog.Builder getDialog(Context context){		
		return new AlertDialog.Builder(context);
	}

	public static AlertDialog.Builder getSelectDialog(Context context,String title,String[] arrayString,DialogInterface.OnClickListener listener){
		AlertDialog.Builder dialog = getDialog(context);
		dialog.setItems(arrayString, listener);
		if(!TextUtils.isEmpty(title)){
			dialog.setTitle(title);
		}
		// Choices are handled by the item listener; the positive button carries the cancel label
		// and only closes the dialog.
		dialog.setPositiveButton("取消", null);
		return dialog;
	}
}
