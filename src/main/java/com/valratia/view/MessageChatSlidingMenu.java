/*
 * Connects the base sliding row to MessageChatAdapter and reports row taps. The base class calls
 * onRowClick when a gesture on the closed row ends within the touch slop and no clickable child
 * took it; this class hands that to the listener, if one is set. Each adapter hook finds the
 * enclosing list's adapter on every call and does nothing when it is not a MessageChatAdapter.
 */
package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.user.adapters.MessageChatAdapter;

/**
 * Chat row that slides left to show its delete button; see {@link BaseSlidingMenu}.
 */
public class MessageChatSlidingMenu extends BaseSlidingMenu {

    /**
     * Null until set, and until then taps do nothing.
     */
    private CustomOnClickListener mCustomOnClickListener;

    public MessageChatSlidingMenu(Context context) {
        this(context, null);
    }

    public MessageChatSlidingMenu(Context context, AttributeSet attrs) {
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

    private MessageChatAdapter adapter() {
        RecyclerView.Adapter<?> adapter = findListAdapter();
        return adapter instanceof MessageChatAdapter ? (MessageChatAdapter) adapter : null;
    }

    @Override
    BaseSlidingMenu getAdapterScrollingMenu() {
        MessageChatAdapter adapter = adapter();
        return adapter == null ? null : adapter.getScrollingMenu();
    }

    @Override
    void setAdapterScrollingMenu(boolean scrolling) {
        MessageChatAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setScrollingMenu(scrolling ? this : null);
        }
    }

    @Override
    void holdAdapterOpenMenu() {
        MessageChatAdapter adapter = adapter();
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }

    @Override
    void closeAdapterOpenMenu() {
        MessageChatAdapter adapter = adapter();
        if (adapter != null) {
            adapter.closeOpenMenu();
        }
    }

    /**
     * The callback carries no row data, so a listener that needs the row must capture it itself.
     */
    public interface CustomOnClickListener {
        void onClick();
    }
}
