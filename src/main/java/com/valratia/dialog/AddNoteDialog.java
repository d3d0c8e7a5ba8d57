/*
 * Shows a full-width, centred dialog with an optional title, a text field pre-filled from a remark
 * or content string, and two buttons. Both public constructors chain to the private one, which
 * inflates the layout and finds the views before any field is set. They then call initData to copy
 * their strings into those views. Confirm hands the trimmed text to a StringCallback, and any
 * click or any touch on the root view dismisses the dialog. setCallBack must be called before
 * confirm is tapped, because onClick invokes the callback directly.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.StringCallback;

/**
 * 类描述：  添加备注对话框
 */
public class AddNoteDialog extends Dialog implements View.OnClickListener{
    private TextView mTvTitle;
    private TextView mEtContent;
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;
    private Context mContext;
    private String mStrTitle;
    private String mStrRemark;
    private String mStrLeftBtn;
    private String mStrRightBtn;
    private String mStrContent;
    /**
     * Receives the trimmed text when confirm is tapped.
     */
    private StringCallback mCommonCallBack;

    //回调接口
    public void setCallBack(StringCallback commonCallBack) {
        this.mCommonCallBack = commonCallBack;
    }

    /**
     * Runs before the public constructors assign their fields, so this step only builds and wires
     * views, and initData fills them in afterwards.
     */
    private AddNoteDialog(Context context, int theme) {
        super(context, theme);
        View m_view = View.inflate(context, R.layout.dialog_add_note, null);

        initView(m_view);
        m_view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        m_view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        //点击空白区域关闭dialog
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_view.setOnTouchListener((v, event) -> {
            dismiss();
            return true;
        });
        // Comes after requestWindowFeature, because window features must be requested before
        // content is added.
        super.setContentView(m_view);
    }

    /**
     * Here mStrContent stays null, so the text field is filled only from remark. An empty title
     * hides the title view, and empty button labels keep the layout's own text.
     */
    public AddNoteDialog(Context context, String remark, String title, String leftBtn, String rightBtn) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrRemark = remark;
        this.mStrTitle = title;
        this.mStrLeftBtn = leftBtn;
        this.mStrRightBtn = rightBtn;
        initData();
    }

    /**
     * Only the text field gets a value. The title is hidden because mStrTitle stays null, and both
     * buttons keep their layout labels.
     */
    public AddNoteDialog(Context context, String content) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置宽度为屏宽, 居中显示。
        AddNoteDialog.this.getWindow().setGravity(Gravity.CENTER);
        Display d = AddNoteDialog.this.getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = AddNoteDialog.this.getWindow().getAttributes();
        // Width becomes the display's full pixel width, while the other window attributes are kept
        // as they are.
        lp.width = d.getWidth(); // 设置宽度
        AddNoteDialog.this.getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mEtContent = view.findViewById(R.id.et_content);
        // The "left" button is tv_confirm and the "right" is tv_cancel, so leftBtn relabels
        // confirm.
        mTvLeftBtn = view.findViewById(R.id.tv_confirm);
        mTvRightBtn = view.findViewById(R.id.tv_cancel);
    }

    private void initData() {
        if (!TextUtils.isEmpty(mStrTitle)) {
            mTvTitle.setText(mStrTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mStrLeftBtn)) {
            mTvLeftBtn.setText(mStrLeftBtn);
        }
        if (!TextUtils.isEmpty(mStrRightBtn)) {
            mTvRightBtn.setText(mStrRightBtn);
        }

        // A non-empty remark wins over content. If both are empty, the field keeps its layout
        // text.
        if (!TextUtils.isEmpty(mStrRemark)) {
            mEtContent.setText(mStrRemark);
        } else if (!TextUtils.isEmpty(mStrContent)) {
            mEtContent.setText(mStrContent);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel skips the callback but still falls through to dismiss.
        if (v.getId() == R.id.tv_confirm) {
            // The text is trimmed before it is stored, so "  hi " becomes "hi". It also overwrites
            // mStrContent.
            mStrContent = mEtContent.getText().toString().trim();
            mCommonCallBack.callBack(mStrContent);
        }
        dismiss();
    }
}
