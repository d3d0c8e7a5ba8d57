/*
 * Lists messages with an unread dot, time, title and content. Tapping an unread message sends a
 * read request through HgdApi and marks the bean read. Its row, or the whole list if it is not
 * found, is then refreshed shortly afterwards. Every tap finally hands the message and fragment to
 * JumpUtils.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.MessageBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.net.HgdApi;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class MessageCommonAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    private static final String TAG = "MessageAdapter";

    private BaseFragment fragment;
    private boolean isSeller;

    /**
     * Holds the position of the last tapped unread message so the delayed refresh can find it; it
     * is shared by all rows.
     */
    private int mIntPosition;

    public MessageCommonAdapter(Context context, BaseFragment fragment, boolean isSeller, List<MessageBean> datas) {
        super(R.layout.item_message_common, datas);
        this.fragment = fragment;
        this.isSeller = isSeller;
    }

    @Override
    public void convert(BaseViewHolder helper, MessageBean item) {
        // A null read flag counts as unread here, so the dot is shown.
        if (item.getRead() != null && item.getRead()) {
            helper.setVisible(R.id.cpv_point, View.INVISIBLE);
        } else {
            helper.setVisible(R.id.cpv_point, true);
        }
        // A null creation time shows a placeholder text instead of a formatted time.
        helper.setText(R.id.tv_time, item.getCreateTime() != null ? "" + MyTimeZoneUtil.getTimeDetail(item.getCreateTime().longValue()) : "暂无时间");
        helper.setText(R.id.tv_title, item.getTitle() + "");
        helper.setText(R.id.tv_content, item.getContent() + "");
        //单击事件
        myViewClick(helper, item);
    }


    public void myViewClick(BaseViewHolder helper, MessageBean itemBean) {
        //内容点击
        helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an explicit false triggers the read request; a null flag skips straight to
                // the jump.
                if (itemBean.getRead() != null && !itemBean.getRead()) {
                    HgdApi.getRequestInstance().setAppMsgRead(itemBean.getId());
                    // The position is looked up before setRead, and -1 means the item was not
                    // found, which falls back to refreshing the whole list.
                    mIntPosition = getCurrentPosition(itemBean);
                    itemBean.setRead(true);
                    if (mIntPosition != -1) {
                        // The refresh is posted to a Handler with a 50 ms delay instead of being
                        // notified inside the click.
                        new Handler().postDelayed(() -> {
                            //加载
                            notifyItemChanged(mIntPosition);
                        },50);
                    } else {
                        new Handler().postDelayed(() -> {
                            //加载
                            notifyDataSetChanged();
                        },50);
                    }
                }
                // This jump runs on every tap, whether or not the message was already read.
                JumpUtils.messageToPage(itemBean, fragment);
            }
        });
    }
}
