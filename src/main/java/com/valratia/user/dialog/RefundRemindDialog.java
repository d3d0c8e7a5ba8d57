/*
 * A one-button notice dialog: the private constructor inflates the refund-reminder layout and
 * routes its confirm view to onClick, and the public constructor applies the bottom dialog style.
 * onCreate centres the window at full display width, and pressing confirm closes the dialog before
 * notifying the callback.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;

/**
 * 退款提醒对话框
 */
public class RefundRemindDialog extends Dialog implements View.OnClickListener{

	private ChooseCallback mCallBack;
	private Context mContext;

	public void setCallBack(ChooseCallback mCallBack) {
		this.mCallBack = mCallBack;
	}

	private RefundRemindDialog(Context context, int theme) {
		super(context, theme);

		View dialog_result = View.inflate(context, R.layout.dialog_refund_remind_layout, null);
		dialog_result.findViewById(R.id.tv_confirm).setOnClickListener(this);

		super.setContentView(dialog_result);

	}

	public RefundRemindDialog(Context context) {
		this(context, R.style.DialogStyleBottom);

		mContext = context;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setGravity(Gravity.CENTER);

		Display d = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		window.setAttributes(p);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_confirm:
			dismiss();
			// Null is passed because there is no choice to report; mCallBack is used without a
			// check, so setCallBack must be called before the user can press confirm.
			mCallBack.myXuanZeResult(null);
			break;

		}

	}

}
