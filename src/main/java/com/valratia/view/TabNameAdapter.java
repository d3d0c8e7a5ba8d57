/*
 * Backs a RecyclerView of single-line text cells built in code. setNames copies in the names and
 * the set of selected positions, then redraws every cell. onBindViewHolder colours each name by
 * whether its position is in that set. A tap reports the cell's current adapter position to the
 * listener. The adapter never changes the selection itself, so the highlight moves only when
 * setNames is called again.
 */
package com.valratia.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List of names for the drop-down filter tabs; selected names show highlighted.
 */
class TabNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int COLOR_NORMAL = Color.parseColor("#FF333333");
    private static final int COLOR_SELECTED = Color.parseColor("#FFFF8A00");

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> mNames = new ArrayList<>();
    /**
     * Holds positions, not names, so a selected index refers to the list passed in the same
     * setNames call.
     */
    private final Set<Integer> mSelected = new HashSet<>();
    private final boolean mCentered;
    private final OnItemClickListener mListener;

    /**
     * @param centered whether names are centred (grid cells) rather than left-aligned (list rows)
     */
    TabNameAdapter(boolean centered, OnItemClickListener listener) {
        mCentered = centered;
        mListener = listener;
    }

    void setNames(List<String> names, Set<Integer> selected) {
        mNames.clear();
        mNames.addAll(names);
        mSelected.clear();
        mSelected.addAll(selected);
        // The whole list is redrawn because the names and the highlight may both change at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // 12dp converted to pixels, e.g. 24 px on each side at density 2.
        int padding = (int) (12 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setSingleLine(true);
        // CENTER_VERTICAL leaves the text at the start edge of the row.
        view.setGravity(mCentered ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            // The position is read at tap time because a holder is reused for other positions.
            // NO_POSITION occurs while the list is changing, and such taps are dropped.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(mNames.get(position));
        view.setTextColor(mSelected.contains(position) ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
