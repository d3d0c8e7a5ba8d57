/*
 * Connects the base sliding row to HomeCartAdapter, forwarding each hook to the adapter of the
 * enclosing RecyclerView when it is of that type and doing nothing otherwise.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.user.adapters.HomeCartAdapter;

/**
 * Cart goods row that slides left to show its delete button; see {@link BaseSlidingMenu}.
 */
public class CartSlidingMenu extends BaseSlidingMenu {

    public CartSlidingMenu(Context context) {
        this(context, null);
    }

    public CartSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private HomeCartAdapter adapter() {
        RecyclerView.Adapter<?> adapter = findListAdapter();
        return adapter instanceof HomeCartAdapter ? (HomeCartAdapter) adapter : null;
    }

    @Override
    BaseSlidingMenu getAdapterScrollingMenu() {
        HomeCartAdapter adapter = adapter();
        // Null, from no list or another adapter type, means no row is swiped, so this row never
        // ignores a gesture.
        return adapter == null ? null : adapter.getScrollingMenu();
    }

    @Override
    void setAdapterScrollingMenu(boolean scrolling) {
        HomeCartAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setScrollingMenu(scrolling ? this : null);
        }
    }

    @Override
    void holdAdapterOpenMenu() {
        HomeCartAdapter adapter = adapter();
        if (adapter != null) {
            // Reached only when a released swipe ends past half the menu width and the row opens.
            adapter.holdOpenMenu(this);
        }
    }

    @Override
    void closeAdapterOpenMenu() {
        HomeCartAdapter adapter = adapter();
        if (adapter != null) {
            adapter.closeOpenMenu();
        }
    }
}
