/*
 * An empty type; a pair of them makes a CalendarItemStyle of kind 25.
 */
package ranges

class Endpoint
