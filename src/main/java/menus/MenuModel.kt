/*
 * An empty type that is passed to MenuCallback for a menu.
 */
package menus

class MenuModel
