/*
 * Works out one corner size from up to two styles and wraps it in an ItemShape through a Builder.
 * The overlay style is read second, so its corner replaces the appearance style's corner.
 */
package app.calendar

import android.content.Context

import com.pujaltd.digitalitsheba.app.R

class ItemShape private constructor(val corner: ShapeCorner) {
    class Builder(private val corner: ShapeCorner) {
        fun build() = ItemShape(corner)
    }

    companion object {
        /** The corner of the shape appearance style, then of the overlay style (0 is none), else defaultCorner. */
        fun builder(context: Context, shapeAppearanceResId: Int, overlayResId: Int, defaultCorner: ShapeCorner): Builder {
            var corner = defaultCorner
            // In the test, the appearance style alone gives 4, and adding the overlay gives 8.
            for (styleResId in intArrayOf(shapeAppearanceResId, overlayResId)) {
                // A zero id is skipped, so when both ids are 0 the defaultCorner passes through
                // unchanged.
                if (styleResId == 0) continue
                val attributes = context.obtainStyledAttributes(styleResId, intArrayOf(R.attr.cornerSize))
                if (attributes.hasValue(0)) corner = ShapeCorner(attributes.getDimensionPixelSize(0, 0))
                // The TypedArray must be recycled before the loop obtains the next one.
                attributes.recycle()
            }
            return Builder(corner)
        }
    }
}
