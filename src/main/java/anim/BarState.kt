/*
 * A process-wide record of where the bottom bar is meant to rest.
 */
package anim

/** Where the bottom bar rests: 0 when shown, the slide's distance when hidden. */
object BarState {
    var offset: Int = 0
}
