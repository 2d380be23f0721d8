package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.ChatThemeFacade
import app.renratec.bind.business.ibo.ChatThemeReportIBO
import kotlinx.coroutines.launch
import ui.style.ChatAppearance

/** The theme list's view model. */
class ThemeViewModel : ViewModel() {

    /** Resets the chat theme of both partners: no background and the default colours (reported to the server). */
    fun resetTheme(context: Context) {
        viewModelScope.launch {
            ChatThemeFacade.reportChatTheme(
                ChatThemeReportIBO(
                    bgPath = "",
                    selfBubbleColor = "",
                    selfTextColor = "",
                    partnerBubbleColor = "",
                    partnerTextColor = "",
                    chatAppearance = ChatAppearance.Light.value,
                    callback = null,
                )
            )
        }
    }
}
