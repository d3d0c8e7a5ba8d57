/*
 * Callback for a click on a whole RecyclerView item.
 */
package com.valratia.view.photopickup.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    public void onRVItemClick(ViewGroup parent, View itemView, int position);
}
