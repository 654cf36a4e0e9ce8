/*
 * Image hooks: one descriptor per request, the decoded bitmap with its EXIF orientation, and a
 * compression switch.
 */
package imaging

import android.graphics.Bitmap

interface ImageCallback {
    fun createDescriptor(request: ImageRequest): ImageDescriptor?

    fun onBitmapReady(request: ImageRequest, bitmap: Bitmap, extraData: Map<*, *>, exifOrientation: Int)

    fun isCompressionEnabled(): Boolean
}
