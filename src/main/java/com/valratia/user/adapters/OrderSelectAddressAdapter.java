/*
 * Lists saved delivery addresses and marks at most one row with the tv_default badge. In manage
 * mode no badge is shown. Otherwise the badge follows the address id passed to the constructor, or
 * the item's default flag when that id is 0. Taps on the content and edit areas are forwarded to
 * the AddressCallback from setCallBack, so that must be set before a row is tapped. The adapter
 * also holds sliding-menu references, so the owner can record an opened menu with holdOpenMenu and
 * collapse it later with closeOpenMenu.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.callback.AddressCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.user.bean.OrderAddressNewBean;
import com.valratia.view.AddressSlidingMenu;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 历史下单地址列表
 */

public class OrderSelectAddressAdapter extends CommonAdapter<OrderAddressNewBean> {
    private BaseFragment fm;
    private AddressCallback mChooseCallback;
    /**
     * Id of the address to badge; 0 means none was given, so each item's default flag decides
     * instead.
     */
    private long mLongAddressId;
    private boolean isFromManage;
    private AddressSlidingMenu mScrollingMenu;
    /**
     * The row menu recorded as open; cleared after closing, so a second close call does nothing.
     */
    private AddressSlidingMenu mOpenMenu;

    public AddressSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(AddressSlidingMenu mScrollingMenu) {
        this.mScrollingMenu = mScrollingMenu;
    }

    public void holdOpenMenu(AddressSlidingMenu mOpenMenu) {
        this.mOpenMenu = mOpenMenu;
    }

    /**
     * Closes and forgets the recorded menu only if it is still open; a menu that was already
     * closed stays recorded.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public void setCallBack(AddressCallback mCallback) {
        this.mChooseCallback = mCallback;
    }

    public OrderSelectAddressAdapter(Context context, List<OrderAddressNewBean> datas, BaseFragment fm, long addressId, boolean isFromManage) {
        super(context, R.layout.item_select_address, datas);
        this.fm = fm;
        this.mLongAddressId = addressId;
        this.isFromManage = isFromManage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, final OrderAddressNewBean itemBean, final int position) {
        if (isFromManage){
            holder.setVisible(R.id.tv_default, false);
        }else {
            holder.setVisible(R.id.tv_default, true);
            // E.g. with id 0, an item whose defaultFlag equals 1 gets the badge and an item with a
            // null flag does not; with id 42, only the item whose address id is 42 gets it.
            if (mLongAddressId == 0) {
                if (itemBean.getDefaultFlag() != null && itemBean.getDefaultFlag().equals(1)) {
                    holder.setVisible(R.id.tv_default, true);
                } else {
                    holder.setVisible(R.id.tv_default, false);
                }
            } else {
                if (mLongAddressId == itemBean.getAddressId()) {
                    holder.setVisible(R.id.tv_default, true);
                } else {
                    holder.setVisible(R.id.tv_default, false);
                }
            }
        }
        holder.setText(R.id.tv_mobile, "" + itemBean.getReceiverMobile());
        holder.setText(R.id.tv_name, "" + itemBean.getReceiverName());
        TextView tv = holder.getView(R.id.tv_address_name);
        // Address and house number are joined with no separator; a null address sets empty text
        // instead.
        tv.setText(itemBean.getAddress() != null ? itemBean.getAddress() + itemBean.getHouseNumber() : "");

        // Listeners are reattached on every bind, so a recycled row reports the item it currently
        // shows.
        myViewClick(holder, itemBean, position);
    }

    public void myViewClick(com.valratia.view.recyclerview.base.ViewHolder holder, final OrderAddressNewBean itemBean, final int position) {
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the body passes this row's item to the callback; the edit area uses a
                // separate callback method.
                mChooseCallback.childContentClick(itemBean);
            }
        });

        holder.setOnClickListener(R.id.ll_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseCallback.childParamsChangeListener(itemBean);
            }
        });
    }

}
