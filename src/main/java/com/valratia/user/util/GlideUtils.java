/*
 * Wraps Glide so callers can load an image into an ImageView or a view background with one call,
 * and adds two small screen and bitmap helpers. Most loaders run the same guards in order: return
 * on a null view, return on a missing url, return when the view's context is a finishing Activity,
 * then start the request inside a try that logs and swallows exceptions. The loaders differ in
 * decode type, disk cache strategy, placeholder and error images, scaling, cross-fade and
 * transformations. No state is shared beyond the log tag.
 */
package com.valratia.user.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.dingapp.andriod.consumer.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.utils.CornerTransform;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.GlideRoundTransform;

/**
 * Glide封装工具类
 */
public class GlideUtils {

    private static final String TAG = "GlideUtils";

    /**
     * Loads url as a drawable with cross-fade, a half-size thumbnail and center crop; it is the
     * only loader here that clears the view for a null or empty url instead of leaving the old
     * image.
     */
    public static void displayNativeWithUrl(final ImageView imageView, String url) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        // An empty or null url cancels any pending load on the view and clears its image.
        if (TextUtils.isEmpty(url)) {
            // This branch runs before the finishing check, so the view is cleared even when its
            // Activity is finishing; the request manager comes from the application context.
            Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }

        Context context = imageView.getContext();
        // Returning here starts no request and leaves whatever image the view already shows.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }

        // Only exceptions thrown while building or starting the request land in the catch; a
        // failed download shows the error drawable instead.
        try {
            //第一步生成DrawableTransitionOptions对象
            DrawableCrossFadeFactory drawableCrossFadeFactory =
                    new DrawableCrossFadeFactory.Builder()
                            .setCrossFadeEnabled(true).build();

            // The second apply merges the disk strategy into the first options; ALL writes both
            // the downloaded data and the decoded, cropped result to disk. thumbnail(0.5f) also
            // loads the url at half the target size, such as 200x100 for a 400x200 view, and shows
            // it until the full image is ready.
            Glide.with(context).load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.default_list_fail)
                    .error(R.drawable.default_list_fail))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .thumbnail(0.5f).centerCrop().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GlideUtils -> Exception=" + Log.getStackTraceString(e));
        }

    }

    /**
     * 原生的加载方式
     *
     * @param imageView 控件
     * @param url       图片地址
     */
    public static void displayNative(final ImageView imageView, String url) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        // Only null stops here; an empty string is passed on to Glide, unlike the loaders that
        // test with TextUtils.isEmpty.
        if (url == null) {
            return;
        }

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }

        try {
            // asBitmap decodes a still Bitmap, so a GIF shows only its first frame, and
            // dontAnimate drops the fade so the image appears at once; with no crop set, the
            // view's own scaleType decides the fit.
            Glide.with(context).asBitmap().load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.default_list_fail)
                    .error(R.drawable.default_list_fail))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .thumbnail(0.5f)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GlideUtils -> Exception=" + Log.getStackTraceString(e));
        }
    }

    /**
     * Loads url as a Bitmap and passes it to mChooseCallback instead of setting it on imageView;
     * the view only supplies the context and the finishing check.
     */
    public static void displayNativeWithBitmap(final ImageView imageView, String url, final ChooseCallback mChooseCallback) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        if (url == null) {
            return;
        }

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }

        try {

            // The CustomTarget is not tied to the view, so a later call for the same view does not
            // cancel this one, and with no size given it asks for the image at its original size.
            // The callback can run twice, first with the thumbnail result if that finishes before
            // the full load.
            Glide.with(context).asBitmap().load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.default_list_fail)
                    .error(R.drawable.default_list_fail))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .thumbnail(0.5f)
                    .dontAnimate()
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mChooseCallback.myXuanZeResult(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GlideUtils -> Exception=" + Log.getStackTraceString(e));
        }
    }

    /**
     * Loads url as a cross-faded drawable with no thumbnail and no crop or fit option, so the
     * view's own scaleType decides how it fills the view; a null or empty url leaves the view as
     * it is.
     */
    public static void displayNativeWithFitXY(final ImageView imageView, String url) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }

        try {


            //第一步生成DrawableTransitionOptions对象
            DrawableCrossFadeFactory drawableCrossFadeFactory =
                    new DrawableCrossFadeFactory.Builder()
                            .setCrossFadeEnabled(true)
                            .build();
            Glide.with(context).load(url).apply(new RequestOptions()
                    .placeholder(R.drawable.default_list_fail)
                    .error(R.drawable.default_list_fail))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GlideUtils -> Exception=" + Log.getStackTraceString(e));
        }
    }

    /**
     * Same as the two-argument form but with caller-given placeholder and error resources, and
     * centerCrop scales the image to cover the view and trims the overflow.
     */
    public static void displayNativeWithFitXY(final ImageView imageView, String url, int defaultResourId, int errorResourId) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }

        try {
            //第一步生成DrawableTransitionOptions对象
            DrawableCrossFadeFactory drawableCrossFadeFactory =
                    new DrawableCrossFadeFactory.Builder()
                            .setCrossFadeEnabled(true)
                            .build();
            Glide.with(context).load(url).apply(new RequestOptions()
                    .placeholder(defaultResourId)
                    .error(errorResourId))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .centerCrop().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GlideUtils -> Exception=" + Log.getStackTraceString(e));
        }
    }

    /**
     * 加载图片（居中裁剪），加载后显示控件
     */
    public static void displayCircleImg(final ImageView imageView, String url) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }

        try {
            // A null url is not filtered here; Glide fails such a request and, with no fallback
            // set, shows the error icon. getSize on the returned view target calls back once the
            // view's size is known, so the view becomes visible then, before the image has
            // necessarily arrived.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .centerCrop().dontAnimate()
                    .error(R.mipmap.ic_hgd_icon).placeholder(R.mipmap.ic_hgd_icon)
                    .into(imageView)
                    .getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GlideUtils -> Exception=" + Log.getStackTraceString(e));
        }
    }

    /**
     * 圆角图片加载
     */
    public static void displayCircleImg(final ImageView imageView, Uri uri) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }

        try {
            // The corner radius is 7 dp converted to pixels by DensityUtils.dip2px for this
            // context.
            CornerTransform transformation = new CornerTransform(context, DensityUtils.dip2px(context, 7));
            transformation.setExceptCorner(false, false, false, false);

            // skipMemoryCache(true) keeps the result out of the memory cache, so each call decodes
            // again from disk or the source, while disk caching keeps Glide's default; there is no
            // crop or thumbnail, and a null uri is not filtered out.
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.live_cover_video)
                    .error(R.mipmap.live_cover_video)
                    .transform(transformation)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GlideUtils -> Exception=" + Log.getStackTraceString(e));
        }
    }

    /**
     * 加载圆角图
     */
    public static void diaplayCornerImg(final ImageView imageView, String url) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }

        // Priority.HIGH lets this request start ahead of normal ones waiting in Glide's queue, and
        // DiskCacheStrategy.NONE neither reads nor writes the disk cache, so a load not found in
        // memory downloads the url again.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_list_fail)
                .error(R.drawable.default_list_fail)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(5));

        // This load is not wrapped in a try, so an exception while starting it reaches the caller.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Loads url with caller-given placeholder and error resources, no transition and no crop; a
     * null or empty url leaves the view unchanged.
     */
    public static void displayAdv(final ImageView imageView, String url, int defaultResouceId, int errorResouceId) {
        if (null == imageView) {
            Log.e(TAG, "GlideUtils -> display -> imageView is null");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Log.e(TAG, "GlideUtils -> isFinishing");
            return;
        }
        try {
            // AUTOMATIC lets Glide pick what to store on disk from where the data came from; for a
            // remote url it stores the downloaded data.
            Glide.with(context).load(url).apply(new RequestOptions()
                    .placeholder(defaultResouceId)
                    .error(errorResouceId))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .dontAnimate().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GlideUtils -> Exception=" + Log.getStackTraceString(e));
        }

    }

    /**
     * 获取屏幕的宽带
     */
    public static int getScreenWidth(Context contxet) {
        // Returns the width of the default display in pixels as it is currently rotated, so in
        // landscape it is the longer side.
        WindowManager wm = (WindowManager) contxet.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 放大缩小图片
     */
    public static Bitmap zoomImg(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scales x and y separately so the result comes out w by h whatever the aspect ratio; e.g.
        // a 200x100 bitmap with w 100 and h 100 gets factors 0.5 and 1.0, halving only its width.
        // The source is left as is, though createBitmap may return the source itself when w and h
        // already match its size and it is immutable. A w or h of 0 gives an empty size, which
        // createBitmap rejects with an exception.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * 加载背景图
     */
    public static void LoadImgToBackground(Context context, Object load, final View view) {
        // There is no finishing check. The target is bound to the view, so a second call on the
        // same view cancels the first; the picture keeps its own size, as the view's size would
        // stretch a wrap_content view to the screen. Clearing leaves the current background in place.
        Glide.with(context).load(load).override(Target.SIZE_ORIGINAL).into(new CustomViewTarget<View, Drawable>(view) {
            // setBackground replaces the whole background with the loaded drawable, dropping any
            // earlier one such as a shape or selector.
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            // A failed load leaves the current background as it is, as no error drawable is set.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {

            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {

            }
        });
    }
}
