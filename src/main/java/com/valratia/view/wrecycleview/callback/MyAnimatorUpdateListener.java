/*
 * Animator update listener that holds its target only through a WeakReference, so the animation
 * does not keep the target alive; updates return once the target is collected.
 */
package com.valratia.view.wrecycleview.callback;

import android.animation.ValueAnimator;

import java.lang.ref.WeakReference;

public class MyAnimatorUpdateListener<T> implements ValueAnimator.AnimatorUpdateListener {

    private WeakReference<T> mWeakReference;


    public MyAnimatorUpdateListener(T o) {
        mWeakReference = new WeakReference<>(o);
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        if (mWeakReference.get() == null) {
            return;
        }

    }
}
