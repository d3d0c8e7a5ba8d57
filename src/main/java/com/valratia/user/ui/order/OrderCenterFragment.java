/*
 * Order centre screen with a tab row over one child list per order status. onCreateView builds
 * equal-width tabs from NAMES and wires back and search. onViewCreated picks the first tab from
 * the "orderStatus" argument. select adds each tab's fragment once, under its status string as
 * tag, then only hides and shows it, so a page keeps its state between tab switches. mCurrent
 * records the shown tab for the search button and for skipping repeat taps.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.BaseFragment;

/** The order centre: one tab a status over the order lists; the caller's orderStatus picks the tab. */
public class OrderCenterFragment extends BaseFragment {

    /**
     * STATUS, NAMES and PAGES are parallel: index i is one tab's tag and argument value, label and
     * fragment class, so all three must keep the same order and length.
     */
    private static final String[] STATUS = {"all", "unpay", "undeliver", "unreceipt", "complete", "offline"};
    private static final String[] NAMES = {"全部", "待付款", "待发货", "待收货", "已完成", "线下订单"};
    private static final Class<?>[] PAGES = {AllOrderFragment.class, OrderWaitPayFragment.class,
            OrderWaitDeliverFragment.class, OrderWaitReceiveFragment.class, OrderCompleteFragment.class,
            OrderOfflineFragment.class};

    private LinearLayout mLlTabs;
    /**
     * -1 until the first select, so the first call never returns early.
     */
    private int mCurrent = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_center, container, false);
        mLlTabs = view.findViewById(R.id.ll_tabs);
        for (int i = 0; i < NAMES.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Width 0 with weight 1 gives the six tabs equal shares of the row.
            mLlTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(null);
            }
        });
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Index 5 is the offline tab, so it searches offline orders; every other tab
                // searches online ones.
                bundle.putString("orderType", mCurrent == 5 ? "offline" : "online");
                openPage("order_search_fragment", bundle, true);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument, or a status not in STATUS, leaves index 0, the "all" tab.
        String status = getArguments() == null ? null : getArguments().getString("orderStatus");
        int index = 0;
        for (int i = 0; i < STATUS.length; i++) {
            if (STATUS[i].equals(status)) {
                index = i;
            }
        }
        select(index);
    }

    private void select(int index) {
        // A tap on the tab already shown does nothing.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < STATUS.length; i++) {
            Fragment other = getChildFragmentManager().findFragmentByTag(STATUS[i]);
            if (i != index && other != null) {
                ft.hide(other);
            }
        }
        Fragment page = getChildFragmentManager().findFragmentByTag(STATUS[index]);
        if (page == null) {
            try {
                // Needs a public no-argument constructor on each page class; a failure here is
                // rethrown as IllegalStateException.
                page = (Fragment) PAGES[index].newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ft.add(R.id.fl_order_content, page, STATUS[index]);
        } else {
            ft.show(page);
        }
        // commitNow applies the change at once, so findFragmentByTag on the next select already
        // sees this page and mCurrent matches what is shown.
        ft.commitNow();
        mCurrent = index;
        // The selected tab turns orange (#FF5000) and all others grey (#333333).
        for (int i = 0; i < mLlTabs.getChildCount(); i++) {
            ((TextView) mLlTabs.getChildAt(i)).setTextColor(Color.parseColor(i == index ? "#FF5000" : "#333333"));
        }
    }

}
