package com.galnefen.topic.component;

/**
 * Gives placeholder rows (empty, error) the height they should fill.
 */
public interface OnItemViewBindLinstener {
    int getViewHeight();
}
