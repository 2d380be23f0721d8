/*
 * Immutable menu entry holding a title, color string and ActionType.
 */
package app.home.map

import enums.ActionType

data class AddressActionMenu(
    val title: String,
    val color: String,
    val type: ActionType,
)
