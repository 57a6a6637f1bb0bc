/*
 * A RelativeLayout that always measures as a square whose side follows the width constraint.
 */
package com.syvolin.xysearchimg.SearchTool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    /**
     * 让高度和宽度一样
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec stands in for the height spec, so a 200px-wide cell is also 200px tall;
        // the given height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
