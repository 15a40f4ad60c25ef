package com.cyvarix.gtd.ui.widgets.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical spacing for a list: the given space above the first item and below every item.
 */
public class TopDownDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public TopDownDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
