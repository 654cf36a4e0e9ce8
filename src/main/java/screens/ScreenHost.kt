/*
 * Takes the activity's framework fragment manager once, so transactions can be started from it
 * later.
 */
package screens

import android.app.Activity
import android.app.FragmentManager

/** The activity that screens are shown in, with its fragment manager. */
@Suppress("DEPRECATION")
class ScreenHost(activity: Activity) {
    val manager: FragmentManager = activity.fragmentManager
}
