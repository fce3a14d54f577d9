/*
 * Stand-in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration), which no registry serves:
 * per item, getDivider(position) gives the right and bottom lines; getItemOffsets makes room for them and
 * onDraw paints them (widths and paddings in dp; paddings shorten the line at its start and end).
 */
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves left and top insets at zero and draws only right and bottom lines, while the library's
 * decoration also lays out and draws left and top lines.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract Y_Divider getDivider(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Y_Divider divider = getDivider(position);
        outRect.set(0, 0, width(divider.rightSideLine), width(divider.bottomSideLine));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Y_Divider divider = getDivider(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = width(divider.rightSideLine);
            int bottom = width(divider.bottomSideLine);
            if (bottom > 0) {
                int top = child.getBottom() + lp.bottomMargin;
                draw(c, divider.bottomSideLine, child.getLeft() - lp.leftMargin, top,
                        child.getRight() + lp.rightMargin + right, top + bottom, true);
            }
            if (right > 0) {
                int left = child.getRight() + lp.rightMargin;
                draw(c, divider.rightSideLine, left, child.getTop() - lp.topMargin,
                        left + right, child.getBottom() + lp.bottomMargin, false);
            }
        }
    }

    private int width(Y_Divider.SideLine line) {
        return line != null && line.isHave ? Math.round(line.widthDp * density) : 0;
    }

    private void draw(Canvas c, Y_Divider.SideLine line, int left, int top, int right, int bottom, boolean horizontal) {
        int start = Math.round(line.startPaddingDp * density);
        int end = Math.round(line.endPaddingDp * density);
        paint.setColor(line.color);
        if (horizontal) {
            c.drawRect(left + start, top, right - end, bottom, paint);
        } else {
            c.drawRect(left, top + start, right, bottom - end, paint);
        }
    }
}
