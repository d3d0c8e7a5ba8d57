/*
 * Shows the consumer's order messages as a paged list with pull-to-refresh and load-more, plus a
 * menu to mark all messages read or clear them. Every page request goes through requestData, and
 * the callback passed in sets the result mode: downListener parses a fresh first page, and
 * upListener appends the next page. mIntPage is shared state holding the last page shown.
 * Mark-read and clear-all results arrive as messages to mHandlerSafe, which reloads from page 1 on
 * success. Views and the adapter are built in onActivityCreated, and listeners are attached only
 * after the adapter exists.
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
 * 文件描述：消息-消费者 =》 订单消息
 **/
public class OrderMessageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "OrderMessageFragment";
    private View mViewLayout;

    private ImageView mIvBack, mIvOperate;

    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    /**
     * Last page number loaded into the adapter. It is reset to 1 on every refresh and advanced
     * only when a load-more returns items, so the next load-more asks for mIntPage + 1.
     */
    private int mIntPage;
    private MessageCommonAdapter mMessageAdapter;
    private MsgOperateWindow msgOperateWindow;

    /**
     * Callback for first-page loads. It stops the refresh indicator and parses in DOWN mode, which
     * replaces the list. A network error shows the error screen in place of the list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Callback for load-more. A failure only marks the adapter's load-more as failed and does not
     * cover the list, so items already shown stay visible.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mMessageAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Receives the results of the mark-all-read and clear-all requests sent from onClick and
     * showMsgEmptyDialog. On success it shows the loading state and reloads page 1 so the list
     * matches the server.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.ALL_MESSAGE_READ_SUCCESSFUL:
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mIntPage = 1;
                    requestData(downListener, mIntPage);
                    // falls through: also shows the message text
                case HgdApi.ALL_MESSAGE_READ_FAIL:
                    // msg.obj is cast to String, so the sender must put a String or null there. An
                    // empty or null text shows no toast.
                    String tip = (String) msg.obj;
                    if (!TextUtils.isEmpty(tip)) UIUtil.showToast(tip);
                    break;

                case HgdApi.CLEAR_ALL_MESSAGE_SUCCESSFUL:
                    // Closes the wait dialog opened in showMsgEmptyDialog before the clear request
                    // was sent.
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mIntPage = 1;
                    requestData(downListener, mIntPage);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in a field and reused, so returning to this fragment does
        // not rebuild the view tree.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_message_purchase, null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    // 设置状态栏颜色
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBundleData();

        // initView must run before initData, which sets the adapter on the RecyclerView that
        // initView finds. initData must run before initListener, which registers the load-more
        // listener on mMessageAdapter. Any other order dereferences a null field.
        initView(getView());
        initData();

        initListener();
    }

    private void initBundleData() {

    }

    private void initView(View parentView) {
        mIvBack = parentView.findViewById(R.id.iv_back);
        mIvOperate = parentView.findViewById(R.id.iv_operate);

        mEmptyLayout = parentView.findViewById(R.id.view_empty_layout);
        mRvMain = parentView.findViewById(R.id.rv_main);

        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvOperate.setOnClickListener(this);

        // Tapping the empty or error layout retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });

        // recyclerView 下拉刷新
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });

        // Load-more asks for the page after the last one shown without changing mIntPage.
        // parserListData advances it only when that page has items.
        mMessageAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
    }

    private void initData() {
        mMessageAdapter = new MessageCommonAdapter(getMyActivity(), this, false, null);
        mRvMain.setAdapter(mMessageAdapter);
    }

    @Override
    public void onClick(View v) {
        int tVId = v.getId();
        if (tVId == R.id.iv_back) {
            popBack(null);
        } else if (tVId == R.id.iv_operate) {
            // The first tap builds the popup. Later taps toggle it between dismissed and shown
            // below mIvOperate.
            if (null == msgOperateWindow) {
                msgOperateWindow = new MsgOperateWindow(getMyActivity(), getMyActivity(), mIvOperate);
            } else {
                if (msgOperateWindow.popupWindow.isShowing()) {
                    msgOperateWindow.popupWindow.dismiss();
                } else {
                    msgOperateWindow.showAsDropDown(msgOperateWindow.popupWindow, mIvOperate, 0, 0);
                }
            }

            // The callback is set again on each tap, replacing the earlier one on the same window.
            // what 1 marks all order messages read. what 2 clears them, but only when the list
            // holds at least one item and only after the confirm dialog.
            msgOperateWindow.setCallBack(new CommonCallBack() {
                @Override
                public void callBack(int what) {
                    if (what == 1) { // 全部已读
                        HgdApi.getRequestInstance().setAppAllMsgRead("personal", MsgTotalType.cOrder.toString(), mHandlerSafe);
                    } else if (what == 2) {  //清空消息
                        if (mMessageAdapter.getData() == null || mMessageAdapter.getData().size() == 0) {
                            UIUtil.showToast("暂无消息");
                            return;
                        }
                        showMsgEmptyDialog("确定清空列表所有消息吗", "确定", "取消");
                    }
                }
            });
        }
    }

    //=================================================== 数据获取 ==================================================================\

    private void requestData(StringCallback callback, int page) {
        // The page is sent as a string. Role and type restrict the query to the personal user's
        // order messages. The listener passed in decides whether the result replaces or extends
        // the list.
        HashMap params = new HashMap();
        params.put("page", page + "");
        params.put("msgPushRole", "personal");
        params.put("msgType", MsgTotalType.cOrder.toString());
        String url_msg_list = AppConstants.url_msg_list;
        HgdApi.getRequestInstance().requestDataNew(callback, params, url_msg_list, "normal");
    }

    /**
     * Expects a JSON object with a boolean "success" and, on success, an "items" array that Gson
     * reads into MessageBean objects. A missing key or malformed body throws and is handled like a
     * failed response.
     */
    private void parserListData(String content, MODE mode) {
        try {
            JSONObject object = new JSONObject(content);
            boolean success = object.getBoolean("success");
            Gson mGson = new Gson();

            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<MessageBean> oBjectList = mGson.fromJson(object.getString("items"), new TypeToken<List<MessageBean>>() {
                }.getType());
                // Example: a refresh returns 10 items, so mIntPage is 1 and the list holds 10.
                // Load-more then requests page 2 and gets 10 more, so mIntPage becomes 2 and the
                // list holds 20. The next request is for page 3; if it returns none, loadMoreEnd
                // is called and mIntPage stays 2.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mMessageAdapter.setNewData(oBjectList);
                    // An empty or null first page shows the no-data screen in place of the hidden
                    // layout set above.
                    if (oBjectList == null || oBjectList.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
                    }
                } else if (mode == MODE.UP) {
                    if (oBjectList == null || oBjectList.size() <= 0) {
                        mMessageAdapter.loadMoreEnd();
                    } else {
                        mIntPage++;
                        mMessageAdapter.addData(oBjectList);
                        mMessageAdapter.loadMoreComplete();
                    }
                }
            } else {
                // On a server-side failure, a first-page load shows the error screen, while a
                // load-more only marks itself failed. handleApiException receives the response
                // object along with a fallback message.
                if (mode == MODE.DOWN) mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                else mMessageAdapter.loadMoreFail();
                CommonMethod.handleApiException(getActivity(), object, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            else mMessageAdapter.loadMoreFail();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, it resets the status bar and reloads from page 1.
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        }
        super.onHiddenChanged(hidden);
    }

    private void showMsgEmptyDialog(String title, String sureText, String cancelText) {
        CommonRequiryDialog dialog = new CommonRequiryDialog(getMyActivity(), title, sureText, cancelText);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                // The wait dialog stays open until mHandlerSafe receives the clear result. The
                // result value passed to this callback is not inspected, so any call of it sends
                // the clear request.
                showWaitDialog();
                HgdApi.getRequestInstance().clearAppAllMsg("personal", MsgTotalType.cOrder.toString(), mHandlerSafe);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops pending result messages so that a late mark-read or clear result cannot reload
        // data or touch views after the fragment is destroyed.
        if (mHandlerSafe != null) mHandlerSafe.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
