package com.valratia.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image over a ViewPager, turning to the next page every few
 * seconds while started (and not touched). Set the images, loader and listener, then call
 * {@link #start()}; later lists go through {@link #update(List)}.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_TIME = 3000;

    private final ViewPager mViewPager;
    private final List<Object> mImageUrls = new ArrayList<>();
    private List<?> mBannerData;
    private ImageLoader mImageLoader;
    private OnBannerListener mOnBannerListener;
    private boolean mAutoPlay;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageUrls.size();
            if (count > 1 && mAutoPlay) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Back to the first page at once rather than scrolling through all of them.
                mViewPager.setCurrentItem(next, next != 0);
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mOnBannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(listener);
    }

    /**
     * The images now shown (empty before the first start).
     */
    public List<Object> getImageUrls() {
        return mImageUrls;
    }

    /**
     * Items the caller keeps beside the images, in the same order (e.g. what a tap opens).
     */
    public void setBannerData(List<?> bannerData) {
        mBannerData = bannerData;
    }

    public List<?> getBannerData() {
        return mBannerData;
    }

    /**
     * Shows the images from the first page and starts turning pages.
     */
    public Banner start() {
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(0, false);
        startAutoPlay();
        return this;
    }

    /**
     * Shows a new image list and starts again.
     */
    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }

    private void startAutoPlay() {
        mAutoPlay = true;
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, DELAY_TIME);
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        removeCallbacks(mTurnTask);
    }

    /**
     * Page turning waits while a finger is on the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mTurnTask);
                postDelayed(mTurnTask, DELAY_TIME);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            startAutoPlay();
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(getContext())
                    : new ImageView(getContext());
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImageUrls.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerListener != null) {
                        mOnBannerListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
