package com.valratia.view.indexlib.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.utils.MyTextUtils;

/**
 * Row holder of the indexed lists: finds views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * A search result text; highlight markup from the server (e.g. a font tag) shows styled.
     */
    public ViewHolder setSearchText(int viewId, String text) {
        TextView tv = getView(viewId);
        MyTextUtils.setHtmlText(tv, text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    /**
     * VISIBLE when true, GONE when false.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public ViewHolder setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * Loads the picture at this URL into a Fresco view.
     */
    public ViewHolder setSimpleDraweeViewByUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(url);
        return this;
    }
}
