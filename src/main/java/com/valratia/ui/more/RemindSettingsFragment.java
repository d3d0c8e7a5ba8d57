/*
 * Shows and toggles the white bar payment reminder setting. On creation it asks the server for the
 * current status, hides the EmptyLayout on any reply or switches it to the error state on failure,
 * and tapping that layout retries. The result is kept in mIsWhiteBarOn and shown by the enabled
 * state of an icon. Tapping the settings row asks the server for the opposite value and flips the
 * local state only when the server confirms.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class RemindSettingsFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;

    /**
     * Local copy of the reminder status. It is false until the first reply arrives, and the toggle
     * request sends its negation.
     */
    private boolean mIsWhiteBarOn;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlWhiteBarSettings;
    private ImageView mIvWhiteBarState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remind_settings, null);
        return rootView;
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
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mLlWhiteBarSettings = (LinearLayout) view.findViewById(R.id.ll_white_bar_settings);
        mIvWhiteBarState = (ImageView) view.findViewById(R.id.iv_white_bar_state);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlWhiteBarSettings.setOnClickListener(this);

        // Retry path: shows the loading state, then repeats the status query with the same
        // callback.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载中
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestWhiteBarRemindStatusData();
            }
        });
    }

    private void initData() {
        requestWhiteBarRemindStatusData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            popBack(null);
        } else if (i == R.id.ll_white_bar_settings) {
            requestSetWhiteBarStatus();
        }
    }

    /**
     * 查询白条支付提醒状态
     */
    private StringCallback mScWhiteBarRemindStatus = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // 网络错误
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        }

        @Override
        public void onResponse(String response, int id) {

            // 隐藏
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // The layout is hidden before parsing, so a bad reply still shows the settings, with
            // the state forced on.
            parseData(response);
        }
    };

    /**
     * Sends an empty parameter map; the endpoint alone identifies the query.
     */
    private void requestWhiteBarRemindStatusData() {
        HashMap<String, String> map = new HashMap<String, String>();

        HgdApi.getRequestInstance().requestDataNew(mScWhiteBarRemindStatus, map,
                "/api/v4/whitebar/shop/msgRemindStatus", "true");
    }

    /**
     * 解析数据
     */
    protected void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");

            // Only a successful reply can turn the state off. For example,
            // {"success":true,"data":false} gives off, while {"success":false}, a missing "data"
            // field or non-JSON text all give on.
            if (success) {
                boolean data = jsonObject.getBoolean("data");
                if (data) {
                    setWhiteBarState(true);
                } else {
                    setWhiteBarState(false);
                }
            } else {
                setWhiteBarState(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setWhiteBarState(true);
        }
    }

    /**
     * Keeps the flag and the icon's enabled state together, so the value shown always matches the
     * value the next toggle sends.
     */
    private void setWhiteBarState(boolean isWhiteBarOn) {
        if (isWhiteBarOn) {
            //on
            mIsWhiteBarOn = true;
            mIvWhiteBarState.setEnabled(true);
        } else {
            //off
            mIsWhiteBarOn = false;
            mIvWhiteBarState.setEnabled(false);
        }
    }

    /**
     * 要设置的白条支付提醒状态
     */
    private StringCallback mScSetWhiteBarState = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSetWhiteBarStateData(response);
        }
    };

    /**
     * 设置白条支付提醒状态
     */
    private void requestSetWhiteBarStatus() {
        showWaitDialog();

        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the wanted new state as text. When mIsWhiteBarOn is true, "" + false gives
        // "false".
        map.put("remind", "" + !mIsWhiteBarOn);

        HgdApi.getRequestInstance().requestDataNew(mScSetWhiteBarState, map,
                "/api/v4/whitebar/shop/msgRemind", "true");
    }

    /**
     * 解析数据
     */
    private void parseSetWhiteBarStateData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            boolean success = jsonObject.getBoolean("success");

            if (success) {
                // Flips the local state only after the server reports success; a failed reply or
                // an error leaves it and the icon unchanged.
                setWhiteBarState(!mIsWhiteBarOn);

                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                // A non-empty server "message" is shown in place of the fixed success text.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("设置白条支付提醒成功");
                }
            } else {
                UIUtil.showToast("设置白条支付提醒失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }

    }

}
