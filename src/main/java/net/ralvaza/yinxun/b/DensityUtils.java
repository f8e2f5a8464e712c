/*
 * Scales a dp length by the display density and rounds to the nearest pixel. For example, 10 dp at
 * density 1.5 gives 15 px.
 */
package net.ralvaza.yinxun.b;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtils {
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
