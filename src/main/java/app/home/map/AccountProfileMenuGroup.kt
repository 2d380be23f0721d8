/*
 * Holds an ordered list of menu items, empty by default.
 */
package app.home.map

data class AccountProfileMenuGroup(
    val itemList: List<MenuItem> = emptyList()
)
