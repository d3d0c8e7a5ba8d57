/*
 * Rotates through a list of single-line labels, each the given text after a coloured two-character
 * prefix, inside a vertically centred ViewAnimator that slides to the next label every three
 * seconds. setData builds one horizontal LinearLayout with a TextView for each entry and adds it
 * as a child of the animator. A Handler message loop drives the rotation, and each tick re-posts
 * itself. The attach and detach callbacks clear any queued tick, so one loop runs while the view
 * is in a window and none runs after it leaves.
 */
package com.valratia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dingapp.andriod.consumer.R;

import java.util.List;

public class ViewAnimatorWordComponent extends RelativeLayout {
	private ViewAnimator viewAnimator;
	private List<String> mListData;
	private String[] strings;
	/**
	 * Identifies the rotation tick message, which removeMessages uses to cancel pending ticks.
	 */
	private final int MSG_CODE = 0x667;
	/**
	 * Delay in milliseconds between label changes.
	 */
	private final int TIMER_INTERVAL = 3000;
	private Handler handler;

	public ViewAnimatorWordComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The animations are set before every showNext, which wraps back to the first
				// child after the last.
				if (msg.what == MSG_CODE) {
					viewAnimator.setOutAnimation(getContext(),
							R.anim.slide_out_to_top);
					viewAnimator.setInAnimation(getContext(),
							R.anim.slide_in_from_bottom);
					viewAnimator.showNext();
					// Re-posting from inside the handler keeps the rotation going while attached; the
					// first message is posted in the constructor.
					Message msgNext = handler.obtainMessage(MSG_CODE);
					handler.sendMessageDelayed(msgNext, TIMER_INTERVAL);
				}
			}
		};
		viewAnimator = new ViewAnimator(getContext());
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		viewAnimator.setLayoutParams(layoutParams);
		addView(viewAnimator);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_CODE),
				TIMER_INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first drops the tick queued by the constructor, so attaching leaves one pending
		// tick instead of two parallel loops.
		handler.removeMessages(MSG_CODE);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_CODE),
				TIMER_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this, the loop would keep re-posting itself after the view leaves the window.
		handler.removeMessages(MSG_CODE);
		super.onDetachedFromWindow();
	}

	public void setData(List<String> data) {
		mListData = data;
		if (null != mListData) {
			// An empty list returns before anything is added, and a null list also adds nothing.
			if (mListData.size() == 0) {
				return;
			}
			for (int i = 0; i < mListData.size(); i++) {
				LinearLayout linearLayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				p.gravity = Gravity.CENTER_VERTICAL;
				linearLayout.setLayoutParams(p);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView textView = new TextView(getContext());
				LinearLayout.LayoutParams ptv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				ptv.gravity = Gravity.LEFT;
				textView.setLayoutParams(ptv);
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(Color.parseColor("#343434"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				// Two spaces separate the prefix from the entry, and the span over characters 0 to
				// 2 colours only the prefix.
				SpannableStringBuilder ssb = new SpannableStringBuilder("热门  "+mListData.get(i));
				ssb.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#F36464")),
			            0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				textView.setText(ssb);
				
				linearLayout.addView(textView);
				// Child i is inserted at index i, so the display order follows the list order.
				viewAnimator.addView(linearLayout, i);
			}
		}
	}
}
