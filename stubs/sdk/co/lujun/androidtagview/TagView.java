/*
 * Stand-in for the tag view of the androidtagview library: one tag of a TagContainerLayout, a
 * single-line text on a rounded, bordered background.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the library's TagView, which paints itself as a plain View, this stub is a TextView
 * styled from its container's fields.
 */
public class TagView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    TagView(Context context, String text, TagContainerLayout style) {
        super(context);
        setText(text);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, style.tagTextSize);
        setTextColor(style.tagTextColor);
        setPadding(style.tagHorizontalPadding, style.tagVerticalPadding,
                style.tagHorizontalPadding, style.tagVerticalPadding);
        background.setColor(style.tagBackgroundColor);
        background.setStroke(style.tagBorderWidth, style.tagBorderColor);
        background.setCornerRadius(style.tagCornerRadius);
        setBackground(background);
    }

    public void setTagBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }
}
