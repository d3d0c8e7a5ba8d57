package com.valratia.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports soft keyboard changes of a root view to an {@link OnKeyboardChangedListener}. The
 * keyboard starts as closed, and only changes are reported: opening, closing, or a new height
 * while open.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRootView;
    private final OnKeyboardChangedListener mListener;
    private boolean mIsOpen;
    private int mKeyboardHeight;

    public GlobalLayoutListener(View rootView, OnKeyboardChangedListener listener) {
        mRootView = rootView;
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mRootView.getRootView().getHeight();
        int invisibleHeight = screenHeight - r.bottom;
        // A keyboard covers more than a quarter of the window; bars alone do not.
        boolean isOpen = screenHeight > 0 && invisibleHeight > screenHeight / 4;
        int keyboardHeight = isOpen ? invisibleHeight : 0;
        if (isOpen == mIsOpen && keyboardHeight == mKeyboardHeight) {
            return;
        }
        mIsOpen = isOpen;
        mKeyboardHeight = keyboardHeight;
        if (mListener != null) {
            // keyboard height, the hidden height of the window, and its visible height
            mListener.onChange(isOpen, keyboardHeight, invisibleHeight, r.bottom - r.top);
        }
    }
}
