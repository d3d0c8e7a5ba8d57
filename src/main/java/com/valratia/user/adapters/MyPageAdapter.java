/*
 * Pager adapter over a list of prebuilt views. Each page is the view at its position: it is added
 * to the container when instantiated, removed when destroyed, and serves as its own page key.
 */
package com.valratia.user.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyPageAdapter extends PagerAdapter {
    private List<View> views;

    public MyPageAdapter(List<View> views) {
        super();
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (views == null){
            return 0;
        }
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position, not by the given object, so the list must not change while
        // pages are shown.
        container.removeView(views.get(position));
    }
}
