/*
 * Holds the state for a custom theme: one background image and two ColorSelection values, where
 * hex1 is the text colour and hex2 is the bubble colour. createInitialState builds the starting
 * state from the stored ThemeColors values. The select methods first ask a with* helper for a new
 * selection, and only write it into the state through updateState when the helper returns
 * non-null. submitTheme uploads a local background when needed, saves both settings through the
 * repository and writes the response back into AccountManager.
 */
package app.renratec.bind.service.impl

import android.graphics.Color
import app.renratec.bind.R
import app.renratec.bind.exchange.oss.UploadHelper
import app.renratec.bind.repository.impl.ProfileRepository
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.response.ProfileSaveResponse
import app.renratec.bind.util.account.bean.UserInfoBean
import app.renratec.bind.util.account.bean.UserInfoBeanSetting
import json.MoshiHelper
import json.toJson
import db.ProfileDataSource
import ec.BaseViewModel
import ec.ResultWrapper
import gb.SetLoading
import gb.SetBubbleSelecting
import gb.SubmitDone
import gb.ThemeConfigState
import ka.ColorSelection
import kb.ThemeColors
import sb.AccountManager
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class ThemeConfigDiyServiceImpl : BaseViewModel<ThemeConfigState, Any>() {

    private val tag = "ThemeConfigDiyServiceImpl"
    private val repository: ProfileDataSource by lazy { ProfileRepository() }

    /**
     * Lets the start-up work in onPageCreate run only once for each instance.
     */
    val initialFlag = AtomicBoolean(true)

    /**
     * Stores the palette as parsed ARGB ints, so that hex strings written differently still match.
     * It is only assigned in createInitialState, and indexOfColor and withCustomColor need it to
     * be set first.
     */
    private lateinit var colorIntList: List<Int>

    override fun createInitialState(): ThemeConfigState {
        colorIntList = ThemeColors.colors().map {
            Color.parseColor(it)
        }
        // Gives -1 when the stored colour is blank or is not in the palette.
        val firstIndex = indexOfColor(ThemeColors.firstBubbleColor().value())
        val secondIndex = indexOfColor(ThemeColors.secondBubbleColor().value())
        val useDefaultBackground = ThemeColors.useDefaultBackground().value()
        // With the default background the URL starts empty, so submitTheme refuses to submit until
        // setBackgroundImage supplies a path.
        val backgroundUrl = if (useDefaultBackground) "" else account.setting.background ?: ""
        return ThemeConfigState(
            backgroundUrl = backgroundUrl,
            hasDefaultBackground = useDefaultBackground,
            bubbleFirst = ColorSelection(
                hex1 = ThemeColors.firstTextColor().value(),
                hex2 = ThemeColors.firstBubbleColor().value(),
                black = isSameColor(ThemeColors.firstTextColor().value(), "#FF000000"),
                index = firstIndex
            ),
            bubbleSecond = ColorSelection(
                hex1 = ThemeColors.secondTextColor().value(),
                hex2 = ThemeColors.secondBubbleColor().value(),
                black = isSameColor(ThemeColors.secondTextColor().value(), "#FF000000"),
                index = secondIndex
            )
        )
    }

    fun onPageCreate() {
        // 只在首次进入页面时执行
        if (initialFlag.get()) {
            initialFlag.set(false)
            // The loading event is sent only when the default background is in use. rightClick is
            // where loading is set back to false.
            if (uiState.value.hasDefaultBackground) {
                launchSetLoading(true)
            }
        }
    }

    fun rightClick() {
        launchSetLoading(false)
    }

    private fun launchSetLoading(loading: Boolean) = send {
        emitEvent(SetLoading(loading))
    }

    /**
     * Choosing any image turns off the default-background flag, so it is not restored later.
     */
    fun setBackgroundImage(path: String) {
        updateState {
            it.copy(
                backgroundUrl = path,
                hasDefaultBackground = false
            )
        }
    }

    fun selectBubbleColor(index: Int, isFirstBubble: Boolean) {
        // An index of -1 does not change any colour. It only emits SetBubbleSelecting for the
        // chosen bubble.
        if (index == -1) {
            send { emitEvent(SetBubbleSelecting(isFirstBubble)) }
            return
        }

        if (isFirstBubble) {
            withBubbleColor(uiState.value.bubbleFirst, index)?.also { intent ->
                updateState { it.copy(bubbleFirst = intent) }
            }
        } else {
            withBubbleColor(uiState.value.bubbleSecond, index)?.also { intent ->
                updateState { it.copy(bubbleSecond = intent) }
            }
        }
    }

    fun selectCustomColor(hex: String, isFirstBubble: Boolean) {
        if (isFirstBubble) {
            withCustomColor(uiState.value.bubbleFirst, hex)?.also { intent ->
                updateState { it.copy(bubbleFirst = intent) }
            }
        } else {
            withCustomColor(uiState.value.bubbleSecond, hex)?.also { intent ->
                updateState { it.copy(bubbleSecond = intent) }
            }
        }
    }

    fun selectTextColor(isBlackTextColor: Boolean, isFirstBubble: Boolean) {
        if (isFirstBubble){
            withTextColor(uiState.value.bubbleFirst, isBlackTextColor)?.also { intent ->
                updateState { it.copy(bubbleFirst = intent) }
            }
        } else {
            withTextColor(uiState.value.bubbleSecond, isBlackTextColor)?.also { intent ->
                updateState { it.copy(bubbleSecond = intent) }
            }
        }
    }

    fun submitTheme() {
        val url = uiState.value.backgroundUrl
        // Shows a toast and stops before any request when there is no background.
        if (url.isEmpty()) {
            showToast(R.string.theme_config_list_upload_bg_empty_bg_url)
            return
        }
        updateState { it.copy(submitStatus = ResultWrapper.Loading) }
        launchRequest(
            request = {
                // 本地图片先上传，已是网络地址则直接使用
                val backgroundUrl = if (url.startsWith("http")) {
                    url
                } else {
                    uploadHelper.uploadFile(File(url))
                }
                val firstSetting = UserInfoBeanSetting(
                    themeBackground = backgroundUrl,
                    themeBackgroundColor = null,
                    bubbleColor = uiState.value.bubbleFirst.hex2,
                    textColor = uiState.value.bubbleFirst.hex1,
                    themeId = -1
                )
                val secondSetting = UserInfoBeanSetting(
                    themeBackground = backgroundUrl,
                    themeBackgroundColor = null,
                    bubbleColor = uiState.value.bubbleSecond.hex2,
                    textColor = uiState.value.bubbleSecond.hex1,
                    themeId = -1
                )
                val request = ProfileSaveRequest(
                    setting = firstSetting,
                    partnerSetting = secondSetting
                )
                repository.saveProfile(request)
            },
            success = { response: ProfileSaveResponse ->
                val userInfo = MoshiHelper.fromJson<UserInfoBean>(response.toJson())
                AccountManager.instance.updateUserInfo(userInfo, false)
                updateState { it.copy(submitStatus = ResultWrapper.Idle) }
                sendEvent(SubmitDone)
            },
            failure = { _ ->
                updateState { it.copy(submitStatus = ResultWrapper.Idle) }
            }
        )
    }

    fun indexOfColor(color: String): Int {
        if (color.isBlank()) {
            return -1
        }
        return colorIntList.indexOf(Color.parseColor(color))
    }

    fun withBubbleColor(intent: ColorSelection, index: Int): ColorSelection? {
        // Picking the index that is already selected returns null, so nothing is updated.
        if (intent.index == index) {
            return null
        }
        // Reads the colour straight from ThemeColors.colors(), so index must be within that list.
        val color = ThemeColors.colors()[index]
        // Rejects a bubble colour equal to the current text colour. For example, with black text,
        // choosing a palette entry "#000000" shows the tip and returns null.
        if (isSameColor(color, intent.hex1)) {
            showToast(R.string.theme_config_diy_page_color_can_not_same_tips)
            return null
        }
        return intent.copy(hex2 = color, index = index)
    }

    fun withCustomColor(intent: ColorSelection, hexString: String): ColorSelection? {
        // Compares plain strings here, so "#ff0000" and "#FFFF0000" count as different and go on
        // to the next checks.
        if (intent.hex2 == hexString) {
            return null
        }
        if (isSameColor(hexString, intent.hex1)) {
            showToast(R.string.theme_config_diy_page_color_can_not_same_tips)
            return null
        }
        // Sets index to -1 when the custom colour is not in the palette.
        return intent.copy(hex2 = hexString, index = colorIntList.indexOf(Color.parseColor(hexString)))
    }

    fun withTextColor(intent: ColorSelection, isBlack: Boolean): ColorSelection? {
        // Only black or white text is possible. hex1 becomes "#FF000000" or "#FFFFFFFF" unless
        // that equals the bubble colour; for example, white text on a "#FFFFFF" bubble is refused.
        if (intent.black == isBlack) {
            return null
        }
        val color = if (isBlack) "#FF000000" else "#FFFFFFFF"
        if (isSameColor(color, intent.hex2)) {
            showToast(R.string.theme_config_diy_page_color_can_not_same_tips)
            return null
        }
        return intent.copy(hex1 = color, black = isBlack)
    }

    /**
     * Compares parsed ints, so "#000000" and "#FF000000" are equal because six-digit forms parse
     * as fully opaque. Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    fun isSameColor(hexColor1: String, hexColor2: String): Boolean {
        return Color.parseColor(hexColor1) == Color.parseColor(hexColor2)
    }

    lateinit var uploadHelper: UploadHelper

}
