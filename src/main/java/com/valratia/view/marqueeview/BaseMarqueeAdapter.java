package com.valratia.view.marqueeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a scrolling marquee: how many there are and the view of each.
 */
public abstract class BaseMarqueeAdapter {

    public abstract int getCount();

    public abstract View getView(int position, Context context, ViewGroup parent);
}
