/*
 * Loads, saves and resets the chat theme: a background image, bubble and text colors for both
 * sides, and an appearance value. load reads the stored feature state and resolves the background
 * for display, update turns a picked background into a remote path before reporting it, and reset
 * reports empty colors with the light appearance. Paths starting with "http" count as already
 * remote, and any other non-blank path goes through uploadFile.
 */
package app.launch

import enums.PageType

object ChatThemeServiceImpl {

    suspend fun load(): app.model2.ChatThemeLoad {
        app.bridge.ChatThemeFacade.clearThemeCache()
        val currentState = state.FeatureStateHolder.getState()
        // An empty bgPath becomes null and then falls back to "", so bgUrl is never null. The
        // stored value is kept as bgPath, while the resolved one becomes
        // bgURL.
        val bgUrl = currentState.bgPath.ifEmpty { null } ?: ""
        val uiBgPath = resolveBackground(bgUrl)
        return app.model2.ChatThemeLoad(
            bgURL = uiBgPath,
            bgPath = bgUrl,
            chatAppearance = currentState.chatAppearance,
            selfItem = createTheme(
                bubbleColor = currentState.selfBubbleColor,
                fontColor = currentState.selfTextColor,
            ),
            partnerItem = createTheme(
                bubbleColor = currentState.partnerBubbleColor,
                fontColor = currentState.partnerTextColor,
            ),
        )
    }

    /**
     * The argument order differs from the item's fields: bubbleColor comes first, and fontColor is
     * stored as textColor.
     */
    fun createTheme(bubbleColor: String, fontColor: String): app.model2.ChatThemeItem {
        return app.model2.ChatThemeItem(
            textColor = fontColor,
            bubbleColor = bubbleColor,
        )
    }

    /**
     * Blank paths give "". Paths starting with "http" are normalized and passed to downloadImage. Any
     * other path is returned unchanged.
     */
    suspend fun resolveBackground(bgPath: String): String {
        return when {
            app.bridge2.StringBridge.isBlankText(bgPath) -> ""
            app.bridge2.StringBridge.startsWithText(bgPath, "http", false) -> {
                val url = app.bridge.ChatFacade.normalizeUrl(bgPath)
                app.bridge.FileFacade.downloadImage(url, enums.ImageType.COMMON_IMAGE)
            }
            else -> bgPath
        }
    }

    suspend fun update(ibo: app.model.ChatThemeUpdate) {
        // Three cases are handled: blank input gives "" and reports no background, an http URL is
        // kept as already remote, and any other path is uploaded, with a failed upload turning
        // into "".
        val finalBgPath: String = when {
            app.bridge2.StringBridge.isBlankText(ibo.bgPath) -> ""
            app.bridge2.StringBridge.startsWithText(ibo.bgPath, "http", false) -> ibo.bgPath
            else -> uploadFile(ibo.bgPath) ?: ""
        }
        // A non-blank input that ended blank means the upload failed; for example, a local path
        // whose uploadFile returns null gives "", so a save-failed tip is shown and nothing is
        // reported. A blank input passes this check because clearing was asked for.
        if (!app.bridge2.StringBridge.isBlankText(ibo.bgPath) && app.bridge2.StringBridge.isBlankText(finalBgPath)) {
            app.facade.TipDialogFacade.showTextTip("global_toast_saveFailed")
            return
        }
        // Navigation back to the chat message page is left to the callback handed to the report
        // rather than done here.
        app.bridge.ChatThemeFacade.reportChatTheme(
            app.renratec.bind.business.ibo.ChatThemeReportIBO(
                bgPath = finalBgPath,
                selfBubbleColor = ibo.selfBubbleColor,
                selfTextColor = ibo.selfTextColor,
                partnerBubbleColor = ibo.partnerBubbleColor,
                partnerTextColor = ibo.partnerTextColor,
                chatAppearance = ibo.chatAppearance,
                callback = {
                    app.facade.NavigationFacade.navigateTo(PageType.CHAT_MESSAGE_PAGE, null)
                },
            )
        )
    }

    suspend fun reset() {
        // Every color goes out empty and the appearance as the Light value; bgPath "" matches what
        // update sends for a blank background.
        app.bridge.ChatThemeFacade.reportChatTheme(
            app.renratec.bind.business.ibo.ChatThemeReportIBO(
                bgPath = "",
                selfBubbleColor = "",
                selfTextColor = "",
                partnerBubbleColor = "",
                partnerTextColor = "",
                chatAppearance = ui.style.ChatAppearance.Light.value,
                callback = {
                    app.facade.NavigationFacade.navigateTo(PageType.CHAT_MESSAGE_PAGE, null)
                },
            )
        )
    }

    suspend fun resolveImageUrl(bgPath: String): String? {
        // Unlike update, this has no blank-path case, so a blank path goes to uploadFile.
        return if (app.bridge2.StringBridge.startsWithText(bgPath, "http", false)) {
            bgPath
        } else {
            uploadFile(bgPath)
        }
    }

    private suspend fun uploadFile(bgPath: String): String? {
        val isContentScheme = app.bridge2.StringBridge.startsWithText(bgPath, "content://", false)
        val isFileScheme = app.bridge2.StringBridge.startsWithText(bgPath, "file://", false)
        // Plain file paths pass their extension; content:// and file:// URIs are uploaded without one.
        val ext = if (app.bridge2.FileBridge.isFile(bgPath)) {
            app.bridge2.FileBridge.getFileName(bgPath)
        } else if (isContentScheme || isFileScheme) {
            null
        } else {
            return null
        }
        val remotePath = app.bridge.FileFacade.uploadFile(bgPath, enums.FileType.BACKGROUND, ext)
        // A blank remote path is mapped to null, so callers see a single failure value.
        if (app.bridge2.StringBridge.isBlankText(remotePath)) {
            return null
        }
        return remotePath
    }
}
