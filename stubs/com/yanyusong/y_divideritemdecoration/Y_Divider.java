/*
 * Stand-in for Y_DividerItemDecoration's Y_Divider (com.yanyusong.y_divideritemdecoration), which no
 * registry serves: the side lines of one item (only the right and bottom ones the project sets).
 */
package com.yanyusong.y_divideritemdecoration;

public class Y_Divider {
    /** One side line; sizes in dp. */
    public static final class SideLine {
        final boolean isHave;
        final int color;
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.isHave = isHave;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }

    final SideLine rightSideLine;
    final SideLine bottomSideLine;

    Y_Divider(SideLine rightSideLine, SideLine bottomSideLine) {
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }
}
