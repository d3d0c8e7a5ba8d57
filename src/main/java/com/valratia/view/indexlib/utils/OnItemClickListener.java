package com.valratia.view.indexlib.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row click of an indexlib {@link CommonAdapter}: parent is the list, o the row's item and
 * position its index in the adapter's data.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
