/*
 * Two RecyclerViews, one for message types and one for chats, share a single EmptyLayout.
 * requestData sends the message-type request, handled by mScMsgShow and parserMsgShow, and then
 * the chat-list request at once. Their responses arrive independently, and whichever one brings a
 * non-empty list hides the empty layout. Row callbacks from the two adapters pass a message type
 * to clearAllMsg or a member id to clearAllChat, and each of these reloads after the server
 * reports success. In the shown code, requestData runs only on pull-to-refresh, on reshow and
 * after a successful type clear.
 */
package com.valratia.user.ui.mes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.MessageChatAdapter;
import com.valratia.user.adapters.MessageTypeAdapter;
import com.valratia.user.bean.MessageChatBean;
import com.valratia.user.bean.MessageTypeBean;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Shows the message type list and the chat list. Opening, pull to refresh and every reshow reload
 * both lists. The clear button asks for confirmation, then clears every type.
 */
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeMessageFragment";
    private ImageView mIvBack;
    private TextView mTvClear;
    private SwipeRefreshLayout mSrlMain;
    private RecyclerView mRvMessage;
    private RecyclerView mRvChat;
    private EmptyLayout mEmptyLayout;

    private MessageTypeAdapter mMessageTypeAdapter;
    private MessageChatAdapter mMessageChatAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null root, so the container is not used.
        View view = View.inflate(getActivity(), R.layout.fragment_message_center, null);

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());

    }


    private String[] demoName = new String[]{"订单提醒", "服务通知", "优惠活动"};
    private String[] demoContent = new String[]{"暂无消息", "暂无消息", "暂无消息", "暂无消息"};


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView assigns the views and layout managers, initListener binds to
        // those fields, and initData attaches the adapters.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);
        mTvClear = (TextView) getView().findViewById(R.id.tv_clear);
        mSrlMain = (SwipeRefreshLayout) getView().findViewById(R.id.srl_main);
        mRvMessage = (RecyclerView) getView().findViewById(R.id.rv_message);
        mRvChat = (RecyclerView) getView().findViewById(R.id.rv_chat);
        mEmptyLayout = (EmptyLayout) getView().findViewById(R.id.empty_layout);
        // Each list gets a vertical LinearLayoutManager here, before initData sets its adapter.
        mRvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvChat.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        // Only mScMsgShow stops the refresh spinner; the chat request's response does not touch
        // it.
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();


            }
        });
    }

    private void initData() {
        // The empty layout starts in the no-message state and is hidden only when either list
        // arrives non-empty.
        mEmptyLayout.setErrorType(EmptyLayout.NO_MESSAGE);
        // Both adapters start with no list and are given this fragment.
        mMessageTypeAdapter = new MessageTypeAdapter(getMyActivity(), this, null);
        mRvMessage.setAdapter(mMessageTypeAdapter);
        // The type adapter passes back a String message type; a null is ignored, and the type goes
        // to clearAllMsg so only that type is cleared.
        mMessageTypeAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                if (obj != null) {
                    String msgType = (String) obj;
                    clearAllMsg(msgType);
                }
            }
        });

        mMessageChatAdapter = new MessageChatAdapter(getMyActivity(), this, null);
        mRvChat.setAdapter(mMessageChatAdapter);
        // The chat adapter must pass back a Long member id, which is unboxed and sent to
        // clearAllChat.
        mMessageChatAdapter.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                if (obj != null) {
                    long otherMemberId = (Long) obj;
                    clearAllChat(otherMemberId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever CommonMethod.isClickable returns false.
        if (!CommonMethod.isClickable()) {
            return;
        }

        // Clicks are matched by view instance, not by id.
        if (v == mIvBack) {
            popBack(null);
            return;
        }
        if (v == mTvClear) {
            clearMsgDialog();
        }
    }

    private void clearMsgDialog() {
        CommonRequiryDialog dialog = new CommonRequiryDialog(getContext(), "全部清除", "确定", "取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Whatever object the dialog passes back is ignored; the empty type means no msgType is
        // sent, so every type is cleared. Chats are not cleared here.
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                clearAllMsg("");
            }
        });

        dialog.show();

    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // The message-type list is requested for the "personal" push role.
        params.put("msgPushRole", "personal");
        HgdApi.getRequestInstance().requestDataNew(mScMsgShow, params, AppConstants.url_msg_show, "false");
        // The chat request starts without waiting for the type response, so the two results can
        // arrive in either order.
        requestChatData();
    }

    /**
     * 消息列表
     */
    private StringCallback mScMsgShow = new StringCallback() {
        // On a network error the spinner stops and a generic error toast is shown; the list stays
        // as it was.
        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            // The spinner is stopped before parsing, so it also stops when parsing fails.
            mSrlMain.setRefreshing(false);
            parserMsgShow(response);
        }
    };

    private void parserMsgShow(String msg) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(msg);
            // If "success" is missing, the exception is only logged.
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                String data = jsonObject.getString("items");
                List<MessageTypeBean> messageTypeBeans = gson.fromJson(data, new TypeToken<List<MessageTypeBean>>() {
                }.getType());
                // A non-empty list fills and shows the type list and hides the empty layout. An
                // empty or null list replaces the data with a new empty list and hides the
                // RecyclerView, but leaves the empty layout's state unchanged.
                if (messageTypeBeans != null && messageTypeBeans.size() > 0) {
                    mRvMessage.setVisibility(View.VISIBLE);
                    mMessageTypeAdapter.updata(messageTypeBeans);
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mMessageTypeAdapter.updata(new ArrayList<MessageTypeBean>());
                    mRvMessage.setVisibility(View.GONE);
                }
            } else {
                // A failed response goes to CommonMethod.handleApiException, and then the
                // no-message state is set.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
                mEmptyLayout.setErrorType(EmptyLayout.NO_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取聊天消息列表
     */
    private void requestChatData() {
        // The chat list is requested with no parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        String data = jsonObject.getString("items");
                        List<MessageChatBean> messageBeans = gson.fromJson(data, new TypeToken<List<MessageChatBean>>() {
                        }.getType());
                        // An empty chat list clears the adapter but does not change the empty
                        // layout.
                        if (messageBeans != null && messageBeans.size() > 0) {
                            mMessageChatAdapter.updata(messageBeans);
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        } else {
                            mMessageChatAdapter.updata(new ArrayList<MessageChatBean>());
                        }
                    } else {
                        // A server failure is handed to handleApiException; the chat list and the
                        // empty layout are left as they were.
                        CommonMethod.handleApiException(getMyActivity(), jsonObject);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors for the chat list are ignored.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        }, map, "/api/v4/im/getChatList", "normal");

    }

    /**
     * 清理消息
     *
     * @param msgType 消息类型，为空时清除全部
     */
    private void clearAllMsg(String msgType) {
        // The wait dialog shown here is hidden on every path: error, success, failure and
        // exception.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // msgType must not be null, because isEmpty would throw. Both callers pass a non-null
        // value: the adapter path checks for null, and the dialog path passes "".
        if (!msgType.isEmpty()) {
            params.put("msgType", msgType);
        }
        params.put("role", "personal");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        UIUtil.showToast("清除成功");
                        // After a successful clear, both lists are reloaded through requestData.
                        requestData();
                    } else {
                        // If the failure response has no "message", getString throws and the catch
                        // block hides the dialog.
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                    hideWaitDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, params, AppConstants.out_clear_all_msg, "normal");

    }

    /**
     * 清除所有消息、指定联系人消息
     *
     * @param otherMemberId 联系人ID，为0时不指定联系人
     */
    private void clearAllChat(long otherMemberId) {
        HashMap<String, String> params = new HashMap<>();
        // For example, an id of 42 sends otherMemberId "42", while 0 sends an empty map.
        if (otherMemberId != 0L) {
            params.put("otherMemberId", "" + otherMemberId);
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        // A successful delete reloads only the chat list.
                        requestChatData();
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                    hideWaitDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // After a network error the chat list is still reloaded, so it shows the server's
                // current state.
                UIUtil.showToast(R.string.OtherException);
                requestChatData();
            }
        }, params, "/api/v4/im/deleteMag", "normal");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status bar is re-applied and the lists reloaded on every reshow, before the
        // superclass call.
        if (!hidden) {
            setStatusBar();
            requestData();
        }
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
