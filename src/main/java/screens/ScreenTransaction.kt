/*
 * Wraps one framework fragment transaction that is begun at construction. Calls to hide and addOp
 * only queue changes, and commit applies them.
 */
package screens

import android.app.FragmentManager

/** One fragment transaction of a manager. */
@Suppress("DEPRECATION")
class ScreenTransaction(manager: FragmentManager) {
    private val transaction = manager.beginTransaction()

    fun hide(screen: Screen) {
        transaction.hide(screen)
    }

    /** Op 1 adds the screen to the container; op 2 replaces what the container holds. */
    fun addOp(containerViewId: Int, screen: Screen, tag: String?, op: Int) {
        // Any op other than 1 or 2 is ignored, and the transaction stays unchanged.
        when (op) {
            1 -> transaction.add(containerViewId, screen, tag)
            2 -> transaction.replace(containerViewId, screen, tag)
        }
    }

    /**
     * Allowing state loss avoids the exception that a commit throws after the activity saved its
     * state, but the change may be lost on restore.
     */
    fun commit(allowStateLoss: Boolean): Int =
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}
