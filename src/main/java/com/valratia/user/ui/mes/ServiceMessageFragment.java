/*
 * Shows the personal advice-type service messages as a paged list with pull-to-refresh and
 * load-more, plus a menu to mark all of them read or clear them. Every list load goes through
 * requestData. Its reply lands in downListener, which loads page 1 and replaces the list, or in
 * upListener, which loads the next page and appends it. Both hand the response body to
 * parserListData, which shares mIntPage with the listeners as the last page shown. Mark-read and
 * clear requests answer through mHandlerSafe, which reloads page 1 when they succeed.
 */
package com.valratia.user.ui.mes;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.MessageBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.MsgOperateWindow;
import com.valratia.user.adapters.MessageCommonAdapter;
import com.valratia.user.bean.MsgTotalType;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 用途：服务消息页面
 */
public class ServiceMessageFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "ServiceMessageFragment";
    private View mViewLayout;
    private ImageView mIvBack;
    private ImageView mIvOperate;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private MessageCommonAdapter mMessageAdapter;
    /**
     * Last page number whose data is on screen: every refresh sets it to 1, and it rises by one
     * only after a load-more returns items, so a failed or empty load-more leaves it unchanged.
     */
    private int mIntPage;
    private String mStrMsgIdList;
    private int mIntPosition;
    private MsgOperateWindow msgOperateWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in a field and returned again if the view is recreated while
        // this fragment instance lives, so the layout is inflated only once.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_message_service, null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Also called from onHiddenChanged, so the white bar with dark status icons is restored each
     * time this page is shown again.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView finds the views, initData creates the adapter, and only then can
        // initListener register the adapter's load-more listener; swapping the last two would
        // dereference a null adapter. No list request is sent here.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {

    }

    private void initView(View getView) {
        mIvBack = getView.findViewById(R.id.iv_back);
        mIvOperate = getView.findViewById(R.id.iv_operate);
        mEmptyLayout = getView.findViewById(R.id.view_empty_layout);
        mRvMain = getView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvOperate.setOnClickListener(this);
        // Tapping the empty or error layout shows the loading state and reloads page 1; the
        // assignment inside the call resets mIntPage before the request is sent.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });
        mRvMain.setXRecyclerViewListener(() -> {
            requestData(downListener, mIntPage = 1);
        });
        // Load-more asks for mIntPage + 1 without changing mIntPage; with page 3 shown it requests
        // page 4, and mIntPage becomes 4 only if that reply brings items.
        mMessageAdapter.setOnLoadMoreListener(() -> {
            requestData(upListener, mIntPage + 1);
        });
    }


    private void initData() {
        mMessageAdapter = new MessageCommonAdapter(getMyActivity(),this, false, null);
        mRvMain.setAdapter(mMessageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_operate:
                // The popup is built on the first tap; later taps toggle it, dismissing it if it
                // is showing and otherwise dropping it below the operate icon.
                if (msgOperateWindow == null) {
                    msgOperateWindow = new MsgOperateWindow(getMyActivity(), getMyActivity(), mIvOperate);
                } else {
                    if (msgOperateWindow.popupWindow.isShowing()) {
                        msgOperateWindow.popupWindow.dismiss();
                    } else {
                        msgOperateWindow.showAsDropDown(msgOperateWindow.popupWindow, mIvOperate, 0, 0);
                    }
                }
                // The callback is set again on every tap, replacing the previous one. Type 1 marks
                // all advice messages read, and type 2 asks for confirmation before clearing them;
                // both answer through mHandlerSafe.
                msgOperateWindow.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int type) {
                        switch (type) {
                            case 1:
                                HgdApi.getRequestInstance().setAppAllMsgRead("personal",MsgTotalType.advice.toString(), mHandlerSafe);
                                break;
                            case 2:
                                // Clearing an empty list is refused with a toast before any dialog
                                // is shown.
                                if (mMessageAdapter.getData() == null || mMessageAdapter.getData().size() == 0) {
                                    UIUtil.showToast("暂无消息");
                                    return;
                                }
                                showMsgEmptyDialog("确定清空列表所有消息吗", "确定", "取消");
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Callback for page-1 loads: it stops the refresh indicator, and on a transport error it
     * replaces the list area with the network error layout.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Callback for load-more: on a transport error it only marks the adapter's load-more as
     * failed, so the rows already shown stay visible.
     */
    private StringCallback upListener = new StringCallback() {


        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mMessageAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };


    /**
     * Builds the list request for personal advice messages of the given page, sending the page
     * number as a string; the reply goes to whichever callback is passed in.
     */
    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("msgPushRole", "personal");
        map.put("msgType", MsgTotalType.advice.toString());
        String url_msg_list = AppConstants.url_msg_list;
        HgdApi.getRequestInstance().requestDataNew(callback, map, url_msg_list, "normal");
    }

    /**
     * Expects a JSON object with a boolean success and, when it is true, an items array of
     * MessageBean. A DOWN reply replaces the list and resets mIntPage to 1, showing the no-data
     * layout when the list is empty. An UP reply appends its items, or ends load-more when there
     * are none.
     */
    private void parserListData(String response, MODE down) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The empty layout is hidden before the items are read, so the NO_DATA call in the
                // DOWN branch can still bring it back for an empty first page.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String items = jsonObject.getString("items");
                List<MessageBean> messageBeans = gson.fromJson(items, new TypeToken<List<MessageBean>>() {
                }.getType());
                if (down == MODE.DOWN) {
                    mIntPage = 1;
                    mMessageAdapter.setNewData(messageBeans);
                    if (messageBeans == null || messageBeans.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (down == MODE.UP) {
                    if (messageBeans != null && messageBeans.size() > 0) {
                        mIntPage++;
                        mMessageAdapter.addData(messageBeans);
                        mMessageAdapter.loadMoreComplete();
                    } else {
                        mMessageAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (down == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mMessageAdapter.loadMoreFail();
                }
                // Only this branch, where success is false, passes the server's JSON to the shared
                // error handler; a parse exception below, such as a missing key, sets the same
                // states but only logs.
                CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
            }

        } catch(Exception e) {
            e.printStackTrace();
            if (down == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mMessageAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the page becomes visible it restores its status bar, shows the loading state
        // and reloads page 1; this is the one lifecycle path that requests the list.
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        }
        super.onHiddenChanged(hidden);
    }

    private void showMsgEmptyDialog(String text, String sure, String cancle) {
        CommonRequiryDialog commonRequiryDialog = new CommonRequiryDialog(getMyActivity(), text, sure, cancle);
        commonRequiryDialog.setCancelable(true);
        commonRequiryDialog.setCanceledOnTouchOutside(true);
        commonRequiryDialog.show();
        commonRequiryDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // A wait dialog covers the clear request, and mHandlerSafe hides it on both the
                // success and the failure message.
                showWaitDialog();
                HgdApi.getRequestInstance().clearAppAllMsg("personal",MsgTotalType.advice.toString(), mHandlerSafe);
            }
        });


    }

    /**
     * Receives replies to mark-all-read and clear-all. Each success reloads page 1 and then runs
     * the matching failure case, so a read success also toasts any server text and a clear success
     * also runs the failure case's hideWaitDialog.
     */
    private HandlerSafe mHandlerSafe=new HandlerSafe(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.ALL_MESSAGE_READ_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // falls through: the attached message text is shown as well
                case HgdApi.ALL_MESSAGE_READ_FAIL:
                    String serMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(serMsg)) {
                        UIUtil.showToast(serMsg);
                    }
                    break;
                case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL:
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // falls through
                case HgdApi.CLEAR_ALL_MESSAGE_FAIL:
                    hideWaitDialog();
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        // Drops any queued replies so none reach the views after the fragment is destroyed.
        if (mHandlerSafe!=null){
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
