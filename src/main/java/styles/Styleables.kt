/*
 * Gives the generated CalendarItem attribute array a stable name for reading calendar items.
 */
package styles

import com.pujaltd.digitalitsheba.app.R

object Styleables {
    /** Indices: 0-3 start, end, top and bottom insets, 4 fill colour, 5-6 shape styles, 7 today's text colour, 8 stroke width, 9 text colour. */
    val calendarItem: IntArray = R.styleable.CalendarItem
}
