/*
 * Offers two theme choices and resets chat styling on the server. The initial state lists a custom
 * item (isSingle) and a default item (isUseDef) and reads chatConfig from the settings preference;
 * the init block then mirrors that preference's flow into state. resetDefaultConfig takes the
 * custom item's background URL and saves matching message styles for both users through
 * ProfileSaveRequest. It then stores the returned user info in UserSession.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.R
import app.renratec.bind.repository.impl.ProfileRepository
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.response.ProfileSaveResponse
import app.renratec.bind.service.MainChatConfig
import app.renratec.bind.util.account.bean.UserInfoBean
import app.renratec.bind.util.account.bean.UserInfoBeanSetting
import base.BaseViewModel
import db.ProfileSaveRepository
import json.MoshiProvider
import json.TypeReference
import json.toJson
import session.UserSession
import settings.SettingsStore
import theme.ThemeConfigItem
import viewstate.ThemeConfigListState
import viewstate.ThemeConfigResetEvent
import java.util.concurrent.atomic.AtomicBoolean

class ThemeConfigListServiceImpl : BaseViewModel<ThemeConfigListState, Any>() {

    private val tag: String = "ThemeConfigListServiceImpl"

    private val repository: ProfileSaveRepository = ProfileRepository()
    private val loading = AtomicBoolean(true)

    init {

        collectAndUpdate(
            SettingsStore.chatConfigPref().asFlow(), {
                copy(
                    chatConfig = it
                )
            },
        )
    }

    override fun createInitialState(): ThemeConfigListState {
        val config = MainChatConfig.factory
        val items = listOf(
            ThemeConfigItem(
                image = R.drawable.ic_theme_config_list_1,
                config = config.customConfig(),
                isSingle = true,
                isUseDef = false
            ),
            ThemeConfigItem(
                image = R.drawable.ic_theme_config_list_6_new,
                config = config.defaultConfig(),
                isSingle = false,
                isUseDef = true
            )
        )

        return ThemeConfigListState(configs = items, chatConfig = SettingsStore.chatConfigPref().get())
    }

    fun resetDefaultConfig() {
        val current = uiState().value
        // find returns the first isSingle item. In the list built by createInitialState that item
        // is the custom config, so its background is the one reused.
        val bgUrl = current.configs.find { it.isSingle }?.config?.bgUrl

        // A null or empty URL stops here with a toast, and no request is sent.
        if (bgUrl.isNullOrEmpty()) {
            showToast(R.string.theme_config_list_upload_bg_empty_bg_url)
            return
        }

        // The own and partner settings share the background URL, text colour and bubble style and
        // differ only in bubble colour. Background colour is left null.
        val imUserInfoBeanSetting = UserInfoBeanSetting(
            imMsgBackgroundUrl = bgUrl,
            imMsgBackgroundColor = null,
            imMsgBubbleColor = "#FFB8F7FF",
            imMsgTextColor = "#FF000000",
            imMsgBubbleStyle = 0
        )

        val imPartnerUserInfoBeanSettings = UserInfoBeanSetting(
            imMsgBackgroundUrl = bgUrl,
            imMsgBackgroundColor = null,
            imMsgBubbleColor = "#FFF5F5F5",
            imMsgTextColor = "#FF000000",
            imMsgBubbleStyle = 0
        )


        launchRequest(
            reduceResult = { state, result ->
                state.copy(result = result)
            },
            requestFn = { repository.request(ProfileSaveRequest(imUserInfoBeanSetting = imUserInfoBeanSetting, imPartnerUserInfoBeanSetting = imPartnerUserInfoBeanSettings)) },
            onSuccess = { data: ProfileSaveResponse ->
                val jsonData = data.toJson()
                val adapter = MoshiProvider.moshi
                    .d<UserInfoBean>(object : TypeReference<UserInfoBean>() {}.type)
                val userInfo = adapter.c(jsonData)
                UserSession.instance().saveUserInfo(userInfo, false)
                // 显示操作成功的提示信息
                showToast(R.string.common_modification_successful)
                sendEvent(ThemeConfigResetEvent)
            }
        )

    }


}
