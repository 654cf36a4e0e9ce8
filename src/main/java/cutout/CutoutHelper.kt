package cutout

import android.view.WindowManager

/**
 * Changes the given layout params in place; the caller decides when they reach the window.
 */
object CutoutHelper {
    /** Lays the window out into the cutout on the short edges (API 28 and later). */
    fun applyCutoutMode(params: WindowManager.LayoutParams) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
