package com.valratia.view.wrecycleview.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.MyTextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row holder for {@link com.valratia.view.wrecycleview.adpater.BaseQuickAdapter}: finds views
 * by id once and keeps them, and offers short setters by view id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /** "![](url) text": an inline icon at url in front of the text. */
    private static final Pattern TAG_IMAGE = Pattern.compile("^!\\[\\]\\((.*?)\\)");
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * The view with this id inside the row, cached after the first look-up.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Shows HTML markup (e.g. a highlighting font tag) as styled text.
     */
    public BaseViewHolder setHtmlText(int viewId, String html) {
        TextView view = getView(viewId);
        MyTextUtils.setHtmlText(view, html);
        return this;
    }

    /**
     * Text that may start with an icon written as "![](url) ": the text shows at once and the
     * icon is put in front of it, one line high, once it has loaded.
     */
    public BaseViewHolder setTagText(int viewId, String value) {
        final TextView view = getView(viewId);
        Matcher matcher = TAG_IMAGE.matcher(value == null ? "" : value);
        if (!matcher.find()) {
            view.setText(value);
            view.setTag(viewId, null);
            return this;
        }
        final String url = matcher.group(1);
        final String text = value.substring(matcher.end());
        view.setText(text);
        final int key = viewId;
        view.setTag(key, value);
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        Glide.with(view.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The row may have been bound to another item meanwhile.
                if (!value.equals(view.getTag(key))) {
                    return;
                }
                Drawable icon = new BitmapDrawable(view.getResources(), resource);
                int height = view.getLineHeight();
                int width = resource.getHeight() == 0 ? height
                        : height * resource.getWidth() / resource.getHeight();
                icon.setBounds(0, 0, width, height);
                SpannableString spannable = new SpannableString("  " + text);
                spannable.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spannable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Loads the picture at this URL: through Fresco for a SimpleDraweeView, else through Glide.
     */
    public BaseViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else {
            GlideUtils.displayNative(view, url);
        }
        return this;
    }

    /**
     * Loads the picture at url into a Fresco view, or the picture at defaultUri (e.g.
     * "res://mipmap/123") when url is empty.
     */
    public BaseViewHolder setSimpleDraweeViewByUrl(int viewId, String url, String defaultUri) {
        return setSimpleDraweeViewByUrl(viewId, TextUtils.isEmpty(url) ? defaultUri : url);
    }

    /**
     * Loads the picture at this URL into a Fresco view.
     */
    public BaseViewHolder setSimpleDraweeViewByUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(url);
        return this;
    }

    /**
     * VISIBLE when true, GONE when false.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public BaseViewHolder setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
