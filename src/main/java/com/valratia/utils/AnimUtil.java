package com.valratia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * A float ValueAnimator with plain listeners: set the range and duration, add listeners, start.
 */
public class AnimUtil {

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    private ValueAnimator valueAnimator;

    /**
     * Makes a new animator from start to end; listeners added before are dropped with the old one.
     */
    public void setValueAnimator(float start, float end, long duration) {
        if (valueAnimator != null) {
            // The old listeners go first, so stopping a running animation reports no end.
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
    }

    public void addUpdateListener(final UpdateListener updateListener) {
        valueAnimator.addUpdateListener(animation -> updateListener.progress((float) animation.getAnimatedValue()));
    }

    public void addEndListner(final EndListener endListener) {
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endListener.endUpdate(animation);
            }
        });
    }

    public void startAnimator() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }
}
