/*
 * Shows the real-name verification record for a bound card. On creation it requests the record
 * with no parameters. An EmptyLayout covers the screen as the error state, and tapping it switches
 * to loading and retries. A reply fills in the masked name, the masked ID number and the
 * submission time, or shows the server's message as a toast.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.valratia.bean.RealInfoBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class IdentifyStateFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;

    private EmptyLayout mEmptyLayout;

    private TextView mTvState;

    private TextView mTvName;

    private TextView mTvIdentifyNo;

    private TextView mTvTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_identify_state, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before requestData runs, because its callbacks write to mEmptyLayout
        // and the text views.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEmptyLayout = view.findViewById(R.id.fl_empty_layout);
        mTvState = view.findViewById(R.id.tv_state);
        mTvName = view.findViewById(R.id.tv_name);
        mTvIdentifyNo = view.findViewById(R.id.tv_identify_no);
        mTvTime = view.findViewById(R.id.tv_time);

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show loading state and retry
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
    }

    private void initData() {
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back finishes the hosting activity rather than popping a fragment.
                getMyActivity().finish();
                break;
            default:
                break;
        }
    }

    //********************************************查询绑卡信息（实名认证信息）*******************************************************************************

    private StringCallback mScRealInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only transport errors show the error state, which the user can tap to retry.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            // The overlay is hidden before parsing. A reply with success false still removes it,
            // and the failure then shows only as a toast.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parserRealInfo(response);
        }
    };

    private void requestData() {
        HashMap<String, String> param = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScRealInfo, param, "/api/v4/pingan/realInfo", "false");
    }

    private void parserRealInfo(String response) {
        try {
            // Malformed JSON, or a missing success or data key, falls to the catch and shows the
            // generic verification-failure toast. A false success without a message shows the same
            // toast.
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = object.getString("data");
                RealInfoBean bean = gson.fromJson(data, RealInfoBean.class);
                if (bean != null) {
                    mTvName.setText(CommonMethod.replaceNameX(bean.getRealName(), 0));
                    // The ID shows only the first and last parts from the server, joined by 15
                    // fixed asterisks: parts 1101 and 123X give 1101***************123X.
                    mTvIdentifyNo.setText(bean.getRealCodeFirst() + "***************" + bean.getRealCodeLast());
                    mTvTime.setText("提交时间：" + bean.getRealTime());
                }
            } else {
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else if (TextUtils.isEmpty(message)) {
                    UIUtil.showToast("验证绑卡失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("验证绑卡失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
