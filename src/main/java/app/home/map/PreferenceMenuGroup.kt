/*
 * Holds preference menu items in list order, empty by default.
 */
package app.home.map

data class PreferenceMenuGroup(
    val menuItemList: List<PreferenceMenuItem> = emptyList()
)
