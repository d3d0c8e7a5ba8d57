/*
 * Connects the base sliding row to MessageTypeAdapter and passes taps on the closed row to a
 * listener. The base class calls onRowClick at the end of a gesture that stayed within the touch
 * slop on a closed row; an open row is scrolled shut instead. Each hook re-finds the list's
 * adapter and is skipped unless it is a MessageTypeAdapter.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.user.adapters.MessageTypeAdapter;

/**
 * Message-type row that slides left to show its delete button; see {@link BaseSlidingMenu}.
 */
public class MessageSlidingMenu extends BaseSlidingMenu {

    /**
     * May stay null; onRowClick then ignores the tap.
     */
    private CustomOnClickListener mCustomOnClickListener;

    public MessageSlidingMenu(Context context) {
        this(context, null);
    }

    public MessageSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told when the closed row is tapped (a tap on an open row only closes it).
     */
    public void setCustomOnClickListener(CustomOnClickListener listener) {
        mCustomOnClickListener = listener;
    }

    @Override
    void onRowClick() {
        if (mCustomOnClickListener != null) {
            mCustomOnClickListener.onClick();
        }
    }

    private MessageTypeAdapter adapter() {
        RecyclerView.Adapter<?> adapter = findListAdapter();
        return adapter instanceof MessageTypeAdapter ? (MessageTypeAdapter) adapter : null;
    }

    @Override
    BaseSlidingMenu getAdapterScrollingMenu() {
        MessageTypeAdapter adapter = adapter();
        return adapter == null ? null : adapter.getScrollingMenu();
    }

    @Override
    void setAdapterScrollingMenu(boolean scrolling) {
        MessageTypeAdapter adapter = adapter();
        if (adapter != null) {
            // Set on touch down and cleared when the gesture ends; other rows in this list ignore
            // touches meanwhile.
            adapter.setScrollingMenu(scrolling ? this : null);
        }
    }

    @Override
    void holdAdapterOpenMenu() {
        MessageTypeAdapter adapter = adapter();
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }

    @Override
    void closeAdapterOpenMenu() {
        MessageTypeAdapter adapter = adapter();
        if (adapter != null) {
            adapter.closeOpenMenu();
        }
    }

    public interface CustomOnClickListener {
        void onClick();
    }
}
