/*
 * Turns a NotificationRequestIBO into a NotificationModel and then into the NotificationData
 * handed to NotificationFacade. buildNotification picks a per-scene builder by CallChannel. The
 * builders differ only in vibration, banner mode, banner type and call handlers, and all of them
 * lead into buildNotificationModel, which applies the user's notify settings from UserHolder and
 * the banner and reply rules. The other functions cancel or hide notifications and send inline
 * chat replies through ChatFacade.
 */
package app.chat.business

import app.bridge.ChatFacade
import app.chat.model.NotificationModel
import app.facade.AudioFacade
import app.facade.NotificationFacade
import app.ibo.NotificationChatReplyIBO
import app.ibo.NotificationRequestIBO
import notification.NotificationData
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.launch
import app.bridge2.StringBridge
import enums.ActionType
import enums.BannerType
import enums.PageType
import flow.BannerMode
import flow.CallChannel
import flow.TransportType
import state.ThemeHolder
import state.UserHolder

object NotificationBusinessImpl {

    /**
     * Background lifecycle notifications never vibrate and ask for no banner.
     */
    fun buildBackgroundNotification(ibo: NotificationRequestIBO): NotificationModel {
        return buildNotificationModel(
            ibo = ibo,
            allowVibrate = false,
            bannerMode = BannerMode.NONE,
            bannerType = BannerType.NONE,
            onHangUpClick = null,
            onAcceptClick = null
        )
    }

    fun buildChatNotification(ibo: NotificationRequestIBO): NotificationModel {
        return buildNotificationModel(
            ibo = ibo,
            allowVibrate = false,
            bannerMode = BannerMode.TEMPORARY,
            bannerType = BannerType.NONE,
            onHangUpClick = null,
            onAcceptClick = null
        )
    }

    /**
     * Disconnect reminders vibrate only when the user's playVibrate setting is 1.
     */
    fun buildDisconnectReminder(ibo: NotificationRequestIBO): NotificationModel {
        return buildNotificationModel(
            ibo = ibo,
            allowVibrate = isVibrationEnabled(),
            bannerMode = BannerMode.TEMPORARY,
            bannerType = BannerType.NONE,
            onHangUpClick = null,
            onAcceptClick = null
        )
    }

    fun buildLocalNotification(ibo: NotificationRequestIBO): NotificationModel {
        return buildNotificationModel(
            ibo = ibo,
            allowVibrate = false,
            bannerMode = BannerMode.TEMPORARY,
            bannerType = BannerType.NONE,
            onHangUpClick = null,
            onAcceptClick = null
        )
    }

    /**
     * The when has no else branch, so every CallChannel value must map to a builder here.
     */
    fun buildNotification(ibo: NotificationRequestIBO): NotificationModel {
        return when (ibo.scene) {
            CallChannel.VOICE_CALL -> buildVoiceCallNotification(ibo)
            CallChannel.CHAT -> buildChatNotification(ibo)
            CallChannel.DISCONNECT_REMINDER -> buildDisconnectReminder(ibo)
            CallChannel.SAFE_WATCH -> buildSafeWatchNotification(ibo)
            CallChannel.BACKGROUND_LIFECYCLE -> buildBackgroundNotification(ibo)
            CallChannel.REMOTE -> buildRemoteNotification(ibo)
            CallChannel.LOCAL -> buildLocalNotification(ibo)
        }
    }

    fun buildRemoteNotification(ibo: NotificationRequestIBO): NotificationModel {
        return buildNotificationModel(
            ibo = ibo,
            allowVibrate = isVibrationEnabled(),
            bannerMode = BannerMode.TEMPORARY,
            bannerType = BannerType.NONE,
            onHangUpClick = null,
            onAcceptClick = null
        )
    }

    /**
     * Same settings as the background builder: no banner and no vibration.
     */
    fun buildSafeWatchNotification(ibo: NotificationRequestIBO): NotificationModel {
        return buildNotificationModel(
            ibo = ibo,
            allowVibrate = false,
            bannerMode = BannerMode.NONE,
            bannerType = BannerType.NONE,
            onHangUpClick = null,
            onAcceptClick = null
        )
    }

    /**
     * Only voice calls ask for a persistent call-type banner and pass on the request's hang-up and
     * accept handlers; every other builder passes null for both.
     */
    fun buildVoiceCallNotification(ibo: NotificationRequestIBO): NotificationModel {
        return buildNotificationModel(
            ibo = ibo,
            allowVibrate = isVibrationEnabled(),
            bannerMode = BannerMode.PERSISTENT,
            bannerType = BannerType.CALL,
            onHangUpClick = ibo.onHangUpClick,
            onAcceptClick = ibo.onAcceptClick
        )
    }

    fun cancelNotification(id: Int) {
        // Negative ids are ignored, including a notificationId that turns negative in toInt().
        if (id < 0) return
        NotificationFacade.cancel(id)
    }

    suspend fun chatReply(ibo: NotificationChatReplyIBO) {
        // Replies are trimmed and blank ones are dropped before the message is sent; the
        // notification is cancelled only after a non-blank reply.
        val message = ibo.message.trim()
        if (StringBridge.isBlankText(message)) return
        ChatFacade.sendText(message)
        cancelNotification(ibo.notificationId.toInt())
    }

    fun cancelOtherNotifications() {
        // When the facade reports no id list (null), all banners are cleared instead; otherwise
        // every active id except the one ThemeHolder marks as displayed is cancelled.
        val active = NotificationFacade.getActiveIds()
        if (active == null) {
            NotificationFacade.clearAllBanners()
            return
        }
        val currentId = ThemeHolder.state.displayNotificationId
        active.forEach { id ->
            if (id != currentId) {
                NotificationFacade.cancel(id)
            }
        }
    }

    /**
     * Only hides the banner; posted notifications are not cancelled here.
     */
    fun clearAll() {
        NotificationFacade.hideBanner()
    }

    private fun isChatPageOpen(ibo: NotificationRequestIBO): Boolean {
        // True only when the trimmed actionType is the open-page action and the trimmed actionData
        // names the chat message page; blank values become null and do not match.
        if (!StringBridge.equalsText(trimToNull(ibo.actionType), ActionType.OPEN_PAGE.value, false)) return false
        return StringBridge.equalsText(
            trimToNull(ibo.actionData),
            PageType.CHAT_MESSAGE_PAGE.value,
            false
        )
    }

    private fun isReplyMessage(ibo: NotificationRequestIBO): Boolean {
        return StringBridge.equalsText(trimToNull(ibo.actionType), ActionType.REPLY_MESSAGE.value, false)
    }

    private fun isSameSession(ibo: NotificationRequestIBO): Boolean {
        // The request counts as the current session only when its trimmed title equals the
        // partner's trimmed nickname; a missing or blank value on either side means no match.
        val isMatch = trimToNull(ibo.title)
        val notIsMatch = trimToNull(UserHolder.partnerNickname)
        if (isMatch == null || notIsMatch == null) return false
        return StringBridge.equalsText(isMatch, notIsMatch, false)
    }

    private fun buildNotificationModel(
        ibo: NotificationRequestIBO,
        allowVibrate: Boolean,
        bannerMode: BannerMode,
        bannerType: BannerType,
        onHangUpClick: (suspend () -> Unit)?,
        onAcceptClick: (suspend () -> Unit)?
    ): NotificationModel {
        // Null settings count as off: banners and vibration are on only when their setting is
        // exactly 1.
        val settings = UserHolder.notifySettings
        val isBannerEnabled = settings?.banner == 1
        // With banners off, bannerMode becomes NONE while temporary still follows the requested
        // mode, so a chat request with banner setting 0 gives NONE and temporary true. enabled,
        // bannerVisible, wake and unlock are always true here.
        return NotificationModel(
            msgId = ibo.msgId,
            title = ibo.title.orEmpty(),
            body = ibo.body.orEmpty(),
            avatar = trimToNull(ibo.avatar),
            sound = resolveSoundUri(ibo.sound),
            enabled = true,
            allowVibrate = allowVibrate,
            bannerMode = if (isBannerEnabled) bannerMode else BannerMode.NONE,
            bannerType = bannerType,
            temporary = bannerMode == BannerMode.TEMPORARY,
            bannerVisible = true,
            wake = true,
            unlock = true,
            onHangUpClick = onHangUpClick,
            onAcceptClick = onAcceptClick,
            actionType = trimToNull(ibo.actionType),
            actionData = trimToNull(ibo.actionData),
            actionParams = trimToNull(ibo.actionParams),
            shouldShowBanner = shouldShowBanner(ibo)
        )
    }

    private fun isVibrationEnabled(): Boolean {
        val settings = UserHolder.notifySettings
        return settings?.playVibrate == 1
    }

    private fun resolveSoundUri(sound: String?): String? {
        // A null or blank sound name gives null instead of being passed to AudioFacade.
        val soundKey = trimToNull(sound) ?: return null
        return AudioFacade.resolveSoundFileName(soundKey)
    }

    private fun shouldShowBanner(ibo: NotificationRequestIBO): Boolean {
        // Checks run in order: the id must be positive and the title must match the partner's
        // nickname, and voice calls never qualify. After that, any one of the chat scene, an MQTT
        // source, a reply action or an open-chat-page action is enough. Example: a REMOTE request
        // from MQTT with msgId 5 and a matching title gives true.
        if (ibo.msgId <= 0L) return false
        if (!isSameSession(ibo)) return false
        if (ibo.scene == CallChannel.VOICE_CALL) return false
        if (ibo.scene == CallChannel.CHAT) return true
        if (ibo.source == TransportType.MQTT) return true
        if (isReplyMessage(ibo)) return true
        return isChatPageOpen(ibo)
    }

    suspend fun send(ibo: NotificationRequestIBO) {
        val model = buildNotification(ibo)
        if (!model.enabled) return
        // Model fields map onto differently named payload fields: temporary to allowAutoClose,
        // unlock to allowClickOpenApp, bannerVisible to dismissOnButtonClick, wake to
        // dismissOnSwipe, and shouldShowBanner to hasReplyAction. The suspend handlers are wrapped
        // in plain lambdas that launch them on AppEntry.scope and return at once.
        val payload = NotificationData(
            id = model.msgId,
            title = model.title,
            content = model.body,
            avatarUrl = model.avatar,
            soundUrl = model.sound,
            vibrate = model.allowVibrate,
            bannerMode = model.bannerMode.name,
            bannerType = model.bannerType,
            allowAutoClose = model.temporary,
            allowClickOpenApp = model.unlock,
            dismissOnButtonClick = model.bannerVisible,
            dismissOnSwipe = model.wake,
            hasReplyAction = model.shouldShowBanner,
            primaryAction = model.onAcceptClick?.let { action -> { AppEntry.scope.launch { action() }; Unit } },
            callAction = model.onHangUpClick?.let { action -> { AppEntry.scope.launch { action() }; Unit } },
            actionType = model.actionType,
            actionData = model.actionData,
            actionParams = model.actionParams
        )
        NotificationFacade.sendNotification(payload)
    }

    private fun trimToNull(value: String?): String? {
        // Null first becomes an empty string, so null, empty and blank input all give null; any
        // other input comes back trimmed.
        val trimmed = value?.trim().orEmpty()
        return if (StringBridge.isBlankText(trimmed)) null else trimmed
    }
}
