package com.valratia.view.indexlib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratia.utils.MyTextUtils;

/**
 * Row holder of the indexed lists: the common row holder, made from a layout id.
 */
public class ViewHolder extends com.valratia.view.recyclerview.base.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView.getContext(), itemView);
    }

    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * A search result text; highlight markup from the server (e.g. a font tag) shows styled.
     */
    public ViewHolder setSearchText(int viewId, String text) {
        TextView tv = getView(viewId);
        MyTextUtils.setHtmlText(tv, text);
        return this;
    }
}
