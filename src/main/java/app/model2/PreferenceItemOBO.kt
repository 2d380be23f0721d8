/*
 * Describes one preference row with its action type, text, icon and avatar strings; badgeNode is
 * nullable, so a row without a badge passes null.
 */
package app.model2

import app.renratec.bind.business.ibo.HomeBadgeNodeIBO
import enums.MenuItemType

data class PreferenceItemOBO(
    val action: MenuItemType,
    val title: String,
    val value: String,
    val isAvatar: Boolean,
    val iconRes: String,
    val avatarUrl: String,
    val badgeNode: HomeBadgeNodeIBO?
)
