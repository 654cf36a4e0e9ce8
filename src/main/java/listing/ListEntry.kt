/*
 * A list item holding its start value and whether it can be selected.
 */
package listing

class ListEntry(val startValue: Int, val selectable: Boolean)
