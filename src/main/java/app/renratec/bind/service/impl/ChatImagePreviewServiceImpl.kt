/*
 * Prepares a full-screen image preview from a Bundle and saves the current image to the gallery.
 * initFromBundle decodes the JSON content either as chat image messages or as plain URL strings.
 * Chat messages are kept in images for later high-resolution lookups. downloadImage sets
 * saveStatus to Loading and emits a DownloadImageEvent carrying the high-resolution URL. The
 * loaded Drawable returns through saveImage, which writes it out. Every end path sets saveStatus
 * back to Idle, either directly on success or through showFailedToast on failure.
 */
package app.renratec.bind.service.impl

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import app.renratec.bind.R
import app.renratec.bind.entity.MessageContent
import app.renratec.bind.singleton.ChatRepository
import base.BaseService
import base.ResultWrapper
import base.showToast
import json.JsonHelper
import json.TypeReference
import state.ChatImagePreviewState
import state.DownloadImageEvent
import util.BitmapUtils
import java.util.concurrent.atomic.AtomicBoolean

class ChatImagePreviewServiceImpl : BaseService<ChatImagePreviewState, Any>() {

    private val TAG = "ChatImagePreviewServiceImpl"

    private val firstLaunch = AtomicBoolean(true)

    /**
     * Filled only by the chat branch of initFromBundle; in URL-list mode it stays empty, so
     * downloadImage shows the null-URL toast.
     */
    private var images: List<MessageContent.Image> = emptyList()

    override fun initialState(): ChatImagePreviewState {
        return ChatImagePreviewState()
    }

    /** 下载当前图片 */
    fun downloadImage(index: Int) {
        if (images.isEmpty()) {
            showFailedToast(R.string.chat_image_preview_null_url_tips)
            return
        }
        // index must lie within images; an out-of-range value throws IndexOutOfBoundsException.
        val model = images[index]
        val highImageUrl = ChatRepository.getHighImageUrl(model)
        if (highImageUrl.isEmpty()) {
            showFailedToast(R.string.chat_image_preview_null_url_tips)
            return
        }
        // Loading marks a pending save until saveImage or showFailedToast sets it back to Idle.
        updateState { it.copy(saveStatus = ResultWrapper.Loading) }
        launchTask { sendEvent(DownloadImageEvent(url = highImageUrl)) }
    }

    /** 清空保存状态并提示用户 */
    fun showFailedToast(errorMsgResId: Int) {
        // Every failure route passes through here, so saveStatus does not stay Loading after an
        // error.
        updateState { it.copy(saveStatus = ResultWrapper.Idle) }
        showToast(errorMsgResId)
    }

    /**
     * 首次启动标记
     */
    fun getFirstLaunch(): AtomicBoolean {
        return firstLaunch
    }

    fun markFirstLaunchDone() {
        if (firstLaunch.get()) {
            firstLaunch.set(false)
        }
    }

    fun saveImage(drawable: Drawable?) {
        // Only a BitmapDrawable yields a bitmap; null or any other drawable type leads to the
        // download-failed toast.
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        if (bitmap == null) {
            showFailedToast(R.string.chat_image_preview_download_failed)
            return
        }
        launchTask {
            // quality 100 has no effect on PNG output, which is lossless.
            val imageUri = BitmapUtils.saveToGallery(
                bitmap = bitmap,
                format = Bitmap.CompressFormat.PNG,
                quality = 100
            )
            if (imageUri != null) {
                updateState { it.copy(saveStatus = ResultWrapper.Idle) }
                showToast(R.string.chat_image_preview_save_success)
            } else {
                showFailedToast(R.string.chat_image_preview_save_error)
            }
        }
    }

    /**
     * 根据入口传入的 Bundle 初始化界面数据。
     * - from_chat = true：解析图片消息列表并生成展示 URL。
     * - from_chat = false：直接解析 URL 列表。
     */
    fun initFromBundle(bundle: Bundle?) {
        // A missing bundle or key defaults to chat mode and index 0.
        val fromChat = bundle?.getBoolean("from_chat", true) ?: true
        val index = bundle?.getInt("index", 0) ?: 0
        val content = bundle?.getString("content")

        // Null or empty content stops before parsing; only saveStatus is reset to Idle.
        if (content.isNullOrEmpty()) {
            showFailedToast(R.string.chat_image_preview_failed)
            return
        }
        // 根据来源加载相应资源
        if (fromChat) {
            // The anonymous TypeReference subclass captures the generic list type for Moshi;
            // malformed JSON throws from fromJson rather than reaching the empty check.
            val typeToken = object : TypeReference<List<MessageContent.Image>>() {}.type
            val adapter = JsonHelper.moshi.adapter<List<MessageContent.Image>>(typeToken)
            val imageList = adapter.fromJson(content)
            if (imageList.isNullOrEmpty()) {
                showFailedToast(R.string.chat_image_preview_failed)
                return
            }
            images = imageList
            // Display URLs come from getImageUrl with true, while downloadImage looks up
            // getHighImageUrl for the same message.
            val urls = imageList.map { ChatRepository.getImageUrl(it, true) }
            // isState records the source, true here and false for URL lists; currentIndex is not
            // clamped to the list size.
            updateState { it.copy(isState = true, imageUrls = urls, currentIndex = index) }
        } else {
            val typeToken = object : TypeReference<List<String>>() {}.type
            val adapter = JsonHelper.moshi.adapter<List<String>>(typeToken)
            val imageList = adapter.fromJson(content)
            if (imageList.isNullOrEmpty()) {
                showFailedToast(R.string.chat_image_preview_failed)
                return
            }
            // URL strings are shown exactly as given, and images is left unchanged.
            updateState { it.copy(isState = false, imageUrls = imageList, currentIndex = index) }
        }
    }

}
