/*
 * Fills the evaluated tab of the shared list base class. It supplies the list key, the Gson item
 * type and an adapter whose row callbacks land here. A delete asks for confirmation, shows a wait
 * dialog and calls the evaluation delete API, whose answer comes back as a message to
 * mHandlerSafe. Success shows a toast and posts the refresh event, failure shows the server's
 * message or a default one. onDestroy drops any pending message.
 */
package com.valratia.user.ui.evaluate;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.HasEvaluateOrderAdapter;
import com.valratia.user.bean.HasEvaluateOrderBean;
import com.valratia.user.callback.EvaluateOrderCallback;
import com.valratia.user.dialog.CommonRequiryDialog;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已评价: the tab of EvaluateCenterFragment listing the user's evaluations, each deletable. A
 * delete posts "refreshTotal", so the host reloads both tabs and the counts.
 */
public class EvaluateHasFragment extends EvaluateListFragment<HasEvaluateOrderBean> implements EvaluateOrderCallback {

    @Override
    protected String action() {
        // Sent as the "action" parameter of the evaluation centre request.
        return "totalEvaluated";
    }

    @Override
    protected Type itemsType() {
        // An anonymous TypeToken subclass keeps List<HasEvaluateOrderBean> at runtime, which Gson
        // needs to build the right element type.
        return new TypeToken<List<HasEvaluateOrderBean>>() {
        }.getType();
    }

    @Override
    protected BaseQuickAdapter<HasEvaluateOrderBean, ? extends BaseViewHolder> createAdapter() {
        // Starts with no data; the base class fills it through setNewData after the first load.
        HasEvaluateOrderAdapter adapter = new HasEvaluateOrderAdapter(getActivity(), this, null);
        adapter.setCallback(this);
        return adapter;
    }

    /**
     * Done rows have no evaluate button.
     */
    @Override
    public void goToEvaluate(int position) {
    }

    /**
     * Asks first; the position is taken when the delete is tapped and may be -1 while a row is
     * being removed.
     */
    @Override
    public void delOrder(int position) {
        // Out-of-range positions are dropped, so a stale or -1 position never reaches getItem.
        if (position < 0 || position >= mAdapter.getData().size()) {
            return;
        }
        // The row is captured now, so the delete acts on this row even if the list reloads while
        // the dialog is open.
        final HasEvaluateOrderBean bean = mAdapter.getItem(position);
        CommonRequiryDialog dialog = new CommonRequiryDialog(getMyActivity(), "确定删除评价吗", "确定", "取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                showWaitDialog();
                // Deletes by the goods evaluation id together with the order number; the result
                // arrives as EVALUATE_DEL_SUCCESSFUL or EVALUATE_DEL_FAIL on mHandlerSafe.
                HgdApi.getRequestInstance().evaluateDel(bean.getEvaluationGoodsId(), bean.getOrderNo(), mHandlerSafe);
            }
        });
        dialog.show();
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.EVALUATE_DEL_SUCCESSFUL:
                    hideWaitDialog();
                    UIUtil.showToast(getMyActivity(), "删除成功");
                    EventBus.getDefault().post("refreshTotal");
                    break;
                case HgdApi.EVALUATE_DEL_FAIL:
                    hideWaitDialog();
                    // When msg.obj is not a String, or is empty, the toast falls back to "删除失败".
                    String message = msg.obj instanceof String ? (String) msg.obj : "";
                    UIUtil.showToast(getMyActivity(), TextUtils.isEmpty(message) ? "删除失败" : message);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // A null token makes the Handler remove every pending callback and message, so no toast or
        // post runs after the fragment is destroyed.
        mHandlerSafe.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
