/*
 * Holds a grid cell's root view for RecyclerView, adding nothing to the base ViewHolder.
 */
package com.valratia.view.photopickup.baseadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder of the photo grids.
 */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder {

    public BGARecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
