/*
 * A listener that is told of a display change as an integer mode.
 */
package displays

interface DisplayCallback {
    fun onDisplayChanged(mode: Int)
}
