package com.gallevan.Utils;

/**
 * Row click of a list adapter: the row's position and its item.
 */
public interface OnClickItem {
    void onClick(int position, Object item);
}
