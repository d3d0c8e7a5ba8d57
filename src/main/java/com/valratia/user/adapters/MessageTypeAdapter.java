package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.MessageTypeBean;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.MessageSlidingMenu;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adapter for the seller message categories. The title text drives the icon, the target page and
 * the delete key, so all three switches must list the same titles.
 */
public class MessageTypeAdapter extends CommonAdapter<MessageTypeBean> {

    private static final String TAG = "MessageTypeAdapter";
    private BaseFragment fragment;

    private ChooseCallback chooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    private MessageSlidingMenu mScrollingMenu; //正在滑动的menu
    private MessageSlidingMenu mOpenMenu; //开着的menu

    /**
     * 获取正在滑动的menu
     *
     * @return SlidingMenu
     */
    public MessageSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    /**
     * 设置正在滑动的menu
     *
     * @param menu SlidingMenu
     */
    public void setScrollingMenu(MessageSlidingMenu menu) {
        this.mScrollingMenu = menu;
    }

    /**
     * 标记打开的menu
     *
     * @param menu SlidingMenu
     */
    public void holdOpenMenu(MessageSlidingMenu menu) {
        this.mOpenMenu = menu;
    }

    /**
     * 关闭打开的menu
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public MessageTypeAdapter(Context context, BaseFragment fragment, List<MessageTypeBean> datas) {
        super(context, R.layout.seller_item_message, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, MessageTypeBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getTitle() + "");

        // A title outside the three listed keeps whatever image iv_pic already holds.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            switch (bean.getTitle()) {
                case "订单提醒":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_msg_order);
                    break;
                case "服务通知":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_msg_service);
                    break;
                case "优惠活动":
                    holder.setImageResource(R.id.iv_pic, R.mipmap.ic_msg_coupon);
                    break;
            }
        }

        if (TextUtils.isEmpty(bean.getContent())) {
            holder.setText(R.id.tv_content, "暂无消息");
            holder.setVisible(R.id.tv_time, false);
        } else {
            holder.setText(R.id.tv_content, bean.getContent() + "");
            holder.setVisible(R.id.tv_time, true);
            // lastDate is in seconds. Multiplying by 1000L keeps the math in long: 3,000,000 s ×
            // 1000 = 3,000,000,000, which is above Integer.MAX_VALUE (2,147,483,647).
            holder.setText(R.id.tv_time, bean.getLastDate() != null ? MyTimeZoneUtil.getYMDTime(bean.getLastDate() * 1000L, "yyyy/MM/dd") : "");
        }
        // Same badge rule as the chat list: null or 0 hides it, and above 9 shows "9+".
        if (bean.getUnReadCount() != null && bean.getUnReadCount() > 0) {
            holder.setVisible(R.id.tv_count, true);
            if (bean.getUnReadCount() > 9) {
                holder.setText(R.id.tv_count, "9+");
            } else {
                holder.setText(R.id.tv_count, bean.getUnReadCount() + "");
            }
        } else {
            holder.setVisible(R.id.tv_count, false);
        }
        if (position == 2) {
            holder.setVisible(R.id.view_line, View.INVISIBLE);
        }
        //单击事件
        myViewClick(holder, bean);

    }

    public void myViewClick(ViewHolder holder, MessageTypeBean itemBean) {
        //单击事件
        ((MessageSlidingMenu) holder.getView(R.id.msg_sliding_menu)).setCustomOnClickListener(new MessageSlidingMenu.CustomOnClickListener() {
            @Override
            public void onClick() {
                // An empty or unmatched title opens no page.
                if (!TextUtils.isEmpty(itemBean.getTitle())) {
                    switch (itemBean.getTitle()) {
                        case "订单提醒":
                            //订单提醒
                            fragment.openPage("order_message", null, true);
                            break;
                        case "服务通知":
                            //服务通知
                            fragment.openPage("service_message", null, true);
                            break;
                        case "优惠活动":
                            //优惠活动
                            fragment.openPage("promotion_message", null, true);
                            break;
                    }
                }
            }
        });

        //删除
        holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key stays "" for an empty or unmatched title, and the callback still
                // receives that empty key.
                String strKey = "";
                if (!TextUtils.isEmpty(itemBean.getTitle())) {
                    switch (itemBean.getTitle()) {
                        case "订单提醒":
                            //订单提醒
                            strKey = "cOrder";
                            break;
                        case "服务通知":
                            //服务通知
                            strKey = "advice";
                            break;
                        case "优惠活动":
                            //优惠活动
                            strKey = "activity";
                            break;
                    }
                }
                // setCallBack must be called before delete can be tapped.
                chooseCallback.myXuanZeResult(strKey);
            }
        });
    }
}
