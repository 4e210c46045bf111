/*
 * Fills a window's background with a solid color given as a packed ARGB int.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class WindowUtilsKt {
    public static void setWindowBackgroundColor(int cl, Window windows) {
        windows.setBackgroundDrawable(new ColorDrawable(cl));
    }
}
