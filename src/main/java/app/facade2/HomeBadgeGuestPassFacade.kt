package app.facade2

import app.launch.PreferenceServiceImpl
import app.model2.PreferenceLoadOBO
import app.renratec.bind.business.ibo.HomeBadgeNodeIBO
import app.renratec.bind.repository.response.GuestPassResponse
import enums.MenuItemType

/** The preference (settings hub) page's menu, badges and guest pass, handed on to PreferenceServiceImpl. */
object HomeBadgeGuestPassFacade {
    private val delegate = PreferenceServiceImpl

    fun cachedPreferenceState(): PreferenceLoadOBO = delegate.buildPreferenceState()

    suspend fun loadPreferenceState(): PreferenceLoadOBO = delegate.load()

    suspend fun dispatchMenuAction(action: MenuItemType, badgeNode: HomeBadgeNodeIBO?) =
        delegate.dispatchAction(action, badgeNode)

    suspend fun logout() = delegate.logout()

    suspend fun fetchGuestPass(): GuestPassResponse? = delegate.getGuestPass()

    suspend fun onGuestPassClick(guestPass: GuestPassResponse) = delegate.onGuestPassClick(guestPass)
}
