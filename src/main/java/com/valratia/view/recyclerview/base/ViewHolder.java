package com.valratia.view.recyclerview.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.MyTextUtils;

/**
 * Row holder for {@link com.valratia.view.recyclerview.CommonAdapter}: finds views by id once and
 * keeps them, and offers short setters by view id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    /**
     * context is the adapter's; the row's views are found inside itemView.
     */
    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * The view with this id inside the row, cached after the first look-up.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Shows HTML markup (e.g. a highlighting font tag) as styled text.
     */
    public ViewHolder setHtmlText(int viewId, String html) {
        TextView tv = getView(viewId);
        MyTextUtils.setHtmlText(tv, html);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Loads the picture at this URL: through Fresco for a SimpleDraweeView, else through Glide.
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else {
            GlideUtils.displayNative(view, url);
        }
        return this;
    }

    /**
     * Loads a large picture (e.g. an article cover) at this URL, like {@link #setImageByUrl}.
     */
    public ViewHolder setBigImageByUrl(int viewId, String url) {
        return setImageByUrl(viewId, url);
    }

    /**
     * Loads the picture at this URL into a Fresco view.
     */
    public ViewHolder setSimpleDraweeViewByUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(url);
        return this;
    }

    /**
     * VISIBLE when true, GONE when false.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public ViewHolder setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }

    public ViewHolder setEnabled(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
        return this;
    }

    /**
     * Checks a Checkable view; any other view (e.g. an ImageView with a state selector) is
     * marked selected instead.
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else {
            view.setSelected(checked);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
