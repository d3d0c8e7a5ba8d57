/*
 * Shows a member's avatar, member ID text and a QR code of the member number on a white status-bar
 * screen. onActivityCreated reads the avatar URL and member number from the arguments, then
 * initView binds the views and either renders them at once or, with no member number, requests
 * member info through HgdApi. That response comes back through mScPersonInfo into parserInfoData.
 * The status bar is restyled when the view is created and each time the fragment is shown again,
 * and the back image pops the fragment.
 */
package com.valratia.user.ui.person;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.MemberPersonInfoBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.QRCodeUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.seekbar.SizeUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MemberQrCodeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private SimpleDraweeView mSdvHead;
    private TextView mTvMemberNo;
    private ImageView mIvQrCode;
    private String mStrHeadUrl;
    private String mStrMemberNo;

    /**
     * Callback handed to requestPersonInfo; a successful response string goes to parserInfoData.
     */
    private StringCallback mScPersonInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserInfoData(response);
        }
    };

    private String mStrQrCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.member_qr_code, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // Called from onViewCreated and onHiddenChanged so the white bar and the dark setting are
        // applied together each time.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again, so the bar is restored after a hide/show switch.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing keys default to ""; with no arguments at all both fields stay null, which
        // TextUtils.isEmpty also counts as empty.
        if (getArguments() != null) {
            mStrHeadUrl = getArguments().getString("headurl", "");
            mStrMemberNo = getArguments().getString(AppConstants.KEY, "");
        }
        // Runs after the arguments are read because initView branches on mStrMemberNo; getView()
        // is set since onCreateView returned a view.
        initView(getView());
        initListener();
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mSdvHead = rootView.findViewById(R.id.sdv_head);
        mTvMemberNo = rootView.findViewById(R.id.tv_qr_code);
        mIvQrCode = rootView.findViewById(R.id.iv_qr_code);
        if (!TextUtils.isEmpty(mStrMemberNo)) {
            mSdvHead.setImageURI(mStrHeadUrl);
            mTvMemberNo.setText("会员ID:" + mStrMemberNo);
            // Side length is 150dp converted to pixels by SizeUtils, drawn black on white.
            mIvQrCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(mStrMemberNo, SizeUtils.dp2px(getContext(), 150), Color.BLACK, Color.WHITE));
        } else {
            // Fallback only when no member number was passed in.
            requestPersonInfo();
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            popBack(null);
        }
    }

    /**
     * 请求个人信息
     */
    private void requestPersonInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Sent with an empty parameter map.
        HgdApi.getRequestInstance().requestDataNew(mScPersonInfo, map, AppConstants.member_center_info, "true");
    }

    /**
     * 解析个人信息
     */
    private void parserInfoData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getBoolean throws if "success" is missing or not boolean; the catch below absorbs
            // it.
            boolean isSuccess = json.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // "data" is read as a string and parsed again by Gson into the bean.
                MemberPersonInfoBean memberPersonInfoBean = gson.fromJson(json.getString("data"), MemberPersonInfoBean.class);
                if (memberPersonInfoBean != null) {
                    if (!TextUtils.isEmpty(memberPersonInfoBean.getBarcodeUrl())) {

                    }
                }
            } else {
                // The whole failure JSON goes to the shared API error handler.
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception e) {
            // Parse errors are only printed; the views stay as initView left them.
            e.printStackTrace();
        }
    }
}
