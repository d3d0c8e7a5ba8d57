/*
 * Bottom sheet in which the user edits the order remark. The private constructor inflates the
 * layout and wires confirm. The public constructor fills in the current remark and puts the cursor
 * at its end. onCreate makes the sheet full width at the bottom and opens the keyboard with it.
 * Confirm is the only handled click.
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
import android.widget.EditText;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;

/**
 * Bottom sheet for the order remark, pre-filled with the current one. Confirm hands the trimmed
 * text (possibly empty) to the callback and closes.
 */
public class OrderRemarkDialog extends Dialog implements View.OnClickListener {

    private EditText mEtRemark;
    /**
     * Set it before confirm can be tapped, since onClick calls it directly.
     */
    private ChooseCallback mRemarkCallBack;

    public void setRemarkCallBack(ChooseCallback remarkCallBack) {
        this.mRemarkCallBack = remarkCallBack;
    }

    private OrderRemarkDialog(Context context, int themeResId) {
        super(context, themeResId);
        View rootView = View.inflate(context, R.layout.dialog_order_remark, null);
        mEtRemark = rootView.findViewById(R.id.et_remark);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(rootView);
    }

    public OrderRemarkDialog(Context context, String remark) {
        this(context, R.style.DialogStyleBottom);
        mEtRemark.setText(remark);
        // The cursor goes after the existing text, so typing continues the old remark instead of
        // starting at its front.
        mEtRemark.setSelection(mEtRemark.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        // The sheet moves up with the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Full display width, so the sheet spans the screen edge to edge.
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // Spaces at both ends are trimmed, so "  fast please " becomes "fast please" and a
            // remark of only spaces becomes "".
            mRemarkCallBack.myXuanZeResult(mEtRemark.getText().toString().trim());
            dismiss();
        }
    }
}
