package com.valratia.view.materialratingbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Star rating bar that reports changes through {@link OnRatingChangeListener}.
 */
public class MaterialRatingBar extends AppCompatRatingBar {

    public MaterialRatingBar(Context context) {
        super(context);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Told of every rating change, whether made by the user or by setRating. null stops it.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        if (listener == null) {
            setOnRatingBarChangeListener(null);
        } else {
            setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> listener.onRatingChanged(this, rating));
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }
}
