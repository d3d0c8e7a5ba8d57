/*
 * Presents the shared photo list as square grid cells, with one extra add-tile position equal to
 * the list size while the count is below the limit. The adapter, the drag callback and the
 * delegate all read the same mData reference. A drag reorders that list in place here and then
 * tells the delegate. A delete tap is only reported; the photo stays until the delegate calls
 * removeItem, which redraws the whole grid.
 */
package com.valratia.view.photopickup.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dingapp.andriod.consumer.R;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.baseadapter.BGARecyclerViewHolder;
import com.valratia.view.photopickup.imageloader.BGAImage;
import com.valratia.view.photopickup.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the photos of one evaluated goods item, 4 to a row, each with a delete mark, followed
 * by an "add" tile while fewer than {@link #MAX_COUNT} photos are shown. A long press drags a
 * photo to a new place. Taps, deletes and moves are passed to the {@link Delegate}; removing the
 * photo is left to the delegate ({@link #removeItem(int)}).
 */
public class EvaluatePhotoLayout extends RecyclerView {

    /** The most photos per goods item; the picker is opened with the same limit. */
    private static final int MAX_COUNT = 5;
    /**
     * Columns per row; with at most five items (five photos, or four plus the add tile) the grid
     * never passes two rows.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Made once for the view's life; it reads mData on every call, so setData only has to swap the
     * reference and redraw.
     */
    private final PhotoAdapter mAdapter = new PhotoAdapter();
    /**
     * Never null, since setData turns null into an empty list, so the size checks below need no
     * null guard.
     */
    private ArrayList<SelectImageBean> mData = new ArrayList<>();
    /**
     * May be null; every call out checks it first.
     */
    private Delegate mDelegate;

    public EvaluatePhotoLayout(Context context) {
        this(context, null);
    }

    public EvaluatePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        // Nested scrolling is turned off, so scroll gestures are not shared with a
        // nested-scrolling parent.
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(mAdapter);
        // Attached once; DragCallback changes mData directly and keeps the adapter in step with
        // notifyItemMoved.
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Shows the given list itself; later removals and moves change that list. null shows none.
     */
    public void setData(ArrayList<SelectImageBean> data) {
        mData = data == null ? new ArrayList<>() : data;
        mAdapter.notifyDataSetChanged();
    }

    public ArrayList<SelectImageBean> getData() {
        return mData;
    }

    public void removeItem(int position) {
        // position must be a photo index, 0 to size-1. The full redraw also brings the add tile
        // back: going from five photos to four keeps getItemCount at 5, now four photos plus the
        // tile.
        mData.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    private boolean isAddTile(int position) {
        // The add tile sits just after the last photo, e.g. index 3 with three photos; NO_POSITION
        // (-1) never matches.
        return position == mData.size();
    }

    /**
     * Each callback gets the live list, so a change made through it shows on the next redraw.
     */
    public interface Delegate {
        void onClickAddNinePhotoItem(EvaluatePhotoLayout layout, View view, int position, ArrayList<SelectImageBean> models);

        void onClickDeleteNinePhotoItem(EvaluatePhotoLayout layout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models);

        void onClickNinePhotoItem(EvaluatePhotoLayout layout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models);

        void onNinePhotoItemExchanged(EvaluatePhotoLayout layout, int fromPosition, int toPosition, ArrayList<SelectImageBean> models);
    }

    private class PhotoAdapter extends Adapter<BGARecyclerViewHolder> {

        @Override
        public int getItemCount() {
            // One extra item for the add tile only below the limit: 3 photos give 4 items, 5
            // photos give 5.
            return mData.size() < MAX_COUNT ? mData.size() + 1 : mData.size();
        }

        @NonNull
        @Override
        public BGARecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The image is added as child 0 and the delete mark as child 1; onBindViewHolder finds
            // them by these indices, so the add order must not change.
            Context context = parent.getContext();
            // Each cell pads 4 dp on every side, so neighbouring images end up 8 dp apart.
            int gap = DensityUtils.dp2px(context, 4);
            FrameLayout item = new SquareFrameLayout(context);
            item.setPadding(gap, gap, gap, gap);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setGravity(Gravity.CENTER);
            delete.setBackgroundColor(0x99000000);
            int size = DensityUtils.dp2px(context, 18);
            // Added after the image, so it draws on top of it, in the top end corner.
            item.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            return new BGARecyclerViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull BGARecyclerViewHolder holder, int position) {
            FrameLayout item = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) item.getChildAt(0);
            View delete = item.getChildAt(1);
            if (isAddTile(position)) {
                // A recycled photo cell may still show its delete mark, so it is hidden here.
                delete.setVisibility(GONE);
                // A recycled cell may still be loading a photo, which must not land on this tile.
                Glide.with(image).clear(image);
                image.setImageResource(R.mipmap.picture_add);
                item.setOnClickListener(v -> {
                    if (mDelegate != null) {
                        // On the add tile the position passed equals the photo count at click
                        // time.
                        mDelegate.onClickAddNinePhotoItem(EvaluatePhotoLayout.this, v, holder.getAdapterPosition(), mData);
                    }
                });
                return;
            }
            SelectImageBean bean = mData.get(position);
            delete.setVisibility(VISIBLE);
            // The URL wins; the local path is used only when the URL is null or empty.
            String source = TextUtils.isEmpty(bean.getUrl()) ? bean.getPath() : bean.getUrl();
            BGAImage.display(image, R.mipmap.photopicker_default_error, source, DensityUtils.dp2px(item.getContext(), 80));
            item.setOnClickListener(v -> {
                // Read at click time, not captured at bind time, because drags move cells without
                // rebinding them. The range check drops clicks when the position is -1 or now
                // belongs to the add tile.
                int pos = holder.getAdapterPosition();
                if (mDelegate != null && pos >= 0 && pos < mData.size()) {
                    mDelegate.onClickNinePhotoItem(EvaluatePhotoLayout.this, v, pos, mData.get(pos), mData);
                }
            });
            // Only reports the delete; mData is unchanged until the delegate calls removeItem.
            delete.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (mDelegate != null && pos >= 0 && pos < mData.size()) {
                    mDelegate.onClickDeleteNinePhotoItem(EvaluatePhotoLayout.this, v, pos, mData.get(pos), mData);
                }
            });
        }
    }

    /** Drags photos among themselves; the add tile neither moves nor takes a photo's place. */
    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            // Zero flags mean the add tile cannot be picked up.
            if (isAddTile(viewHolder.getAdapterPosition())) {
                return 0;
            }
            // All four directions, because a grid move can go sideways or across rows; the swipe
            // flags are 0, so swipe-to-dismiss never starts.
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder from, @NonNull ViewHolder to) {
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            // Refusing any move onto the add tile keeps it last, so the rule position == size
            // keeps holding.
            if (isAddTile(fromPosition) || isAddTile(toPosition)) {
                return false;
            }
            // Remove-then-insert shifts the photos in between by one, the same shift
            // notifyItemMoved shows; e.g. from 0 to 2 turns A B C into B C A. One drag can arrive
            // as several moves, and each is reported to the delegate.
            mData.add(toPosition, mData.remove(fromPosition));
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            if (mDelegate != null) {
                mDelegate.onNinePhotoItemExchanged(EvaluatePhotoLayout.this, fromPosition, toPosition, mData);
            }
            return true;
        }

        /**
         * Left empty: the swipe flags are 0, so no swipe is handed here.
         */
        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
        }
    }

    /** A grid cell as tall as it is wide. */
    private static class SquareFrameLayout extends FrameLayout {

        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both sides, so each cell's height equals the column
            // width the grid gives it.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
