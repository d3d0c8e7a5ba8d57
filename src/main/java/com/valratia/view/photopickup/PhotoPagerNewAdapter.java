package com.valratia.view.photopickup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dingapp.andriod.consumer.R;

import java.io.File;
import java.util.List;

/**
 * One full-screen page per photo. A page shows the photo's url, or its local path when it has no
 * url. A tap and a long press on a page are passed to the {@link PhotoViewClickListener}.
 */
public class PhotoPagerNewAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<SelectImageBean> mPhotos;
    private PhotoViewClickListener mListener;

    public PhotoPagerNewAdapter(Context context, List<SelectImageBean> photos) {
        this.mContext = context;
        this.mPhotos = photos;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mPhotos == null ? 0 : mPhotos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        SelectImageBean photo = mPhotos.get(position);
        Object source = !TextUtils.isEmpty(photo.getUrl()) ? photo.getUrl()
                : (TextUtils.isEmpty(photo.getPath()) ? null : new File(photo.getPath()));
        Glide.with(mContext)
                .load(source)
                .error(R.mipmap.photopicker_default_error)
                .into(imageView);
        // The down position is kept so the tap reports where the photo was touched.
        final float[] down = new float[2];
        imageView.setOnTouchListener((v, event) -> {
            down[0] = event.getX();
            down[1] = event.getY();
            return false;
        });
        imageView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnPhotoTapListener(v, down[0], down[1]);
            }
        });
        imageView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.OnViewLongClickListener();
            }
            return true;
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on notifyDataSetChanged, so a removed photo disappears at once.
        return POSITION_NONE;
    }

    public interface PhotoViewClickListener {
        /** A tap on the photo; x and y are the touch position in the page. */
        void OnPhotoTapListener(View view, float x, float y);

        void OnViewLongClickListener();
    }
}
