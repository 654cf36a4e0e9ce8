/*
 * Makes an OpenHelper from an OpenHelperConfig; the test calls it on CalendarItemStyle.
 */
package database

interface OpenHelperFactory {
    fun createFactory(configuration: OpenHelperConfig): OpenHelper
}
