/*
 * Draws a Drawable divider between the items of a RecyclerView that uses a LinearLayoutManager,
 * and reserves space for it. getItemOffsets adds the divider's intrinsic height (vertical) or
 * width (horizontal) before each item except the first, and after the last item when requested.
 * onDrawOver then paints the divider into that reserved gap beside each attached child. Both
 * methods share an orientation that is cached once by resolveOrientation.
 */
package com.ixtero.eldes.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;
    private Drawable divider;

    /**
     * Cached orientation, where -1 means not yet resolved. Once a value is stored it is never read
     * again from the layout manager, so both callbacks keep using the first value they saw.
     */
    int orientation = -1;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link LinearLayoutManager}.
     *
     * @param divider Divider which is drawn to separate list items.
     */
    public CustomDividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public CustomDividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this(divider);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Queries the layout manager only while the cache is still -1. A null layout manager fails the
     * instanceof check, so it throws IllegalStateException just like any other
     * non-LinearLayoutManager.
     */
    private int resolveOrientation(RecyclerView parent) {
        if (orientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                orientation = layoutManager.getOrientation();
            } else {
                throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
        return orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        // Holds the item's adapter position, not a count of children. It decides whether the item
        // gets leading space and whether it is the last item.
        int childCount = parent.getChildAdapterPosition(view);
        // Because && binds before ||, an item with no position gets no offset. Position 0 also
        // gets none unless showFirstDivider is set.
        if (childCount == RecyclerView.NO_POSITION || childCount == 0 && !showFirstDivider) {
            return;
        }
        if (orientation == -1)
            resolveOrientation(parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
            // With 10 items, position 9 also gets trailing space equal to its leading space, which
            // leaves room for the trailing divider drawn in onDrawOver.
            if (showLastDivider && childCount == state.getItemCount() - 1) {
                outRect.bottom = outRect.top;
            }
        } else {
            outRect.left = divider.getIntrinsicWidth();
            if (showLastDivider && childCount == state.getItemCount() - 1) {
                outRect.right = outRect.left;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        // Initialize variables needed for drawing later
        int orientation = (this.orientation == -1) ? resolveOrientation(parent) : this.orientation;
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int size;

        int childCount = parent.getChildCount();

        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //horizontal
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Counts over attached children, not adapter positions. When showFirstDivider is false,
        // the first child on screen gets no divider drawn, whatever its adapter position is.
        int i = showFirstDivider ? 0 : 1;
        for (; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Puts the divider just outside the child's margin, inside the gap getItemOffsets
                // reserved. For example, top 100, topMargin 4 and size 2 give bounds from 94 to
                // 96.
                top = child.getTop() - params.topMargin - size;
                bottom = top + size;
            } else { //horizontal
                left = child.getLeft() - params.leftMargin - size;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // Draws the trailing divider only when the last attached child is the adapter's final
        // item, matching the extra offset that getItemOffsets gave that item.
        if (showLastDivider && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + size;
                } else { //horizontal
                    left = child.getRight() + params.rightMargin;
                    right = left + size;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
