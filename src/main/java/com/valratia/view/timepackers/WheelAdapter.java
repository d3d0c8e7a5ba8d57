package com.valratia.view.timepackers;

/**
 * Items shown by a {@link WheelView}.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * The text of the item at index, which lies in 0 .. getItemsCount() - 1.
     */
    String getItem(int index);

    /**
     * The length of the longest item, in characters.
     */
    int getMaximumLength();
}
