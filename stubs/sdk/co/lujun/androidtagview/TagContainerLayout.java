/*
 * Stand-in for the tag container of the androidtagview library: a view group that shows a list
 * of texts as tags (TagView), left to right in rows, wrapping at its width, up to a maximum number
 * of rows (tags past it are not shown). Its look comes from the attributes in
 * res/values/attrs_tagcontainer.xml.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.consumer.R;

import java.util.List;

/**
 * Places tags in rows and no more: this stub has none of the library class's tag click and
 * long-click listeners or tag dragging.
 */
public class TagContainerLayout extends ViewGroup {

    float tagTextSize;
    int tagTextColor;
    int tagBackgroundColor;
    int tagBorderColor;
    int tagBorderWidth;
    float tagCornerRadius;
    int tagHorizontalPadding;
    int tagVerticalPadding;
    private int horizontalInterval;
    private int verticalInterval;
    /** 0: no limit. */
    private int maxLines;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagContainerLayout, defStyleAttr, 0);
        tagTextSize = a.getDimension(R.styleable.TagContainerLayout_tag_text_size, sp(10));
        tagTextColor = a.getColor(R.styleable.TagContainerLayout_tag_text_color, 0xFFF23030);
        tagBackgroundColor = a.getColor(R.styleable.TagContainerLayout_tag_background_color, 0x00000000);
        tagBorderColor = a.getColor(R.styleable.TagContainerLayout_tag_border_color, tagTextColor);
        tagBorderWidth = a.getDimensionPixelSize(R.styleable.TagContainerLayout_tag_border_width, (int) Math.max(1, dp(0.5f)));
        tagCornerRadius = a.getDimension(R.styleable.TagContainerLayout_tag_corner_radius, dp(2));
        tagHorizontalPadding = a.getDimensionPixelSize(R.styleable.TagContainerLayout_tag_horizontal_padding, (int) dp(4));
        tagVerticalPadding = a.getDimensionPixelSize(R.styleable.TagContainerLayout_tag_vertical_padding, (int) dp(1));
        horizontalInterval = a.getDimensionPixelSize(R.styleable.TagContainerLayout_horizontal_interval, (int) dp(4));
        verticalInterval = a.getDimensionPixelSize(R.styleable.TagContainerLayout_vertical_interval, (int) dp(4));
        a.recycle();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Replaces the tags with one per text, in order. */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                addView(new TagView(getContext(), tag, this));
            }
        }
    }

    /** At most this many rows of tags; 0 for no limit. */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public TagView getTagView(int position) {
        return (TagView) getChildAt(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = unbounded ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        int[] size = arrange(available, false);
        int width = size[0] + getPaddingLeft() + getPaddingRight();
        int height = size[1] + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Puts the tags in rows within the given width (laying them out when layout is true) and
     * returns the width and height they take. Tags past the last allowed row get no room.
     */
    private int[] arrange(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0, rows = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (rows == 0 || (x > 0 && x + w > width)) {
                if (maxLines > 0 && rows == maxLines) {
                    if (layout) {
                        for (int j = i; j < getChildCount(); j++) {
                            getChildAt(j).layout(0, 0, 0, 0);
                        }
                    }
                    break;
                }
                if (rows > 0) {
                    y += rowHeight + verticalInterval;
                }
                rows++;
                x = 0;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            x += w;
            usedWidth = Math.max(usedWidth, x);
            x += horizontalInterval;
            rowHeight = Math.max(rowHeight, h);
        }
        return new int[]{usedWidth, y + rowHeight};
    }
}
