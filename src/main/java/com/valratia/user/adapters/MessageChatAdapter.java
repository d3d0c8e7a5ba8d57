package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.MessageChatBean;
import com.valratia.view.MessageChatSlidingMenu;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adapter for chat conversation rows with a swipe menu. It tracks the menu being swiped and the
 * menu left open, so the open one can be closed from outside.
 */
public class MessageChatAdapter extends CommonAdapter<MessageChatBean> {

    private static final String TAG = "MessageChatAdapter";
    private BaseFragment fragment;

    private ChooseCallback chooseCallback;

    public void setCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    private MessageChatSlidingMenu mScrollingMenu; //正在滑动的menu
    private MessageChatSlidingMenu mOpenMenu; //开着的menu
    /**
     * 获取正在滑动的menu
     * @return SlidingMenu
     */
    public MessageChatSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    /**
     * 设置正在滑动的menu
     * @param menu SlidingMenu
     */
    public void setScrollingMenu(MessageChatSlidingMenu menu){
        this.mScrollingMenu = menu;
    }

    /**
     * 标记打开的menu
     * @param menu SlidingMenu
     */
    public void holdOpenMenu(MessageChatSlidingMenu menu){
        this.mOpenMenu = menu;
    }

    /**
     * 关闭打开的menu
     */
    public void closeOpenMenu(){
        // Only a menu that is still open is closed and forgotten. A tracked menu that is already
        // closed stays referenced, and a second call does nothing.
        if (mOpenMenu != null && mOpenMenu.isOpen()){
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public MessageChatAdapter(Context context, BaseFragment fragment, List<MessageChatBean> datas) {
        super(context, R.layout.item_message_chat_layout, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, MessageChatBean bean, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_pic, bean.getHeaderPicUrl());
        holder.setText(R.id.tv_title, bean.getNickname() + "");
        // A null or empty message shows "暂无消息" and hides the time. A null time is shown as empty
        // text.
        if (TextUtils.isEmpty(bean.getMsg())) {
            holder.setText(R.id.tv_content, "暂无消息");
            holder.setVisible(R.id.tv_time, false);
        } else {
            holder.setText(R.id.tv_content, bean.getMsg() + "");
            holder.setVisible(R.id.tv_time, true);
            holder.setText(R.id.tv_time, bean.getMsgTime()!= null ? bean.getMsgTime() : "");
        }
        // The badge is hidden when the count is null or not positive. Counts above 9 collapse, so
        // 12 shows "9+" and 7 shows "7".
        if (bean.getUnReadNum() != null && bean.getUnReadNum() > 0) {
            holder.setVisible(R.id.tv_count, true);
            if (bean.getUnReadNum() > 9) {
                holder.setText(R.id.tv_count, "9+");
            } else {
                holder.setText(R.id.tv_count, bean.getUnReadNum() + "");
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

    public void myViewClick(ViewHolder holder, MessageChatBean itemBean) {
        //单击事件
        ((MessageChatSlidingMenu) holder.getView(R.id.msg_sliding_menu)).setCustomOnClickListener(new MessageChatSlidingMenu.CustomOnClickListener() {
            @Override
            public void onClick() {
            }
        });

        //删除
        holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete passes only the member id, not the bean, and needs setCallBack to have
                // been called first.
                chooseCallback.myXuanZeResult(itemBean.getMemberId());
            }
        });
    }
}
