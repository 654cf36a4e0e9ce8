/*
 * Reads a colour attribute that may hold either a colour resource reference or an inline colour
 * value.
 */
package resutil

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray

object ResourceHelper {
    /** A colour resource loaded through the context, a plain colour as a one-colour list, or null when unset. */
    fun getColorStateList(context: Context, attributes: TypedArray, index: Int): ColorStateList? {
        val resourceId = attributes.getResourceId(index, 0)
        // A non-zero id resolves through the context's theme; otherwise the TypedArray's own value
        // is used, which is null when unset.
        return if (resourceId != 0) context.getColorStateList(resourceId) else attributes.getColorStateList(index)
    }
}
