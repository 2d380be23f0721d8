/*
 * Builds the rows of a preference screen and turns taps on those rows into page navigation or
 * action handling. Row data is read at call time from the shared UserHolder, DraftHolder and
 * FilterHolder state, since the object keeps no fields of its own. buildPreferenceState and load
 * both assemble the same four lists. They differ only in the user rows: load suspends to download
 * both avatars, while buildPreferenceState uses the raw avatar strings. Taps go through
 * dispatchAction, and several targets send users without a partner to the pairing page instead.
 * Guest-pass fetching, the guest-pass click and logout confirmation each run as separate suspend
 * entry points.
 */
package app.launch

import app.renratec.bind.business.ibo.HomeBadgeNodeIBO
import app.renratec.bind.business.obo.ActionOpenUrlOBO
import app.renratec.bind.repository.request.GuestPassRequest
import app.renratec.bind.repository.request.PromotionDetailRequest
import app.renratec.bind.repository.response.GuestPassResponse
import app.model2.PreferenceItemOBO
import app.model2.PreferenceLoadOBO
import app.bridge.FileFacade
import app.bridge.BadgeFacade
import app.bridge.PromoSlotFacade
import app.bridge.ProfileFacade
import app.bridge2.StringBridge
import app.facade.DialogFacade
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import gateway.GuestPassGateway
import gateway.PromotionDetailGateway
import enums.AccountMode
import enums.CacheScope
import enums.MenuItemType
import enums.PageType
import enums.ResultCode
import enums.SectionType
import enums.ImageType
import params.InternalWebParam
import params.ProfileParam
import state.DraftHolder
import state.FilterHolder
import state.UserHolder

object PreferenceServiceImpl {

    /**
     * Returns an empty list when myAccount is null, when no child matches the ABOUT_US key, or
     * when the matching child's children are null. Otherwise it returns one row per grandchild, in
     * the node's order.
     */
    private fun buildAboutUsItems(): List<PreferenceItemOBO> {
        // AboutBind分组下的子节点
        val rootNode = FilterHolder.state.myAccount ?: return emptyList()
        // Only the first child whose reportRoute matches the ABOUT_US key is used. Any later
        // duplicates are ignored.
        val children = rootNode.children.firstOrNull {
            it.reportRoute == SectionType.ABOUT_US.key
        }?.children ?: return emptyList()

        // Each row keeps its source node in itemBO so clickAboutUs can read nodeId, reportRoute
        // and action on click.
        return children.map { item ->
            item.let {
                PreferenceItemOBO(
                    MenuItemType.ABOUT_BIND_ITEM,
                    it.title,
                    "",
                    false,
                    "preference_information",
                    "",
                    badgeNode = it
                )
            }
        }
    }

    private fun buildPremiumItems(): List<PreferenceItemOBO> {
        // vipValue is a localization key, not display text. It is localized below, so the Active
        // or Inactive label reflects isVip only at the moment this runs.
        val vipValue = if (UserHolder.isVip()) "Preference_Premium_Active" else "Preference_Premium_Inactive"
        // The value shown under the DAYS_TOGETHER row comes from getCoupleName, which returns a
        // date string from the draft or user state.
        val pairName = getCoupleName()
        // The rows come in a fixed order: days together, premium, guest pass. DAYS_TOGETHER and
        // GUEST_PASS have no branch in dispatchAction, so tapping them does nothing through that
        // path.
        return listOf(
            PreferenceItemOBO(
                MenuItemType.DAYS_TOGETHER,
                DeviceInfoFacade.localize("DaysTogether_title"),
                pairName,
                false,
                "preference_couple",
                "",
                null
            ),

            PreferenceItemOBO(
                MenuItemType.VIP,
                DeviceInfoFacade.localize("Preference_Premium"),
                DeviceInfoFacade.localize(vipValue),
                false,
                "preference_crown",
                "",
                null
            ),
            PreferenceItemOBO(
                MenuItemType.GUEST_PASS,
                DeviceInfoFacade.localize("Preference_GuestPass"),
                DeviceInfoFacade.localize("Preference_GoShare"),
                false,
                "preference_card",
                "",
                null
            ),
        )
    }

    /**
     * Six rows with empty subtitles and no badge node. Their types map one-to-one to handlers in
     * dispatchAction.
     */
    private fun buildSettingsItems(): List<PreferenceItemOBO> {
        return listOf(
            PreferenceItemOBO(
                MenuItemType.LOCATION_SETTING,
                DeviceInfoFacade.localize("LocationSettings_Title"),
                "",
                false,
                "preference_location",
                "",
                null
            ),
            PreferenceItemOBO(
                MenuItemType.NOTIFICATION_SETTING,
                DeviceInfoFacade.localize("NotificationSettings_Title"),
                "",
                false,
                "preference_ring",
                "",
                null
            ),
            PreferenceItemOBO(
                MenuItemType.LANGUAGE_SETTING,
                DeviceInfoFacade.localize("LocalizationSettings_title"),
                "",
                false,
                "preference_globe",
                "",
                null
            ),
            PreferenceItemOBO(
                MenuItemType.ADDRESS_SETTING,
                DeviceInfoFacade.localize("AddressLabel_Title"),
                "",
                false,
                "preference_addresslabel",
                "",
                null
            ),
            PreferenceItemOBO(
                MenuItemType.ACTIVITY_LOG,
                DeviceInfoFacade.localize("ActivityLog_Title"),
                "",
                false,
                "preference_log",
                "",
                null
            ),
            PreferenceItemOBO(
                MenuItemType.MEET_HISTORY,
                DeviceInfoFacade.localize("MeetHistory_Title"),
                "",
                false,
                "preference_star",
                "",
                null
            ),
        )
    }

    /**
     * Synchronous account rows. avatarUrl holds the raw avatar string, with null turned into "".
     * The partner row always shows the partner nickname here, even without a partner, unlike
     * buildUserInfoList.
     */
    private fun buildAccountItems(): List<PreferenceItemOBO> {
        return listOf(
            PreferenceItemOBO(
                MenuItemType.SELF_ACCOUNT,
                DeviceInfoFacade.localize("Preference_YourProfile"),
                UserHolder.selfNickname.orEmpty(),
                true,
                "",
                avatarUrl = UserHolder.selfAvatar.orEmpty(),
                badgeNode = null,
            ),
            PreferenceItemOBO(
                MenuItemType.PARTNER_ACCOUNT,
                DeviceInfoFacade.localize("Preference_PartnersProfile"),
                UserHolder.partnerNickname.orEmpty(),
                true,
                "",
                avatarUrl = UserHolder.partnerAvatar.orEmpty(),
                badgeNode = null,
            ),
        )
    }

    // === 用户信息构建 ===
    private suspend fun buildUserInfoList(): List<PreferenceItemOBO> {
        // Suspends until FileFacade returns. The returned paths, not the raw avatar URLs, become the
        // rows' avatarUrl.
        val selfAvatar = FileFacade.downloadImage(UserHolder.selfAvatar, ImageType.COMMON_IMAGE)

        val selfNickname = UserHolder.selfNickname.orEmpty()
        // This runs after the self-avatar download finishes, so the two downloads happen one after
        // the other, not in parallel.
        val partnerAvatar = FileFacade.downloadImage(UserHolder.partnerAvatar, ImageType.COMMON_IMAGE)
        val partnerNickname = UserHolder.partnerNickname.orEmpty()
        // 根据绑定状态调整"去绑定"的显示
        val partnerSubtitle = if (UserHolder.state.hasPartner) partnerNickname else DeviceInfoFacade.localize("Preference_GoBindWithPartner")

        return listOf(
            PreferenceItemOBO(
                MenuItemType.SELF_ACCOUNT,
                DeviceInfoFacade.localize("Preference_YourProfile"),
                selfNickname,
                true,
                "",
                avatarUrl = selfAvatar,
                badgeNode = null
            ),
            PreferenceItemOBO(
                MenuItemType.PARTNER_ACCOUNT,
                DeviceInfoFacade.localize("Preference_PartnersProfile"),
                partnerSubtitle,
                true,
                "",
                avatarUrl = partnerAvatar,
                badgeNode = null
            )
        )
    }

    // === 处理点击事件 ===
    suspend fun dispatchAction(action: MenuItemType, itemBO: HomeBadgeNodeIBO?) {
        // itemBO is used only for ABOUT_BIND_ITEM. Any other type not listed, such as
        // DAYS_TOGETHER or GUEST_PASS, reaches else and returns without effect.
        when (action) {
            MenuItemType.SELF_ACCOUNT -> openSelfProfile()
            MenuItemType.PARTNER_ACCOUNT -> openPartnerProfile()
            MenuItemType.VIP -> openPremium()
            MenuItemType.ACTIVITY_LOG -> openActivityLog()
            MenuItemType.MEET_HISTORY -> openMeetHistory()
            MenuItemType.LOCATION_SETTING -> openLocationSettings()
            MenuItemType.LANGUAGE_SETTING -> openLanguageSettings()
            MenuItemType.NOTIFICATION_SETTING -> openNotificationSettings()
            MenuItemType.ADDRESS_SETTING -> openAddressSettings()
            MenuItemType.ABOUT_BIND_ITEM -> clickAboutUs(itemBO)
            else -> Unit
        }
    }

    /**
     * 关于BIND
     */
    private suspend fun clickAboutUs(itemBO: HomeBadgeNodeIBO?) {
        // Rows from the other builders carry a null badgeNode, so they stop here if routed to this
        // method.
        if (itemBO == null) return
        if (itemBO.nodeId.isNotEmpty()) {
            // The badge click is reported only when there is a nodeId. The action below runs
            // whether or not the report happened.
            BadgeFacade.clickNode(itemBO.reportRoute, itemBO.nodeId)
        }
        itemBO.action?.let {
            // Null actionType, actionData or actionParams are each passed on as an empty string.
            PromoSlotFacade.handleAction(it.actionType.orEmpty(), it.actionData.orEmpty(), it.actionParams.orEmpty())
        }
    }

    /**
     * 查看活动日志
     */
    private suspend fun openActivityLog() {
        // This partner check also guards address settings, meet history and the partner profile.
        // Without a partner, all of them open PAIR_WITH_PARTNER_PAGE instead.
        if (UserHolder.state.hasPartner) {
            NavigationFacade.navigateAndPopUpTo(
                PageType.ACTIVITY_LOG_PAGE,
                null,
                false,
                null
            )
        } else {
            NavigationFacade.navigateAndPopUpTo(
                PageType.PAIR_WITH_PARTNER_PAGE,
                null,
                false,
                null
            )
        }
    }

    /**
     * 打开地址设置
     */
    private suspend fun openAddressSettings() {
        if (UserHolder.state.hasPartner) {
            NavigationFacade.navigateAndPopUpTo(PageType.ADDRESS_LABEL_MANAGE_PAGE, null, false, null)
        } else {
            NavigationFacade.navigateAndPopUpTo(PageType.PAIR_WITH_PARTNER_PAGE, null, false, null)
        }
    }

    /**
     * 打开语言设置
     */
    private suspend fun openLanguageSettings() {
        // Language, location and notification settings open directly, with no partner check.
        NavigationFacade.navigateAndPopUpTo(PageType.LOCALIZATION_SETTINGS_PAGE, null, false, null)
    }

    /**
     * 定位设置
     */
    private suspend fun openLocationSettings() {
        NavigationFacade.navigateAndPopUpTo(PageType.LOCATION_SETTINGS_PAGE, null, false, null)
    }

    /**
     * 查看历史同伴
     */
    private suspend fun openMeetHistory() {
        if (UserHolder.state.hasPartner) {
            NavigationFacade.navigateAndPopUpTo(
                PageType.MEET_HISTORY_PAGE,
                null,
                false,
                null
            )
        } else {
            NavigationFacade.navigateAndPopUpTo(
                PageType.PAIR_WITH_PARTNER_PAGE,
                null,
                false,
                null
            )
        }
    }

    /**
     * 打开通知设置
     */
    private suspend fun openNotificationSettings() {
        NavigationFacade.navigateAndPopUpTo(
            PageType.NOTIFICATION_SETTINGS_PAGE,
            null,
            false,
            null
        )
    }

    /**
     * 打开同伴的账户
     */
    private suspend fun openPartnerProfile() {
        if (UserHolder.state.hasPartner) {
            // This uses the same page as openSelfProfile. ProfileParam's AccountMode is the only
            // thing that tells the partner view from the self view.
            NavigationFacade.navigateAndPopUpTo(
                PageType.ACCOUNT_PROFILE_PAGE,
                ProfileParam(AccountMode.PARTNER),
                false,
                null
            )
        } else {
            NavigationFacade.navigateAndPopUpTo(PageType.PAIR_WITH_PARTNER_PAGE, null, false, null)
        }
    }

    /**
     * 自己的账户
     */
    private suspend fun openSelfProfile() {
        NavigationFacade.navigateAndPopUpTo(
            PageType.ACCOUNT_PROFILE_PAGE,
            ProfileParam(AccountMode.SELF),
            false,
            null
        )
    }

    /**
     * 打开高级权限
     */
    private suspend fun openPremium() {
        NavigationFacade.navigateAndPopUpTo(PageType.PREMIUM_PAGE, null, false, null)
    }

    /**
     * Builds a default request and returns null for any code other than SUCCESS. Otherwise it
     * returns the response data unchanged.
     */
    suspend fun getGuestPass():GuestPassResponse?{
        val guestPassRequest = GuestPassRequest()
        val response = GuestPassGateway.fetchGuestPass(guestPassRequest)
        if (response.code != ResultCode.SUCCESS.value) return null
        return response.data
    }
    private fun getCoupleName():String {
        // If togetherDate is empty, it falls back to anniversaryDate. If that is also null, the
        // result is "". For example, togetherDate "" with anniversaryDate null gives "".
        val coupleName = DraftHolder.getState().togetherDate
        return coupleName.ifEmpty {
            UserHolder.anniversaryDate.orEmpty()
        }
    }

    /**
     * Synchronous counterpart of load. It needs no coroutine, but its avatar fields are the
     * unresolved UserHolder strings.
     */
    fun buildPreferenceState(): PreferenceLoadOBO {
        // Account items become userInfoList, premium items become accountRightList, settings become
        // featureUsageList and about-us items become aboutUsList.
        val userInfoList = buildAccountItems()
        val accountRightList = buildPremiumItems()
        val featureUsageList = buildSettingsItems()
        val aboutUsList = buildAboutUsItems()
        return PreferenceLoadOBO(
            userInfoList = userInfoList,
            accountRightList = accountRightList,
            featureUsageList = featureUsageList,
            aboutUsList = aboutUsList
        )
    }

    /**
     * The user rows are built first, so the other three lists are built only after both avatar
     * downloads return.
     */
    suspend fun load(): PreferenceLoadOBO {
        val userInfoList = buildUserInfoList()
        val accountRightList = buildPremiumItems()
        val featureUsageList = buildSettingsItems()
        val aboutUsList = buildAboutUsItems()
        return PreferenceLoadOBO(
            userInfoList = userInfoList,
            accountRightList = accountRightList,
            featureUsageList = featureUsageList,
            aboutUsList = aboutUsList
        )
    }

    suspend fun logout() {
        // The title, button and message arguments are localization keys. A tap on the mask
        // dismisses the dialog, and cancel does nothing.
        DialogFacade.showConfirm(
            title = "global_dialog_tips",
            confirmText = "global_button_confirm",
            cancelText = "global_button_cancel",
            dismissOnMask = true,
            message = "Preference_AccountLogOut",
            onConfirm = {
                val errorMessage = try {
                    // CacheScope.SERVER_AND_LOCAL is passed as the logout scope. Any Throwable
                    // thrown here becomes its message, and the dialog flow goes on without
                    // rethrowing.
                    ProfileFacade.logout(cacheScope = CacheScope.SERVER_AND_LOCAL)
                    // null marks success, so nullToEmpty turns it into an empty tip.
                    null
                } catch (e: Throwable) {
                    e.message
                }
                val tip = StringBridge.nullToEmpty(errorMessage)
                if (tip.isNotEmpty()) {
                    // The tip is shown only when the message is non-empty. A successful update or an
                    // exception with a null or empty message shows nothing.
                    TipDialogFacade.showTextTip(tip)
                }
            },
            onCancel = {})
    }

    /**
     * 赠送特权
     */

    suspend fun onGuestPassClick(guestPass: GuestPassResponse){
        // The promotion is looked up by the guest pass's own promotionId.
        val promotionDetailRequest = PromotionDetailRequest(promotionId = guestPass.promotionId)
        val promotionDetailResponse = PromotionDetailGateway.fetchPromotionDetail(promotionDetailRequest)

        // On failure the server's msg is shown as a tip, and no page opens.
        if (promotionDetailResponse.code != ResultCode.SUCCESS.value) {
            TipDialogFacade.showTextTip(promotionDetailResponse.msg)
            return
        }

        // The URL comes from guestPass, not from the promotion detail response. The detail call
        // only decides whether navigation happens.
        val browserParam = InternalWebParam(action = ActionOpenUrlOBO(url = guestPass.url))
        // This is the only navigation in this object that passes true as the third argument. Every
        // other call passes false.
        NavigationFacade.navigateAndPopUpTo(
            PageType.INTERNAL_WEB_PAGE,
            browserParam,
            true,
            null,
        )
    }
}
