/*
 * Callback for a long click on a child view inside a list item.
 */
package com.valratia.view.photopickup.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildLongClickListener {
    boolean onItemChildLongClick(ViewGroup parent, View childView, int position);
}
