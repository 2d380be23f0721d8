package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.ChatThemeFacade
import app.facade.TipDialogFacade
import app.launch.ChatThemeServiceImpl
import app.renratec.bind.business.ibo.ChatThemeReportIBO
import app.renratec.bind.module.main.view.activity.MainChatConfig
import kotlinx.coroutines.launch
import ui.style.ChatAppearance

/** The chat background page's view model: the bubble colours it shows, and the background picked on it. */
class ThemeBgViewModel : ViewModel() {

    val myBubbleColor = MutableLiveData<String>()
    val myBubbleTextColor = MutableLiveData<String>()
    val taBubbleColor = MutableLiveData<String>()
    val taBubbleTextColor = MutableLiveData<String>()

    private var config: MainChatConfig = MainChatConfig.defaultConfig

    fun setConfig(config: MainChatConfig) {
        this.config = config
    }

    /**
     * A picked background becomes the chat theme of both partners, with the page's bubble colours: a local picture
     * is uploaded first; a failed upload leaves the theme as it was.
     */
    fun setBgPath(path: String) {
        viewModelScope.launch {
            val url = ChatThemeServiceImpl.resolveImageUrl(path)
            if (url.isNullOrBlank()) {
                TipDialogFacade.showTextTip("global_toast_saveFailed")
                return@launch
            }
            ChatThemeFacade.reportChatTheme(
                ChatThemeReportIBO(
                    bgPath = url,
                    selfBubbleColor = myBubbleColor.value ?: config.bubbleColor,
                    selfTextColor = myBubbleTextColor.value ?: config.textColor,
                    partnerBubbleColor = taBubbleColor.value.orEmpty(),
                    partnerTextColor = taBubbleTextColor.value.orEmpty(),
                    chatAppearance = ChatAppearance.System.value,
                    callback = null,
                )
            )
        }
    }
}
