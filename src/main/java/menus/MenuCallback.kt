/*
 * A menu listener that is told of mode changes and asked whether to handle an item.
 */
package menus

interface MenuCallback {
    fun onMenuModeChange(menu: MenuModel, allMenusAreClosing: Boolean)

    fun shouldHandleMenuItem(menuItem: MenuModel): Boolean
}
