package com.gallevan.Fragments;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given number of pixels below every row of a RecyclerView.
 */
public class SimpleItemDecorator extends RecyclerView.ItemDecoration {

    private final int space;

    public SimpleItemDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
