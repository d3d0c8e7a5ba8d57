/*
 * Shows a full-width bottom sheet with a share button and a cancel button. The caller creates it,
 * sets the callback, then shows it; tapping share passes "wx_friend" to that callback and closes
 * the sheet, while cancel only closes it.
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
 * Share sheet of an activity page. The page builds and sends the WeChat message itself; this
 * only reports that the WeChat friend target was chosen.
 */
public class ActShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be set before share is tapped, since onClick calls it directly.
     */
    private ChooseCallback mChooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    /**
     * Builds the content once and wires both buttons to this dialog's onClick.
     */
    private ActShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        View rootView = View.inflate(context, R.layout.dialog_act_share, null);
        rootView.findViewById(R.id.tv_wx_share).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Android requires window features to be requested before content is set, so this line has
        // to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(rootView);
    }

    public ActShareDialog(Context context) {
        // Applies the bottom sheet theme.
        this(context, R.style.DialogStyleBottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window exists; it docks the sheet at the bottom and
        // stretches it to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wx_share:
                // The callback runs before dismiss, so it still sees the dialog open.
                mChooseCallback.myXuanZeResult("wx_friend");
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                // Clicks from any other view are ignored.
                break;
        }
    }
}
