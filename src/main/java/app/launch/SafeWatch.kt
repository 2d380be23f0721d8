/*
 * Builds the state of the safe-watch settings page and forwards setting changes. load requests the
 * server once and hands the response to buildLoadOBO. buildLoadOBO always starts from the locally
 * held settings, the VIP flag, the current notification permission and an empty tag list, so the
 * page still has content when the request fails. saveOBO passes updates to ActionFacade without
 * calling the gateway.
 */
package app.launch

import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.request.SafeWatchRequest
import app.renratec.bind.repository.response.AddressTagSaveResponse
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.SafeWatchResponse
import app.bridge.ActionFacade
import app.bridge2.PermissionBridge
import app.ibo.SafeWatchUpdate
import app.model2.SafeWatchLoadOBO
import state.UserHolder
import gateway.SafeWatchGateway
import enums.ResultCode

object SafeWatch {

    private val featurePreviewKeys = listOf("safewatchsettings_featurepreview_android_1")

    private val emptyTags = emptyList<AddressTagSaveResponse>()

    // Builds the page state from local settings, then overlays the server's data when the request succeeded
    private suspend fun buildLoadOBO(result: BaseResponse<SafeWatchResponse>): SafeWatchLoadOBO {
        // If no settings are stored, a default entity is used.
        val settings = UserHolder.safeWatchSettings ?: UserSafeWatchSettingsEntity()
        val featurePreviewList = featurePreviewKeys
        val userVip = UserHolder.isEnabled
        val selfAvatar = UserHolder.partnerNickname.orEmpty()
        val list = emptyTags
        val hasPermissions = PermissionBridge.isNotificationEnabled()
        var ibo = SafeWatchLoadOBO(
            images = featurePreviewList,
            settings = settings,
            isVip = userVip,
            selfAvatarUrl = selfAvatar,
            notifyStatus = hasPermissions,
            list = list,
        )
        if (result.code == ResultCode.SUCCESS.code) {
            result.data?.let {
                // Null server fields fall back one by one: the settings to the local value, the
                // widget URL to an empty string, and the list to the empty tag list.
                ibo = ibo.copy(
                    settings = it.settings ?: ibo.settings,
                    desktopWidgetUrl = it.desktopWidgetUrl ?: "",
                    list = it.list ?: emptyTags,
                )
            }
        }
        return ibo
    }

    suspend fun load(): SafeWatchLoadOBO {
        val result = SafeWatchGateway.requestSafeWatch(SafeWatchRequest())
        return buildLoadOBO(result)
    }

    suspend fun saveOBO(ibo: SafeWatchUpdate) {
        ActionFacade.updateConfig(ibo)
    }
}
