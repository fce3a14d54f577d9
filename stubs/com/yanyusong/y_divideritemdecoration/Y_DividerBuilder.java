/* Stand-in for Y_DividerItemDecoration's builder (com.yanyusong.y_divideritemdecoration); sizes in dp. */
package com.yanyusong.y_divideritemdecoration;

import androidx.annotation.ColorInt;

/**
 * Sets only right and bottom lines; the library's builder also sets left and top ones.
 */
public class Y_DividerBuilder {
    private Y_Divider.SideLine right;
    private Y_Divider.SideLine bottom;

    public Y_DividerBuilder setRightSideLine(boolean isHave, @ColorInt int color, float widthDp,
                                             float startPaddingDp, float endPaddingDp) {
        right = new Y_Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, @ColorInt int color, float widthDp,
                                              float startPaddingDp, float endPaddingDp) {
        bottom = new Y_Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        return new Y_Divider(right, bottom);
    }
}
