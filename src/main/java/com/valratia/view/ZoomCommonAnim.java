/*
 * Plays a 200 ms scale animation on a view, shrinking X and Y together from 1.2 to 1.0 each time
 * show is called, and restarts it if a run is already in progress.
 */
package com.valratia.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 一个通用的放大缩小动画 缩小会很快
 */
public class ZoomCommonAnim {

	private View view;
	private AnimatorSet animSet = new AnimatorSet();
	private ObjectAnimator scaleXAnim = null;
	private ObjectAnimator scaleYAnim = null;

	public ZoomCommonAnim(View view) {
		this.view = view;
		init();
	}

	private void init() {

		animSet.setDuration(200);
	}

	public void show() {
		if (animSet.isRunning()) {
			animSet.cancel();
		}
		// The animators are built and added to the set on the first call only, and later calls
		// restart the same set.
		if (scaleXAnim == null) {
			scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.2f, 1.0f);
			scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.2f, 1.0f);
			animSet.playTogether(scaleXAnim, scaleYAnim);
		}
		animSet.start();
	}
}
