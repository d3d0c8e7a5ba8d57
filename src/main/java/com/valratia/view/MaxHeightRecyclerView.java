/*
 * A RecyclerView whose height can be capped by a dimension read from its layout attributes;
 * onMeasure turns the cap into an AT_MOST limit and leaves the rest of measuring to RecyclerView.
 */
package com.valratia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Zero means no cap; the one-argument constructor never reads attributes, so the cap stays
     * zero there.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Index 0 is the styleable's first attribute; if it is absent the default 0 is returned,
        // and match_parent or wrap_content give -1 or -2, which onMeasure likewise treats as no
        // cap.
        mMaxHeight = typedArray.getLayoutDimension(0, mMaxHeight);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Example: a cap of 300px with a parent spec of EXACTLY 500 becomes AT_MOST 300, so the
        // list sizes to its items up to 300px and scrolls beyond that.
        heightSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec;

        super.onMeasure(widthSpec, heightSpec);
    }
}
