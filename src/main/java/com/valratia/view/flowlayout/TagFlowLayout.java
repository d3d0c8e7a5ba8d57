/*
 * Turns each adapter item into a view, wraps it in a checkable TagView and adds the wrappers in
 * item order, so a child's index equals its item position. setAdapter registers with the adapter,
 * and every adapter change (new data or setSelectedList) removes all children and rebuilds them
 * from the adapter's set of selected positions. A tap goes through selectOnly, which rewrites that
 * same set and every wrapper's checked state, so a later rebuild keeps the latest tap.
 */
package com.valratia.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A {@link FlowLayout} of tags from a {@link TagAdapter}. A tap selects that tag only (one
 * selected at a time) and is reported to the OnTagClickListener. A selected tag's view is in
 * the checked and selected states, so state selectors in its layout show it.
 */
public class TagFlowLayout extends FlowLayout {
    /**
     * Added to the wrapper's drawable state while it is checked.
     */
    private static final int[] CHECK_STATE = {android.R.attr.state_checked};

    private TagAdapter<?> mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Same as {@link #setOnTagClickListener(OnTagClickListener)}; datas are the items the tags
     * show, which the reported positions index.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener, List<?> datas) {
        setOnTagClickListener(onTagClickListener);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        // Must not be null, because the change listener is set on it at once.
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        bindTags(mTagAdapter);
    }

    private <T> void bindTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            TagView wrapper = new TagView(getContext());
            // The tag view takes its pressed, checked and selected drawable states from the
            // wrapper, so its selectors follow the wrapper's checked state.
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagLp = tagView.getLayoutParams();
            if (tagLp instanceof MarginLayoutParams) {
                // The tag's margins space the wrapper in the flow.
                wrapper.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagLp));
                // Only width and height go to the inner params, so the margins are not applied a
                // second time inside the wrapper.
                MarginLayoutParams inner = new MarginLayoutParams(tagLp.width, tagLp.height);
                wrapper.addView(tagView, new FrameLayout.LayoutParams(inner));
            } else {
                wrapper.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                wrapper.addView(tagView, tagLp != null ? new FrameLayout.LayoutParams(tagLp)
                        : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // Restores the selection kept in the adapter after each rebuild.
            wrapper.setChecked(adapter.getPreCheckedList().contains(i));
            final int position = i;
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before the listener, so the listener sees the new selection. The view
                    // passed on is the wrapper, not the view the adapter made.
                    selectOnly(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(wrapper);
        }
    }

    private void selectOnly(int position) {
        // Positions set through setSelectedList are replaced as well, so exactly one position
        // stays selected after a tap.
        mTagAdapter.getPreCheckedList().clear();
        mTagAdapter.getPreCheckedList().add(position);
        // Relies on a child's index being equal to its item position, which bindTags keeps.
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(i == position);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * Holder of one tag view that carries the checked state.
     */
    private static class TagView extends FrameLayout implements Checkable {
        private boolean mChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            // Drawable state is refreshed only when the value really changes. The selected state
            // is set every time, so the two states stay equal.
            if (mChecked != checked) {
                mChecked = checked;
                refreshDrawableState();
            }
            setSelected(checked);
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // Asks for one extra slot so that mergeDrawableStates has room for the checked state.
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (mChecked) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }
    }
}
