/*
 * Shows a paged list of promotion and activity messages for the personal role and lets the user
 * clear them. Pull-to-refresh, the empty-layout retry, reshowing the fragment and a successful
 * clear all reload page 1 through downListener. Scrolling to the end loads the next page through
 * upListener. Both callbacks feed parserListData, which either replaces or appends adapter data
 * and keeps mIntPage in step. Mark-all-read and clear-all results come back as messages to
 * mHandlerSafe, which shows toasts, hides the wait dialog or reloads the list.
 */
package com.valratia.user.ui.mes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.popu.MsgEmptyWindow;
import com.valratia.user.bean.MsgTotalType;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @desc: 营销活动类消息界面
 **/

public class PromotionMessageFragment extends BaseFragment implements  View.OnClickListener {

    private static final String TAG = "PromotionMessageFragment";
    private View mViewLayout;
    private ImageView mIvBack;
    private ImageView mIvOperate;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private MessageAdapter mMessageAdapter;
    /**
     * Last page known to be loaded: refresh sets it to 1, and load-more only advances it after a
     * non-empty page arrives, so a failed or empty load-more leaves it unchanged and the next
     * attempt asks for the same page again.
     */
    private int mIntPage;
    private int mIntPosition;
    private String mStrMsgIdList;

    /**
     * Handles page-1 loads: a transport failure switches the empty layout to its network-error
     * state, since there is no list to keep showing.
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
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more pages: on failure the list stays as it is and the adapter is put in its
     * load-more-failed state instead of showing the error layout.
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
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again on later calls, so field
        // references taken in initView stay valid.
        if (null == mViewLayout) {
            mViewLayout = View.inflate(getActivity(), R.layout.fragment_message_promotion, null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView must set mRvMain before initData attaches the adapter, and
        // initData must create mMessageAdapter before initListener registers its load-more
        // listener.
        initBundleData();
        View rootView = getView();
        initView(rootView);
        initData();
        initListener();

    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mIvOperate = rootView.findViewById(R.id.iv_operate);
        mEmptyLayout = rootView.findViewById(R.id.view_empty_layout);
        mRvMain = rootView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvOperate.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // Tapping the error or empty layout shows the loading state and requests page 1 again.
            requestData(downListener, mIntPage = 1);
        });
        mRvMain.setXRecyclerViewListener(() -> {
            requestData(downListener, mIntPage = 1);
        });
        mMessageAdapter.setOnLoadMoreListener(() -> {
            // Requests mIntPage + 1 without changing mIntPage; parserListData advances it only
            // when that page returns items.
            requestData(upListener, mIntPage + 1);
        });
    }

    private void initData() {
        mMessageAdapter = new MessageAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mMessageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_operate:
                // The popup is created on the first tap; on later taps the same instance is
                // toggled between dismissed and shown below the operate icon, offset 10
                // vertically.
                if (msgOperateWindow == null) {
                    msgOperateWindow = new MsgEmptyWindow(getMyActivity(), getMyActivity(), mIvOperate);
                } else {
                    if (msgOperateWindow.popupWindow.isShowing()) {
                        msgOperateWindow.popupWindow.dismiss();
                    } else {
                        msgOperateWindow.showAsDropDown(msgOperateWindow.popupWindow, mIvOperate, 0, 10);
                    }
                }
                // The callback is set again on every tap, replacing the previous one; only
                // position 2 (clear) is acted on, and an empty list just shows a toast instead of
                // the confirm dialog.
                msgOperateWindow.setCallBack(new CommonCallBack() {
                    @Override
                    public void callBack(int position) {
                        // 这里的position代表的是当前所选的位置
                        if (position == 2) {
                            // 清空
                            if (mMessageAdapter.getData() == null || mMessageAdapter.getData().size() == 0) {
                                UIUtil.showToast("暂无消息");
                                return;
                            }
                            showMsgEmptyDialog("确定清空列表所有消息吗", "确定", "取消");
                        }
                    }
                });
                break;

        }
    }

    /**
     * Every request asks for one page of personal-role messages of the activity type; the listener
     * passed in decides whether the result is handled as a refresh or as a load-more.
     */
    private void requestData(StringCallback listener, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("msgPushRole", "personal");
        params.put("msgType", MsgTotalType.activity.toString());
        String url = AppConstants.url_msg_list;
        HgdApi.getRequestInstance().requestDataNew(listener, params, url, "normal");
    }

    /**
     * Expects a JSON object with a boolean success and an items array; a missing field or
     * malformed body throws and lands in the catch, which shows the same failure state as a
     * network error for that mode.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String itemList = jsonObject.getString("items");
                List<MessageBean> items = gson.fromJson(itemList, new TypeToken<List<MessageBean>>() {
                }.getType());
                if (mode == BaseFragment.MODE.DOWN) {
                    // 下拉刷新
                    mIntPage = 1;
                    // Refresh replaces all adapter data, so earlier pages are dropped and paging
                    // restarts from page 1.
                    mMessageAdapter.setNewData(items);
                    // Only a non-empty first page marks all activity messages as read; the result
                    // arrives in mHandlerSafe. An empty first page shows the no-data layout
                    // instead.
                    if (null != items && items.size() > 0) {
                        // items字段为空那么不全部已读
                        HgdApi.getRequestInstance().setAppAllMsgRead("personal", MsgTotalType.activity.toString(),mHandlerSafe);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                    }

                } else if (mode == BaseFragment.MODE.UP) {
                    // Example: with mIntPage 2, load-more asks for page 3; if it returns items,
                    // mIntPage becomes 3 and they are appended; if it returns none, loadMoreEnd
                    // stops further paging and mIntPage stays 2.
                    if (null != items && items.size() > 0) {
                        // 加载更多
                        mIntPage += 1;
                        mMessageAdapter.addData(items);
                        mMessageAdapter.loadMoreComplete();
                    } else {
                        mMessageAdapter.loadMoreEnd();
                    }
                }
            } else {
                // success false is shown like a network failure for the current mode, then the
                // response is passed to the shared API error handler with a fallback tip.
                if (mode == BaseFragment.MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mMessageAdapter.loadMoreFail();
                }
                String tip = "暂无更多数据";
                CommonMethod.handleApiException(getActivity(), jsonObject, tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == BaseFragment.MODE.DOWN) {
                // 下拉刷新
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                // 加载更多
                mMessageAdapter.loadMoreFail();
            }
        }
    }


    private void initBundleData() {
    }

    /**
     * Inner (non-static) adapter, so item clicks can reach the fragment's signEnterDetail and pass
     * the fragment to JumpUtils.
     */
    public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
        private static final String TAG = "MessageAdapter";

        public MessageAdapter(Context context, @Nullable List<MessageBean> infos) {
            super(R.layout.item_promotion_message, infos);
        }

        @Override
        public void convert(BaseViewHolder holder, MessageBean bean) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getPic(), "res://mipmap/2131624083");
            // createTime is treated as a timestamp number; a null value shows a fixed no-time
            // placeholder instead.
            holder.setText(R.id.tv_time, bean.getCreateTime() != null ? ""+ MyTimeZoneUtil.getTimeDetail(bean.getCreateTime().longValue()) : "暂无时间");
            holder.setText(R.id.tv_title,""+bean.getTitle());
            holder.setText(R.id.tv_content,""+bean.getContent());
            myViewClick(holder,bean);
        }

        public void myViewClick(BaseViewHolder holder, final MessageBean itemBean) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items of type activity first report the click to the sign-up statistics
                    // endpoint; every item then goes to the page chosen by JumpUtils.
                    if ("activity".equals(itemBean.getType())) {
                        // 报名点击统计
                        signEnterDetail(String.valueOf(itemBean.getId()));
                    }
                    // 跳转到相应页面
                    JumpUtils.messageToPage(itemBean, PromotionMessageFragment.this);
                }
            });
        }
    }

    private MsgEmptyWindow msgOperateWindow;
    /**
     * Clearing starts only after the user confirms in this dialog; the dialog can be dismissed by
     * back or an outside tap without sending anything.
     */
    private void showMsgEmptyDialog(String title, String left, String right) {
        CommonRequiryDialog commonRequiryDialog = new CommonRequiryDialog(getMyActivity(), title, left, right);
        commonRequiryDialog.setCancelable(true);
        commonRequiryDialog.setCanceledOnTouchOutside(true);
        commonRequiryDialog.show();
        commonRequiryDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object strMess) {
                // The wait dialog stays up until mHandlerSafe gets the clear-all success or
                // failure message.
                showWaitDialog();
                HgdApi.getRequestInstance().clearAppAllMsg("personal",MsgTotalType.activity.toString(),mHandlerSafe);
            }
        });
    }
    /**
     * Receives result messages from HgdApi calls that were given this handler, so UI work for
     * mark-read and clear-all runs here.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 200 comes from the mark-all-read that loading page 1 sends, so it does not
                // reload (that would mark all read again); it falls through to 199 to show the
                // message text in msg.obj, if there is any.
                case HgdApi.ALL_MESSAGE_READ_SUCCESSFUL:
                case HgdApi.ALL_MESSAGE_READ_FAIL:
                    String text = (String) msg.obj;
                    if (!TextUtils.isEmpty(text)) {
                        UIUtil.showToast(text);
                    }
                    break;
                // After a successful clear the list is reloaded from page 1, so it shows what the
                // server still holds.
                case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL:
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData(downListener, mIntPage = 1);
                    // falls through
                case HgdApi.CLEAR_ALL_MESSAGE_FAIL:
                    hideWaitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible again it reapplies the status bar colours and
        // reloads page 1, which also triggers mark-all-read if any items come back.
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        }
        super.onHiddenChanged(hidden);
    }



    @Override
    public void onDestroy() {
        // Drops queued results so no handler message runs after the fragment is destroyed.
        if (null != mHandlerSafe) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    /**
     * Sends the message id to the sign-up statistics endpoint and ignores the outcome: errors are
     * swallowed and a response is only logged.
     */
    private void signEnterDetail(String msgId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msgId", msgId);
        String url = AppConstants.SIGNENTERDETAIL;
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int id) {
                LoggerUtil.e("消息","id");
            }
        }, params, url, "normal");
    }
}
