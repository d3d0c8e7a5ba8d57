package com.valratia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {


    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * MeasureSpec keeps its mode in the top two bits, so the size must fit in the remaining 30.
     * MAX_VALUE >> 2 is the largest size that fits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with the largest possible height so every row is shown and the grid never scrolls itself
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);


        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
