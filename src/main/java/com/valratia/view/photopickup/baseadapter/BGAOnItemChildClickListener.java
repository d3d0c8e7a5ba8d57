/*
 * Callback for a click on a child view inside a list item.
 */
package com.valratia.view.photopickup.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    public void onItemChildClick(ViewGroup parent, View childView, int position);
}
