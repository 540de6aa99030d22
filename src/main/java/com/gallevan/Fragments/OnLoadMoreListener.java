package com.gallevan.Fragments;

/**
 * Called by the list adapters when the last row comes into view, so the next page can be asked for.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
