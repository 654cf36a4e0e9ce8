/*
 * Receives profile events: preparation, numbered results with an optional error, and compression.
 */
package profiles

import java.io.Serializable

interface DiagnosticsListener {
    fun onPrepared()

    fun onResultReceived(resultCode: Int, exception: Serializable?)

    fun onProfileCompressed()
}
