/*
 * Reserves room beside each item in getItemOffsets and paints the divider into that room in
 * onDraw. The vertical flag chooses whether the room lies below the item, sized by the drawable's
 * intrinsic height, or to its right, sized by its intrinsic width. The two methods must agree on
 * the side, or the divider would cover item content.
 */
package app.shop.theme.core.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider under each item.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    /**
     * Set only through the protected constructor, which the vertical subclass uses.
     */
    private final boolean vertical;

    public HorizontalDividerItemDecoration(Drawable divider) {
        this(divider, false);
    }

    /** vertical: the divider goes right of each item instead */
    protected HorizontalDividerItemDecoration(Drawable divider, boolean vertical) {
        this.divider = divider;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical) {
            outRect.right = divider.getIntrinsicWidth();
        } else {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                // One drawable serves every child, so its bounds are reset before each draw; a
                // child ending at bottom 100 with a 2-pixel divider gets bounds from 100 to 102.
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(),
                        child.getBottom());
            } else {
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + divider.getIntrinsicHeight());
            }
            divider.draw(canvas);
        }
    }
}
