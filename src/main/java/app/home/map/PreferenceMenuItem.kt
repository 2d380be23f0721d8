/*
 * Describes one preference row; only action and title are required, and the badge node may be
 * null.
 */
package app.home.map

import app.renratec.bind.business.ibo.HomeBadgeNodeIBO
import enums.MenuItemType

data class PreferenceMenuItem(
    val action: MenuItemType,
    val title: String,
    val value: String = "",
    val leftIcon: String = "",
    val rightTextColor: String = "global_grey_50",
    val badgeNode: HomeBadgeNodeIBO? = null
)
