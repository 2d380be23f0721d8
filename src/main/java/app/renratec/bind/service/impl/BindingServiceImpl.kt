/*
 * Keeps a BindingState in step with the store's server URL, token, phone number and verification
 * code, and handles the clicks on the configured binding functions: opening pages, sharing a
 * cached bitmap, copying a code and saving an image. A save click sends a SaveImageEvent. The load
 * result comes back through onImageResult, which either writes the bitmap to the gallery through
 * saveImage or ends the attempt. loadingState is the shared busy flag across these calls.
 * showSaving raises it, every end path of saveImage and onImageResult lowers it, and clickFunction
 * reads it to refuse overlapping saves.
 */
package app.renratec.bind.service.impl

import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.asFlow
import app.renratec.bind.R
import app.renratec.bind.exchange.config.bean.LoginActivityConfigBean
import base.BaseService
import base.openPage
import base.showLoading
import base.showToast
import cache.BitmapCache
import config.ConfigManager
import image.ImageLoadResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import share.ShareHelper
import state.BindingState
import state.SaveImageEvent
import util.BitmapUtils
import util.ClipboardUtils

class BindingServiceImpl: BaseService<BindingState, Any>() {

    private val TAG = "BindingServiceImpl"
    // 加载状态
    private val loadingState = MutableStateFlow(false)
    private val loadingFlow = loadingState.asStateFlow()
    // 预览下载图片
    private val imageState = MutableStateFlow<ImageLoadResult>(ImageLoadResult.Idle)
    /**
     * Holds the last ImageLoadResult passed to onImageResult and starts as Idle.
     */
    val imageFlow = imageState.asStateFlow()
    /**
     * Starts true; markFirstLaunchDone turns it false and nothing here sets it back.
     */
    private val firstLaunch = AtomicBoolean(true)

    init {
        // Each collectAndUpdate copies every emission of a source flow into the matching
        // BindingState field; phoneNum and verCode come from store LiveData converted with asFlow.
        collectAndUpdate(
            serverUrlFlow()
        ) { state, value -> state.copy(serverUrl = value) }
        collectAndUpdate(tokenFlow()) { state, value -> state.copy(token = value) }
        collectAndUpdate(store().phoneNum().liveData().asFlow()) { state, value -> state.copy(phoneNum = value) }
        collectAndUpdate(store().verCode().liveData().asFlow()) { state, value -> state.copy(verCode = value) }
    }

    fun showSaving(){
        // Raises the dialog and the busy flag together; the end paths of saveImage and
        // onImageResult clear both.
        showLoading(R.string.common_save_ing, true)
        loadingState.value = true
    }

    // 保存图片
    fun saveImage(bitmap: Bitmap?){
        // No bitmap means nothing to write. The dialog is closed and loadingState is cleared
        // here, so a running save lock is released on this path too.
        if (bitmap == null){
            // 关闭加载框
            showLoading(0, false)
            loadingState.value = false
            showToast(R.string.common_save_fail)
            return
        }
        // 保存
        launchTask {
            // PNG is lossless, so the quality value 75 has no effect; a null result means the
            // gallery write failed.
            val image = BitmapUtils.saveToGallery(bitmap, Bitmap.CompressFormat.PNG, 75)
            showLoading(0, false)
            if (image != null) {
                showToast(R.string.common_save_success)
            } else {
                showToast(R.string.common_save_fail)
            }
            // Cleared only after the write and toast finish, so save clicks stay blocked for the
            // whole write.
            loadingState.value = false
        }
    }

    // 预览图片加载结果
    fun onImageResult(bitmap: ImageLoadResult){
        // Stored before branching so imageFlow observers also see failed and idle results.
        imageState.value = bitmap
        if (bitmap is ImageLoadResult.Success){
            saveImage(bitmap.bitmap)
        }else{
            // Any result other than Success ends the save attempt without writing anything.
            loadingState.value = false
            showLoading(0, false)
        }
    }

    // 分享
    fun shareImage(){
        val token = store().shareText()
        // Shares whatever bitmap BitmapCache currently holds, with the store's share text; an
        // empty cache only shows a failure toast.
        val tmpBitmap = BitmapCache.current()
        if (tmpBitmap != null){
            ShareHelper.shareImage(tmpBitmap, token, false)
        }else{
            showToast(R.string.common_share_failed)
        }
    }

    // 跳转到绑定码搜索
    fun openCodeBindSearch() {
        val bundle = Bundle()
        // The same bindingSearchPage serves both modes: true here selects code binding, and false
        // in openPhoneBindSearch selects phone binding.
        bundle.putBoolean("is_code_bind", true)
        openPage(openPageName = "bindingSearchPage", bundle = bundle)
    }

    // 跳转到进行手机号绑定
    fun openPhoneBindSearch() {
        val bundle = Bundle()
        bundle.putBoolean("is_code_bind", false)
        openPage(openPageName = "bindingSearchPage", bundle = bundle)
    }

    // 打开扫描界面
    fun openScanPage() {
        openPage(openPageName = "bindingScanPage")
    }

    // 点击 Function 事件
    fun clickFunction(config: LoginActivityConfigBean){
        // A typeStr that matches none of these strings does nothing.
        when (config.typeStr) {
            "scan_to_bind" -> { openScanPage() } // 扫码绑定
            "code_to_bind" -> { openCodeBindSearch() } // 绑定码绑定
            "phone_to_bind" -> { openPhoneBindSearch() } // 手机号绑定
            "share_to_bind" -> { shareImage() } // 分享
            "save_to_bind" -> {
                // Rejects the click while a save is in progress, for example a second tap after
                // showSaving.
                if (loadingFlow.value) return
                launchTask { sendEvent(SaveImageEvent) }
            } // 保存图片
        }
    }

    // 复制
    fun copyText() {
        // The cast throws ClassCastException if the provider returns anything other than a String.
        val content = appComponent().bindInfo().codeProvider().invoke() as String
        ClipboardUtils.copy(content)
        showToast(R.string.common_copy_success)
    }

    override fun initialState(): BindingState {
        val functionList = ConfigManager.getInstance().getLoginConfigs()
        var bottomFunction = LoginActivityConfigBean()
        val remainingFunctions = mutableListOf<LoginActivityConfigBean>()
        // Example: configs [A, B, C] give bottomFunction A and functionList [B, C]; an empty list
        // gives a default bean and an empty list.
        if (functionList.isNotEmpty()){
            bottomFunction = functionList[0]
            // addAll copies the subList view, so the state does not share storage with the config
            // list.
            remainingFunctions.addAll(functionList.subList(1, functionList.size))
        }
        // Seeds the fields from the store's current values; the collectors started in init keep
        // them updated afterwards.
        return BindingState(
            serverUrl = store().serverUrl().value,
            token = store().token().value ,
            phoneNum = store().phoneNum().value,
            verCode = store().verCode().value,
            functionList = remainingFunctions,
            bottomFunction = bottomFunction
        )
    }

    fun getFirstLaunch(): AtomicBoolean {
        return firstLaunch
    }

    fun markFirstLaunchDone() {
        if (getFirstLaunch().get()) {
            getFirstLaunch().set(false)
        }
    }

    fun getLoadingFlow() = loadingFlow

}
