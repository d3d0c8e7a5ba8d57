/*
 * Connects the sliding row of the base class to OrderSelectAddressAdapter, which tracks the swiped
 * and the open row for the list. Each hook looks up the enclosing RecyclerView's adapter on every
 * call and forwards only when it is that type. Otherwise the hooks do nothing and no row counts as
 * swiped, so the row still slides but neither blocks nor closes other rows.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.user.adapters.OrderSelectAddressAdapter;

/**
 * Address row that slides left to show its menu; see {@link BaseSlidingMenu}.
 */
public class AddressSlidingMenu extends BaseSlidingMenu {

    public AddressSlidingMenu(Context context) {
        this(context, null);
    }

    public AddressSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OrderSelectAddressAdapter adapter() {
        RecyclerView.Adapter<?> adapter = findListAdapter();
        return adapter instanceof OrderSelectAddressAdapter ? (OrderSelectAddressAdapter) adapter : null;
    }

    @Override
    BaseSlidingMenu getAdapterScrollingMenu() {
        OrderSelectAddressAdapter adapter = adapter();
        return adapter == null ? null : adapter.getScrollingMenu();
    }

    @Override
    void setAdapterScrollingMenu(boolean scrolling) {
        OrderSelectAddressAdapter adapter = adapter();
        if (adapter != null) {
            // Null on release or cancel clears the record, letting other rows take touches again.
            adapter.setScrollingMenu(scrolling ? this : null);
        }
    }

    @Override
    void holdAdapterOpenMenu() {
        OrderSelectAddressAdapter adapter = adapter();
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }

    @Override
    void closeAdapterOpenMenu() {
        OrderSelectAddressAdapter adapter = adapter();
        if (adapter != null) {
            adapter.closeOpenMenu();
        }
    }
}
