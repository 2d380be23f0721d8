/*
 * Keeps the chat theme in FeatureStateHolder (background path, appearance, and bubble and text
 * colors for self and partner) in step with the settings that UserHolder reports. It saves user
 * edits through ProfileFacade and preloads a size-limited background Bitmap. On first access, init
 * applies the current settings and then observes UserHolder; updateState drops repeats, and
 * applyThemeSettings writes the new state and starts setPrepareBackgroundImage on AppEntry.scope.
 * That coroutine resolves, decodes and stores the image in this object's fields, then raises
 * preparedBgVersion so readers call getPreparedBitmap again. preparedBitmap and preparedBgPath are
 * shared by the preload, the clear and the read paths.
 */
package app.chat.business

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.bridge.FileFacade
import app.bridge.ChatFacade
import app.bridge.ProfileFacade
import app.bridge2.ColorBridge
import app.bridge2.DebugReportBridge
import app.bridge2.LayoutBridge
import app.bridge2.StringBridge
import app.facade.TipDialogFacade
import app.ibo.AccountProfile
import app.state2.ChatThemeState
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.ibo.ChatThemeReportIBO
import app.renratec.bind.repository.entity.UserSettingEntity
import enums.ImageType
import ui.style.ChatAppearance
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.FeatureStateHolder
import state.UserHolder

object ChatThemeBusinessImpl {

    /**
     * Decoded background kept for reuse; getPreparedBitmap hands it out only while preparedBgPath
     * still equals the state's bgPath.
     */
    private var preparedBitmap: Bitmap? = null

    /**
     * State bgPath that preparedBitmap was decoded from; empty when nothing is prepared.
     */
    private var preparedBgPath = ""

    /**
     * Serialized form of the last applied self setting, compared in updateState to skip repeated
     * emissions.
     */
    private var selfSettingKey = ""

    private var partnerSettingKey = ""

    /**
     * Longest allowed bitmap side: twice the longer screen side, clamped to 2048..4096. For
     * example, 1080x2400 gives 4800, capped to 4096; 720x1280 gives 2560, kept; 480x800 gives
     * 1600, raised to 2048.
     */
    private fun maxBitmapSize(): Int {
        val metrics = LayoutBridge.getScreenMetrics()
        return (maxOf(metrics.height, metrics.width) * 2).coerceIn(2048, 4096)
    }

    /**
     * Doubles the sample size until the longer side, integer-divided, fits the target. For
     * example, 6000x4000 with target 4096: 6000/1 is over, 6000/2=3000 fits, so the result is 2.
     * The result is always a power of two.
     */
    private fun calculateSampleSize(imageWidth: Int, imageHeight: Int, targetSizePx: Int): Int {
        var sampleSize = 1
        val maxDimension = maxOf(imageWidth, imageHeight)
        while (maxDimension / sampleSize > targetSizePx) {
            sampleSize *= 2
        }
        return sampleSize
    }

    // Returns true when a prepared image or path was present before clearing.
    fun clearPreparedImage(): Boolean {
        // Captured before the fields are reset so callers bump the version only when readers could
        // have seen an image or path.
        val shouldBumpVersion =
            preparedBitmap != null || !StringBridge.isBlankText(preparedBgPath)
        preparedBgPath = ""
        preparedBitmap = null
        return shouldBumpVersion
    }

    private fun isUriPath(bgPath: String): Boolean = bgPath.startsWith("/") || bgPath.startsWith("file://")

    private fun logEvent(message: String) {
        DebugReportBridge.writeLog("\u804a\u5929\u4e3b\u9898", "\u80cc\u666f\u56fe\u9884\u52a0\u8f7d", message)
    }

    /**
     * Backstop after sampling, which works only in powers of two and can leave a side above the
     * target. For example, 4200x2800 with target 4096 gives a ratio of about 0.975, so 4096x2730.
     * maxOf(1, ...) keeps very thin images from reaching zero width or height.
     */
    private fun scaleBitmap(image: Bitmap, targetSizePx: Int): Bitmap {
        val imageWidth = image.width
        val imageHeight = image.height
        val maxDimension = maxOf(imageWidth, imageHeight)
        if (maxDimension <= targetSizePx) {
            return image
        }
        val scaleRatio = targetSizePx.toFloat() / maxDimension
        val scaledWidth = maxOf(1, (imageWidth * scaleRatio).toInt())
        val scaledHeight = maxOf(1, (imageHeight * scaleRatio).toInt())
        val scaledBitmap = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true)
        // createScaledBitmap may return the same instance; recycling it then would destroy the
        // result, so only a distinct source is recycled.
        if (scaledBitmap != image) {
            image.recycle()
        }
        return scaledBitmap
    }

    /**
     * Local paths are returned without their file scheme; any other value is normalized and
     * downloaded through FileFacade, whose returned path is used. A blank result is handled by the
     * caller.
     */
    private suspend fun resolveLocalPath(bgPath: String): String {
        if (isUriPath(bgPath)) {
            return stripFilePrefix(bgPath)
        } else {
            val imgUrl = ChatFacade.normalizeUrl(bgPath)
            return FileFacade.downloadImage(
                imgUrl,
                ImageType.COMMON_IMAGE
            )
        }
    }

    /**
     * Two-pass decode on Dispatchers.Default. First it reads only the bounds to pick inSampleSize
     * without allocating pixels, then it decodes sampled and scales down to maxBitmapSize. It
     * returns null if either pass fails.
     */
    private suspend fun decodeBitmap(localPath: String): Bitmap? = withContext(Dispatchers.Default) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(localPath, bounds)
        // BitmapFactory leaves non-positive sizes when the file is missing or is not a decodable
        // image, so the full decode is skipped.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            val isRemotePath = StringBridge.startsWithText(localPath, "http", true)
            logEvent(
                "event:Bitmap\u8fb9\u754c\u89e3\u6790\u5931\u8d25, " +
                    "localPath:$localPath, isRemotePath:$isRemotePath, fileExists:${File(localPath).exists()}, " +
                    "width:${bounds.outWidth}, height:${bounds.outHeight}"
            )
            return@withContext null
        }
        val targetSizePx = maxBitmapSize()
        val sampleOptions = BitmapFactory.Options().apply {
            inSampleSize = calculateSampleSize(bounds.outWidth, bounds.outHeight, targetSizePx)
        }
        val sourceBitmap = BitmapFactory.decodeFile(localPath, sampleOptions)
        if (sourceBitmap == null) {
            logEvent(
                "event:Bitmap\u89e3\u7801\u5931\u8d25, " +
                    "localPath:$localPath, targetSizePx:$targetSizePx, sampleSize:${sampleOptions.inSampleSize}"
            )
            return@withContext null
        }
        val preparedBitmap = scaleBitmap(sourceBitmap, targetSizePx)
        logEvent(
            "event:Bitmap\u89e3\u7801\u6210\u529f, " +
                "localPath:$localPath, width:${preparedBitmap.width}, height:${preparedBitmap.height}, " +
                "memoryBytes:${preparedBitmap.byteCount}, targetSizePx:$targetSizePx, " +
                "sampleSize:${sampleOptions.inSampleSize}"
        )
        return@withContext preparedBitmap
    }

    private fun isLocalBackground(bgPath: String): Boolean = StringBridge.isNullOrEmptyText(bgPath)

    private fun stripFilePrefix(bgPath: String): String =
        if (bgPath.startsWith("file://")) bgPath.substring(7) else bgPath

    /**
     * Copies every theme field unchanged and only increments preparedBgVersion, signalling that
     * the prepared bitmap changed while the theme itself did not.
     */
    private fun bumpVersion() {
        val previousState = FeatureStateHolder.getState()
        FeatureStateHolder.setState(
            ChatThemeState(
                chatAppearance = previousState.chatAppearance,
                bgPath = previousState.bgPath,
                preparedBgVersion = previousState.preparedBgVersion + 1,
                selfBubbleColor = previousState.selfBubbleColor,
                selfTextColor = previousState.selfTextColor,
                partnerBubbleColor = previousState.partnerBubbleColor,
                partnerTextColor = previousState.partnerTextColor
            )
        )
    }

    /**
     * Entry point for a user edit. If all six theme fields already match the current state, the
     * callback runs without saving. Otherwise both settings are built from the same background and
     * appearance and saved.
     */
    suspend fun applyChatTheme(ibo: ChatThemeReportIBO) {
        if (!hasSettingChanged(ibo)) {
            ibo.callback?.invoke()
            return
        }
        reportSetting(
            selfSetting = createSelfSetting(
                bgPath = ibo.bgPath,
                bubbleColor = ibo.selfBubbleColor,
                textColor = ibo.selfTextColor,
                chatAppearance = ibo.chatAppearance
            ),
            partnerSetting = createPartnerSetting(
                bgPath = ibo.bgPath,
                bubbleColor = ibo.partnerBubbleColor,
                textColor = ibo.partnerTextColor,
                chatAppearance = ibo.chatAppearance
            ),
            ibo = ibo
        )
    }

    /**
     * Serializes both settings and returns early when both match the stored keys. The first call
     * always proceeds: even a null setting serializes to "||||", which differs from the initial
     * empty key.
     */
    private fun updateState(selfSetting: UserSettingEntity?, partnerSetting: UserSettingEntity?) {
        val latestSelfKey = serializeSetting(selfSetting)
        val latestPartnerKey = serializeSetting(partnerSetting)
        if (StringBridge.equalsText(selfSettingKey, latestSelfKey, false) &&
            StringBridge.equalsText(partnerSettingKey, latestPartnerKey, false)
        ) {
            return
        }
        selfSettingKey = latestSelfKey
        partnerSettingKey = latestPartnerKey
        applyThemeSettings(selfSetting, partnerSetting)
    }

    /**
     * Compares the request against FeatureStateHolder's state rather than the stored settings. The
     * five string fields go through StringBridge.equalsText, and appearance is compared as an Int.
     */
    private fun hasSettingChanged(ibo: ChatThemeReportIBO): Boolean {
        val previousState = FeatureStateHolder.getState()
        val hasBgChanged = !StringBridge.equalsText(previousState.bgPath, ibo.bgPath, false)
        val hasSelfBubbleColorChanged =
            !StringBridge.equalsText(previousState.selfBubbleColor, ibo.selfBubbleColor, false)
        val hasSelfTextColorChanged =
            !StringBridge.equalsText(previousState.selfTextColor, ibo.selfTextColor, false)
        val hasPartnerBubbleColorChanged =
            !StringBridge.equalsText(previousState.partnerBubbleColor, ibo.partnerBubbleColor, false)
        val hasPartnerTextColorChanged =
            !StringBridge.equalsText(previousState.partnerTextColor, ibo.partnerTextColor, false)
        val hasChatAppearanceChanged = previousState.chatAppearance != ibo.chatAppearance
        return (hasBgChanged || hasSelfBubbleColorChanged || hasSelfTextColorChanged ||
            hasPartnerBubbleColorChanged || hasPartnerTextColorChanged || hasChatAppearanceChanged)
    }

    private suspend fun reportSetting(
        selfSetting: UserSettingEntity?,
        partnerSetting: UserSettingEntity?,
        ibo: ChatThemeReportIBO
    ) {
        // The partner's settings are sent as coupleSetting on the saved profile.
        val accountProfile = AccountProfile(selfSetting = selfSetting, coupleSetting = partnerSetting)

        val response = ProfileFacade.saveProfile(accountProfile)
        if (!response.success) {
            // A missing server message falls back to the "global_toast_saveFailed" text, and the
            // callback is then skipped.
            val message = if (StringBridge.isNullOrEmptyText(response.message)) {
                "global_toast_saveFailed"
            } else {
                response.message.orEmpty()
            }
            TipDialogFacade.showTextTip(message)
            return
        }
        ibo.callback?.invoke()
    }

    /**
     * Turns raw settings into state: a null or empty background becomes "", appearance comes from
     * resolveAppearance, and each empty color falls back to a ColorBridge default.
     */
    private fun applyThemeSettings(selfSetting: UserSettingEntity?, partnerSetting: UserSettingEntity?) {
        val bgPath = selfSetting?.imMsgBackgroundUrl?.ifEmpty { null }.orEmpty()
        val chatAppearance = resolveAppearance(bgPath, selfSetting?.chatAppearance)
        val selfBubbleColor =
            selfSetting?.imMsgBubbleColor.orEmpty().ifEmpty {
                ColorBridge.resolveColorName("chatMessage_bubble_lightBlue").orEmpty()
            }
        val selfTextColor =
            selfSetting?.imMsgColor.orEmpty().ifEmpty {
                ColorBridge.resolveColorName("global_color_black_100").orEmpty()
            }
        val partnerBubbleColor =
            partnerSetting?.imMsgBubbleColor.orEmpty().ifEmpty {
                ColorBridge.resolveColorName("chatpage_bubble_fill_grey").orEmpty()
            }
        val partnerTextColor =
            partnerSetting?.imMsgColor.orEmpty().ifEmpty {
                ColorBridge.resolveColorName("global_color_black_100").orEmpty()
            }
        // The current preparedBgVersion is carried over so writing new theme fields does not reset
        // the counter readers follow.
        val preparedBgVersion = FeatureStateHolder.getState().preparedBgVersion
        FeatureStateHolder.setState(
            ChatThemeState(
                chatAppearance = chatAppearance,
                bgPath = bgPath,
                preparedBgVersion = preparedBgVersion,
                selfBubbleColor = selfBubbleColor,
                selfTextColor = selfTextColor,
                partnerBubbleColor = partnerBubbleColor,
                partnerTextColor = partnerTextColor
            )
        )
        // The preload runs after the state write, so it reads the new bgPath from
        // FeatureStateHolder.
        AppEntry.scope.launch(Dispatchers.Default) {
            setPrepareBackgroundImage()
        }
    }

    private fun createSelfSetting(
        bgPath: String,
        bubbleColor: String,
        textColor: String,
        chatAppearance: Int
    ): UserSettingEntity {
        // imBackgroundSelectedId is 0 when StringBridge reports bgPath null or empty, otherwise
        // -1.
        val imgType = if (isLocalBackground(bgPath)) 0 else -1
        return UserSettingEntity(
            imMsgBackgroundUrl = bgPath,
            imMsgBubbleColor = bubbleColor,
            imMsgColor = textColor,
            imBackgroundSelectedId = imgType,
            chatAppearance = chatAppearance
        )
    }

    /**
     * Builds the same fields as createSelfSetting and is used for the partner's copy of the theme.
     */
    private fun createPartnerSetting(
        bgPath: String,
        bubbleColor: String,
        textColor: String,
        chatAppearance: Int
    ): UserSettingEntity {
        val imgType = if (isLocalBackground(bgPath)) 0 else -1
        return UserSettingEntity(
            imMsgBackgroundUrl = bgPath,
            imMsgBubbleColor = bubbleColor,
            imMsgColor = textColor,
            imBackgroundSelectedId = imgType,
            chatAppearance = chatAppearance
        )
    }

    // A custom background forces dark appearance unless an explicit non-system appearance is set.
    private fun resolveAppearance(bgPath: String, rawChatAppearance: Int?): Int {
        // For example, a non-blank background with a null or System appearance gives Dark; no
        // background with System gives Light; any other explicit value, such as Light over a
        // background, is kept.
        if (!StringBridge.isBlankText(bgPath) &&
            (rawChatAppearance == null || rawChatAppearance == ChatAppearance.System.value)
        ) {
            return ChatAppearance.Dark.value
        }
        if (rawChatAppearance == null || rawChatAppearance == ChatAppearance.System.value) {
            return ChatAppearance.Light.value
        }
        return rawChatAppearance
    }

    /**
     * Five fields joined with "|", e.g. "url|color1|color2|-1|2". Nulls become empty parts, so a
     * null setting yields "||||".
     */
    private fun serializeSetting(setting: UserSettingEntity?): String =
        listOf(
            setting?.imMsgBackgroundUrl.orEmpty(),
            setting?.imMsgBubbleColor.orEmpty(),
            setting?.imMsgColor.orEmpty(),
            setting?.imBackgroundSelectedId?.toString().orEmpty(),
            setting?.chatAppearance?.toString().orEmpty()
        ).joinToString(separator = "|")

    /**
     * Snapshots bgPath first. Every later state check compares against this snapshot to detect a
     * newer theme arriving during the download or decode.
     */
    suspend fun setPrepareBackgroundImage() {
        var prepareBgPath = FeatureStateHolder.getState().bgPath
        if (StringBridge.isBlankText(prepareBgPath)) {
            logEvent("event:\u80cc\u666f\u5730\u5740\u4e3a\u7a7a\uff0c\u6e05\u7a7a\u9884\u52a0\u8f7d\u80cc\u666f")
            if (clearPreparedImage()) {
                bumpVersion()
            }
            return
        }
        // Skips work when a bitmap for this exact path is already held.
        if (preparedBitmap != null && StringBridge.equalsText(preparedBgPath, prepareBgPath, false)) {
            logEvent("event:\u590d\u7528\u5df2\u9884\u52a0\u8f7d\u80cc\u666f, bgPath:$prepareBgPath")
            return
        }
        val localPath = resolveLocalPath(prepareBgPath)
        logEvent(
            "event:\u89e3\u6790\u80cc\u666f\u672c\u5730\u8def\u5f84\u5b8c\u6210, " +
                "bgPath:$prepareBgPath, localPath:$localPath, " +
                "isRemotePath:${StringBridge.startsWithText(localPath, "http", true)}, " +
                "fileExists:${File(localPath).exists()}"
        )
        if (StringBridge.isBlankText(localPath)) {
            logEvent("event:\u80cc\u666f\u672c\u5730\u8def\u5f84\u4e3a\u7a7a, bgPath:$prepareBgPath")
            // The prepared image is cleared only if the state still points at this path, so a
            // newer preload's result is left alone.
            if (StringBridge.equalsText(FeatureStateHolder.getState().bgPath, prepareBgPath, false) &&
                clearPreparedImage()
            ) {
                bumpVersion()
            }
            return
        }
        val imgBitmap = decodeBitmap(localPath)
        // Checked after the slow decode. If bgPath changed meanwhile, this result is dropped
        // without touching the fields or the version.
        if (!StringBridge.equalsText(FeatureStateHolder.getState().bgPath, prepareBgPath, false)) {
            logEvent(
                "event:\u80cc\u666f\u5730\u5740\u5df2\u53d8\u5316\uff0c\u4e22\u5f03\u672c\u6b21\u9884\u52a0\u8f7d\u7ed3\u679c, " +
                    "prepareBgPath:$prepareBgPath, currentBgPath:${FeatureStateHolder.getState().bgPath}"
            )
            return
        }
        if (imgBitmap == null) {
            logEvent(
                "event:\u80cc\u666f\u56fe\u7247\u521b\u5efa\u5931\u8d25, " +
                    "bgPath:$prepareBgPath, localPath:$localPath, " +
                    "isRemotePath:${StringBridge.startsWithText(localPath, "http", true)}, " +
                    "fileExists:${File(localPath).exists()}"
            )
            if (clearPreparedImage()) {
                bumpVersion()
            }
            return
        }
        // Its return value is ignored because the version is bumped below in any case.
        clearPreparedImage()
        preparedBgPath = prepareBgPath
        preparedBitmap = imgBitmap
        logEvent(
            "event:\u80cc\u666f\u56fe\u7247\u9884\u52a0\u8f7d\u6210\u529f, bgPath:$prepareBgPath, localPath:$localPath"
        )
        bumpVersion()
    }

    /**
     * Runs once, on first access to the object: it applies the settings UserHolder already holds,
     * then reapplies them on each reported user state.
     */
    init {
        updateState(UserHolder.selfSetting, UserHolder.partnerSetting)
        UserHolder.observe { userState ->
            updateState(
                selfSetting = userState.profile?.selfSetting,
                partnerSetting = userState.profile?.coupleSetting
            )
        }
    }

    /**
     * Returns the bitmap only when bgPath is non-blank and equal to preparedBgPath. Each null case
     * logs which check failed.
     */
    fun getPreparedBitmap(): Bitmap? {
        val bgPath = FeatureStateHolder.getState().bgPath
        if (StringBridge.isBlankText(bgPath)) {
            logEvent(
                "event:\u8bfb\u53d6\u9884\u52a0\u8f7d\u80cc\u666f\u5931\u8d25, reason:\u80cc\u666f\u5730\u5740\u4e3a\u7a7a, " +
                    "preparedPath:$preparedBgPath, hasPreparedImage:${preparedBitmap != null}"
            )
            return null
        }
        if (!StringBridge.equalsText(preparedBgPath, bgPath, false)) {
            logEvent(
                "event:\u8bfb\u53d6\u9884\u52a0\u8f7d\u80cc\u666f\u5931\u8d25, reason:\u80cc\u666f\u5730\u5740\u4e0d\u4e00\u81f4, " +
                    "bgPath:$bgPath, preparedPath:$preparedBgPath, hasPreparedImage:${preparedBitmap != null}"
            )
            return null
        }
        return preparedBitmap ?: null.also {
            logEvent(
                "event:\u8bfb\u53d6\u9884\u52a0\u8f7d\u80cc\u666f\u5931\u8d25, reason:\u9884\u52a0\u8f7d\u56fe\u7247\u4e3a\u7a7a, " +
                    "bgPath:$bgPath, preparedPath:$preparedBgPath"
            )
        }
    }

    fun onCleared() {
    }

}
