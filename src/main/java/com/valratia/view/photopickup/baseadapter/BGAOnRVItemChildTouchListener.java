/*
 * Callback for a touch event on a child view of a RecyclerView item holder.
 */
package com.valratia.view.photopickup.baseadapter;

import android.view.MotionEvent;
import android.view.View;

public interface BGAOnRVItemChildTouchListener {

   boolean onRvItemChildTouch(BGARecyclerViewHolder holder, View childView, MotionEvent event);
}
