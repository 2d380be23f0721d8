/*
 * Holds the editable chat-theme state for one screen and moves it between the theme service,
 * colour pickers and an image picker. A single ChatBubbleStyleState instance, model, is changed in
 * place. load() fetches the stored theme off the main thread and copies it in. The picker methods
 * snapshot model, then preview, confirm or roll back colours, and onSave() sends the colour,
 * background and appearance fields back through ReportFacade. The flags showStatus and showSender
 * together choose which of four colour fields a pick targets, and a pick is expected to start with
 * onColorPickerOpened or onTextColorPickStart.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.renratec.bind.app.AppEntry
import app.facade.DialogFacade
import app.facade.ImagePickerFacade
import app.facade.TipDialogFacade
import app.facade.ToastFacade
import app.facade2.ReportFacade
import app.home.map.ChatBubbleStyleState
import app.model.ChatThemeUpdate
import app.model2.ChatThemeLoad
import app.bridge2.ColorBridge
import app.bridge2.LayoutBridge
import params.ImageUploadParams
import ui.style.ChatAppearance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.round

class ChatThemeViewModelImpl : ViewModel() {
    /**
     * Sequence number for loads: load() captures the incremented value and applies its result only
     * if nothing has bumped it since. For example, with loads 1 and 2 in flight, a result of 1
     * that arrives last is dropped.
     */
    private var loadCounter: Int = 0
    /**
     * Copy taken when a picker opens; null means there is nothing to roll back, and both confirm
     * and cancel clear it.
     */
    private var savedModel: ChatBubbleStyleState? = null
    /**
     * Stops onSave from starting a second update while one is still running.
     */
    private var isSaving = false

    companion object

    val model: ChatBubbleStyleState = ChatBubbleStyleState()

    /** 显示恢复默认配置的确认对话框 */
    suspend fun onResetClick() {
        // Only the confirm callback acts, asking ReportFacade to reset the theme; the cancel
        // callback does nothing, and model is not reloaded here.
        DialogFacade.showConfirm(
            "global_dialog_tips",
            "ChatTheme_RestoreConfirmation",
            "global_button_confirm",
            "global_button_cancel",
            { ReportFacade.resetChatTheme() },
            {},
            true
        )
    }

    fun onPageShown() { }

    fun onPageHidden() { }

    /**
     * 开始取色前，保存取色前的展示效果
     */
    fun onColorPickerOpened(){
        this.saveModelSnapshot()
        // showStatus false routes later previews and confirms to the bubble colour fields, and
        // showTimestamp marks a pick in progress.
        this.model.showStatus = false
        this.model.showTimestamp = true
    }

    fun enableSave(){
        this.model.showAvatar = true
    }

    fun disableSave(){
        this.model.showAvatar = false
    }

    fun onThemeToggled(isLight:Boolean){
        // Changing the appearance also sets showAvatar back to false through disableSave.
        this.model.themeMode = if (isLight) ChatAppearance.Light.value else ChatAppearance.Dark.value
        this.disableSave()
    }

    fun setSaveEnabled(isEnabled:Boolean) {
        // showSender decides whether picks read and write the self fields (true) or the partner
        // fields (false).
        this.model.showSender = isEnabled
    }

    /**
     * 开始选取字体颜色时，调用该方法，保存取色前的展示效果
     */
    fun onTextColorPickStart(){
        this.saveModelSnapshot()
        // showStatus true routes picks to the text colour fields instead of the bubble ones.
        this.model.showStatus = true
        this.model.showTimestamp = true
    }


    suspend fun onColorPickPreview(hex: String) {
        // Previews skip the similarity check; cancelColorPick can undo them from the snapshot.
        this.applyColorHex(hex)
    }

    /** 颜色选择确认 */
    suspend fun onColorPickConfirm(hex: String) {
        // A text colour is checked against the bubble colour of the same side, and a bubble colour
        // against the text colour. A pick that is too similar shows a tip and returns early,
        // leaving the snapshot and picker flags as they were so the user can choose again.
        val isSimilar = if (this.model.showStatus) {
            this.canConfirmTextColorByHex(hex)
        } else {
            this.canConfirmBubbleColorByHex(hex)
        }
        if (!isSimilar) return
        this.applyColorHex(hex)
        this.clearSavedModel()
        this.model.showTimestamp = false
    }

    /** 取消颜色选择 */
    fun cancelColorPick() {
        // Only the four colour fields come back; themeMode, the flags and the background stay as
        // they are. Without a snapshot nothing is restored, but the pick is still closed.
        this.restoreSavedModel()
        this.model.showTimestamp = false
    }

    /** 重新加载主题配置 */
    suspend fun onLoadRequested() {
        this.load()
    }

    /** 点击照片按钮 */
    suspend fun onBackgroundPhotoClick() {
        // Runs in the app-wide scope on IO, so this function returns before any image is chosen.
        AppEntry.scope.launch(Dispatchers.IO) {
            ImagePickerFacade.pickImage(
                false,
                { item ->
                    val bubbleScale = computeBubbleScale()
                    // The result key from processing goes to previewColor, and the last argument
                    // is 1.0f only when a scale could be computed.
                    ImagePickerFacade.processSource(
                        ImageUploadParams(
                            item.localPath,
                            { r2key ->
                                previewColor(r2key)
                            },
                            null,
                            null,
                            bubbleScale,
                            if (bubbleScale != null) 1.0f else null
                        )
                    )
                },
                null,
                null,
                null
            )
        }
    }

    /**
     * Copies field by field into the existing instance rather than replacing model, which is a
     * val, so anything holding that instance sees the new values.
     */
    private fun applyModel(model: ChatBubbleStyleState) {
        this.model.nickname = model.nickname
        this.model.avatarUrl = model.avatarUrl
        this.model.themeMode = model.themeMode
        this.model.bubbleColor = model.bubbleColor
        this.model.textColor = model.textColor
        this.model.bubbleFill = model.bubbleFill
        this.model.subtitleColor = model.subtitleColor
        this.model.showSender = model.showSender
        this.model.showTimestamp = model.showTimestamp
        this.model.showStatus = model.showStatus
        this.model.showAvatar = model.showAvatar
    }

    private fun computeBubbleScale(): Float? {
        val metrics = LayoutBridge.getScreenMetrics()
        // A zero or negative dimension yields null instead of dividing by zero.
        if (metrics.height <= 0 || metrics.width <= 0) return null
        val ratio = metrics.height.toFloat() / metrics.width.toFloat()
        // Height over width rounded to two decimals: for 2400x1080 the ratio is 2.2222,
        // round(222.22) gives 222, and the result is 2.22.
        return round(ratio * 100f) / 100f
    }

    private suspend fun initModel() : ChatBubbleStyleState {
        return toModel(ReportFacade.loadChatTheme())
    }

    private fun load() {
        val seq = ++this.loadCounter
        AppEntry.scope.launch(Dispatchers.IO) {
            val newModel = this@ChatThemeViewModelImpl.initModel()
            AppEntry.scope.launch(Dispatchers.Main) {
                // A newer load or a previewColor call since this load started makes its result
                // stale, so the result is discarded.
                if (seq != this@ChatThemeViewModelImpl.loadCounter) return@launch
                this@ChatThemeViewModelImpl.applyModel(newModel)
            }
        }
    }

    private suspend fun canConfirmBubbleColorByHex(color: String): Boolean {
        // The bubble pick is compared with the text colour of the side that showSender selects.
        val selectedColor: String = if (this.model.showSender) this.model.textColor else this.model.subtitleColor
        if (ColorBridge.isColorSimilar(color, selectedColor, null)) {
            TipDialogFacade.showTextTip("ChatTheme_SimilarColorTips")
            return false
        }
        return true
    }

    private suspend fun canConfirmTextColorByHex(color: String): Boolean {
        val selectedColor: String = if (this.model.showSender) this.model.bubbleColor else this.model.bubbleFill
        if (ColorBridge.isColorSimilar(color, selectedColor, null)) {
            TipDialogFacade.showTextTip("ChatTheme_SimilarColorTips")
            return false
        }
        return true
    }

    /**
     * showStatus chooses text or bubble, then showSender chooses self or partner; for example,
     * showStatus false with showSender true writes bubbleColor.
     */
    private fun applyColorHex(color: String) {
        if (this.model.showStatus) {
            this.applyTextHex(color)
        } else {
            this.applyPreviewHex(color)
        }
    }

    private fun applyPreviewHex(color: String) {
        if (this.model.showSender) {
            this.model.bubbleColor = color
        } else {
            this.model.bubbleFill = color
        }
    }

    private fun applyTextHex(color: String) {
        if (this.model.showSender) {
            this.model.textColor = color
        } else {
            this.model.subtitleColor = color
        }
    }

    private fun previewColor(colorName:String) {
        // Bumping the counter makes any load still in flight discard its result, so that result
        // cannot overwrite the new background.
        this.loadCounter++
        this.model.themeMode = ChatAppearance.Dark.value
        val displayColor = colorName
        // The same key goes into nickname and avatarUrl, which toModel fills from bgURL and
        // bgPath, and onSave sends avatarUrl as bgPath.
        this.model.nickname = displayColor
        this.model.avatarUrl = displayColor
    }

    /** 获取当前选中的颜色 */
    fun getDisplayColor(): String {
        val color = if (this.model.showStatus) {
            if (this.model.showSender) this.model.textColor else this.model.subtitleColor
        } else {
            if (this.model.showSender) this.model.bubbleColor else this.model.bubbleFill
        }
        // Falls back to the raw value when ColorBridge returns no name for it.
        return ColorBridge.resolveColorName(color) ?: color
    }

    suspend fun onSave() {
        if (isSaving) return
        isSaving = true
        ToastFacade.showLoading(null, null)
        // finally clears the guard and hides the loading toast even if the update throws; the
        // exception still reaches the caller.
        try {
            // nickname is not sent, and neither are the showSender, showStatus, showTimestamp or
            // showAvatar flags.
            ReportFacade.updateChatTheme(ChatThemeUpdate(
                bgPath = this.model.avatarUrl,
                selfBubbleColor = this.model.bubbleColor,
                selfTextColor = this.model.textColor,
                partnerBubbleColor = this.model.bubbleFill,
                partnerTextColor = this.model.subtitleColor,
                chatAppearance = this.model.themeMode,
            ))
        } finally {
            isSaving = false
            ToastFacade.hideLoading()
        }
    }

    private fun saveModelSnapshot() {
        this.savedModel = copyModel(this.model)
    }

    private fun restoreSavedModel() {
        val saved = this.savedModel ?: return
        this.model.bubbleColor = saved.bubbleColor
        this.model.textColor = saved.textColor
        this.model.bubbleFill = saved.bubbleFill
        this.model.subtitleColor = saved.subtitleColor
        this.clearSavedModel()
    }

    private fun clearSavedModel() {
        this.savedModel = null
    }

    /**
     * Builds a separate instance holding the same eleven fields that applyModel copies, so later
     * edits to model leave the snapshot untouched.
     */
    private fun copyModel(model: ChatBubbleStyleState): ChatBubbleStyleState {
        val copy = ChatBubbleStyleState()
        copy.nickname = model.nickname
        copy.avatarUrl = model.avatarUrl
        copy.themeMode = model.themeMode
        copy.bubbleColor = model.bubbleColor
        copy.textColor = model.textColor
        copy.bubbleFill = model.bubbleFill
        copy.subtitleColor = model.subtitleColor
        copy.showSender = model.showSender
        copy.showTimestamp = model.showTimestamp
        copy.showStatus = model.showStatus
        copy.showAvatar = model.showAvatar
        return copy
    }

    /**
     * Maps selfItem to bubbleColor and textColor, and partnerItem to bubbleFill and subtitleColor.
     * showSender is forced false, so the partner side is selected after a load. The other flags
     * keep a fresh ChatBubbleStyleState's values, and applyModel copies those flags over the
     * current ones too.
     */
    private fun toModel(state: ChatThemeLoad): ChatBubbleStyleState {
        val model = ChatBubbleStyleState()
        model.nickname = state.bgURL
        model.avatarUrl = state.bgPath
        model.themeMode = state.chatAppearance
        model.bubbleColor = state.selfItem.bubbleColor
        model.textColor = state.selfItem.textColor
        model.bubbleFill = state.partnerItem.bubbleColor
        model.subtitleColor = state.partnerItem.textColor
        model.showSender = false
        return model
    }
}
