/*
 * Bottom-anchored, full-width dialog offering two invoice kinds and a cancel button. Tapping a
 * kind reports "ORDINARY" or "PROFESSIONAL" through the callback given to setCallBack and then
 * closes the dialog, while cancel only closes it.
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
 * 描述：订单开发票，选择普通发票和专业发票的弹出框
 */
public class InvoiceTypeDialog extends Dialog implements View.OnClickListener {

    private ChooseCallback mCallback;
    private Context mContext;

    /**
     * Must be set before the user taps an invoice kind, because onClick calls this callback
     * directly.
     */
    public void setCallBack(ChooseCallback mCallback) {
        this.mCallback = mCallback;
    }

    private InvoiceTypeDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_invoice_type, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_normal_invoice).setOnClickListener(this);
        view.findViewById(R.id.tv_profession_invoice).setOnClickListener(this);
        // The no-title feature is requested before setContentView, since Android accepts window
        // features only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public InvoiceTypeDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, once the window exists: it pins the dialog to the bottom edge and
        // stretches it to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //宽度
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Every branch closes the dialog, and only the two invoice branches report a value first.
        if (i == R.id.tv_cancel) {
            dismiss();

        } else if (i == R.id.tv_normal_invoice) {
            mCallback.myXuanZeResult("ORDINARY");
            dismiss();

        } else if (i == R.id.tv_profession_invoice) {
            mCallback.myXuanZeResult("PROFESSIONAL");
            dismiss();
        }
    }
}
