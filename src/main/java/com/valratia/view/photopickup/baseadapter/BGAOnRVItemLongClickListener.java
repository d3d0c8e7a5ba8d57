/*
 * Callback for a long click on a whole RecyclerView item.
 */
package com.valratia.view.photopickup.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemLongClickListener {
    boolean onRVItemLongClick(ViewGroup parent, View itemView, int position);
}
