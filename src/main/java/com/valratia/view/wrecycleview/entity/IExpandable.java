/*
 * Contract for a list item that can expand to show child items at a nesting level.
 */
package com.valratia.view.wrecycleview.entity;

import java.util.List;

/**
 * 可展开接口
 */

public interface IExpandable<T> {
    int getLevel();

    List<T> getSubItems();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
