/*
 * Connects the base sliding row to HomeCartNewAdapter. The adapter is found anew on each hook call
 * by walking up to the RecyclerView, and every hook is skipped when it is missing or of another
 * type.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.user.adapters.HomeCartNewAdapter;

/**
 * Cart goods row that slides left to show its delete button; see {@link BaseSlidingMenu}.
 */
public class CartNewSlidingMenu extends BaseSlidingMenu {

    public CartNewSlidingMenu(Context context) {
        this(context, null);
    }

    public CartNewSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private HomeCartNewAdapter adapter() {
        RecyclerView.Adapter<?> adapter = findListAdapter();
        return adapter instanceof HomeCartNewAdapter ? (HomeCartNewAdapter) adapter : null;
    }

    @Override
    BaseSlidingMenu getAdapterScrollingMenu() {
        HomeCartNewAdapter adapter = adapter();
        return adapter == null ? null : adapter.getScrollingMenu();
    }

    @Override
    void setAdapterScrollingMenu(boolean scrolling) {
        HomeCartNewAdapter adapter = adapter();
        if (adapter != null) {
            // Set to this row on touch down and back to null when the gesture ends; while it is
            // set, other rows in the list ignore touches.
            adapter.setScrollingMenu(scrolling ? this : null);
        }
    }

    @Override
    void holdAdapterOpenMenu() {
        HomeCartNewAdapter adapter = adapter();
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }

    @Override
    void closeAdapterOpenMenu() {
        HomeCartNewAdapter adapter = adapter();
        if (adapter != null) {
            // Reached on touch down of a closed row, so a menu open on another row shuts before
            // this one slides.
            adapter.closeOpenMenu();
        }
    }
}
