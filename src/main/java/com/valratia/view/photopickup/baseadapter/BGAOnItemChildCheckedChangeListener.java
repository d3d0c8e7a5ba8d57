/*
 * Callback for a checkable child view of a list item, with its position and new state.
 */
package com.valratia.view.photopickup.baseadapter;

import android.view.ViewGroup;
import android.widget.CompoundButton;

public interface BGAOnItemChildCheckedChangeListener {
    public void onItemChildCheckedChanged(ViewGroup parent, CompoundButton childView, int position, boolean isChecked);
}
