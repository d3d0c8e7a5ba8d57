package com.valratia.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a {@link TagFlowLayout}: one view per item, and which tags are selected.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;
    private final Set<Integer> mSelectedPositions = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Replaces the items (null means none) and rebuilds the tags.
     */
    public void updateData(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
        mSelectedPositions.clear();
        notifyDataChanged();
    }

    /**
     * Makes exactly these tags the selected ones.
     */
    public void setSelectedList(int... positions) {
        mSelectedPositions.clear();
        if (positions != null) {
            for (int position : positions) {
                mSelectedPositions.add(position);
            }
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mSelectedPositions;
    }

    void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
