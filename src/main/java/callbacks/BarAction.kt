/*
 * A Runnable that sets the shared bottom bar's visibility; any kind other than 0 hides it, and a
 * null bar is skipped.
 */
package callbacks

import android.view.View

import com.pujaltd.digitalitsheba.app.MainActivity

/** Kind 0 shows the bottom bar as its slide in starts; kind 1 removes it when its slide out ends. */
class BarAction(private val kind: Int) : Runnable {
    override fun run() {
        MainActivity.bottomBar?.visibility = if (kind == 0) View.VISIBLE else View.GONE
    }
}
