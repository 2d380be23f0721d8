package app.home.map

import enums.ProfileItemType

/**
 * One row of the account profile menu: its title, the value shown beside it, and the type that
 * decides what a click does.
 */
data class MenuItem(
    val title: String,
    val value: String,
    val type: ProfileItemType,
)
