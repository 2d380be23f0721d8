/*
 * Keeps five nullable badge nodes as separate Compose snapshot states, exposed as plain
 * properties, so a composable reading one badge recomposes only when that badge is reassigned. No
 * badge is computed from another, and no value is merged or counted here. The caller decides what
 * each slot holds by assigning a whole node.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf
import app.renratec.bind.business.ibo.HomeBadgeNodeIBO

class HomeBadgeState {
    /**
     * Every badge starts as null, so readers must handle null until a node is assigned.
     */
    private val profileBadgeState = mutableStateOf<HomeBadgeNodeIBO?>(null)
    var profileBadge: HomeBadgeNodeIBO?
        get() = profileBadgeState.value
        set(value) { profileBadgeState.value = value }

    private val inboxBadgeState = mutableStateOf<HomeBadgeNodeIBO?>(null)
    var inboxBadge: HomeBadgeNodeIBO?
        get() = inboxBadgeState.value
        set(value) { inboxBadgeState.value = value }

    private val followBadgeState = mutableStateOf<HomeBadgeNodeIBO?>(null)
    var followBadge: HomeBadgeNodeIBO?
        get() = followBadgeState.value
        set(value) { followBadgeState.value = value }

    private val messageBadgeState = mutableStateOf<HomeBadgeNodeIBO?>(null)
    var messageBadge: HomeBadgeNodeIBO?
        get() = messageBadgeState.value
        set(value) { messageBadgeState.value = value }

    private val tripBadgeState = mutableStateOf<HomeBadgeNodeIBO?>(null)
    var tripBadge: HomeBadgeNodeIBO?
        get() = tripBadgeState.value
        set(value) { tripBadgeState.value = value }
}
