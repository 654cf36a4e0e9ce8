/*
 * Sets how hidden system bars behave on a swipe; it does not hide them itself.
 */
package insets

import android.view.WindowInsetsController

object InsetsHelper {
    /** Hidden bars come back for a while on a swipe, like SYSTEM_UI_FLAG_IMMERSIVE_STICKY. */
    fun applyBarsBehavior(controller: WindowInsetsController) {
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
