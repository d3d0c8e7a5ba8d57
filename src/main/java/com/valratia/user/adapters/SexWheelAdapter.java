/*
 * Supplies a list of strings to the wheel picker. A null list counts as 0 items, a null entry is
 * returned as an empty string, and getMaximumLength returns the item count rather than a text
 * length.
 */
package com.valratia.user.adapters;

import com.valratia.view.timepackers.WheelAdapter;

import java.util.ArrayList;

public class SexWheelAdapter implements WheelAdapter {

    private ArrayList<String> list;

    public SexWheelAdapter(ArrayList<String> secondList) {
        list = secondList;

    }

    @Override
    public int getItemsCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int index) {
        // A non-empty list with a null entry at index yields "", so the wheel never receives null
        // text.
        if (list.size() > 0 && list.get(index) != null) {
            return list.get(index);
        } else {
            return "";
        }
    }

    @Override
    public int getMaximumLength() {
        return list.size();
    }
}
