package com.valratia.view.wrecycleview.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row holder for {@link com.valratia.view.wrecycleview.adpater.BaseQuickAdapter}: the common row
 * holder, with text that may start with an icon.
 */
public class BaseViewHolder extends ViewHolder {
    /** "![](url) text": an inline icon at url in front of the text. */
    private static final Pattern TAG_IMAGE = Pattern.compile("^!\\[\\]\\((.*?)\\)");

    public BaseViewHolder(View view) {
        super(view.getContext(), view);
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

    /**
     * Loads the picture at url into a Fresco view, or the picture at defaultUri (e.g.
     * "res://mipmap/123") when url is empty.
     */
    public BaseViewHolder setSimpleDraweeViewByUrl(int viewId, String url, String defaultUri) {
        setSimpleDraweeViewByUrl(viewId, TextUtils.isEmpty(url) ? defaultUri : url);
        return this;
    }
}
