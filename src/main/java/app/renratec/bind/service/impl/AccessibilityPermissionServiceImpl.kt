/*
 * View model for an accessibility permission screen. The first page creation loads guide content
 * into state and, on API level N or higher, starts collecting dialog types from a service bridge
 * flow. The open button sends an Open intent on N or higher and otherwise shows a version-too-low
 * toast. State holds the first guide item's description, url and image flag, and a one-shot atomic
 * flag keeps setup from repeating.
 */
package app.renratec.bind.service.impl

import android.os.Build
import androidx.lifecycle.viewModelScope
import app.renratec.bind.R
import app.renratec.bind.repository.impl.AccessibilityRepositoryImpl
import app.renratec.bind.request.GuideAccessibilityRequest
import app.renratec.bind.response.PermissionInfoBean
import db.AccessibilityRepository
import ec.BaseViewModel
import ec.DialogIntents
import gb.AccessibilityIntent
import gb.AccessibilityState
import j7.ServiceBridge
import java.util.concurrent.atomic.AtomicBoolean
import rb.LogUtils
import kotlinx.coroutines.launch

class AccessibilityPermissionServiceImpl :
    BaseViewModel<AccessibilityState, AccessibilityIntent>() {

    private val tag = "AccessibilityPermissionServiceImpl"

    /**
     * Starts true and is cleared on the first onPageCreate, so later page creations skip the guide
     * request and the flow collection.
     */
    override val onceFlag = AtomicBoolean(true)

    private val repository: AccessibilityRepository by lazy {
        AccessibilityRepositoryImpl()
    }

    override fun createInitialState(): AccessibilityState {
        return AccessibilityState()
    }

    override fun onPageCreate() {
        if (onceFlag.get()) {
            onceFlag.set(false)
            requestGuideInfo()

            viewModelScope.launch {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    return@launch
                }
                // The received dialog type is only logged; every emission sends the same
                // DialogIntents.Show whatever its value.
                ServiceBridge.dialogTypeFlow().collect { dialogType ->

                    LogUtils.log("Received dialogType from MyAccessibilityManager: $dialogType")
                    sendDialog(DialogIntents.Show)
                }
            }
        }
    }

    override fun clickOpenButton() {
        launchSafely {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sendDialog(AccessibilityIntent.Open)
            } else {
                showToast(R.string.chat_version_too_low)
            }
        }
    }

    private fun requestGuideInfo() {
        launchRequest<AccessibilityState, List<PermissionInfoBean>, List<PermissionInfoBean>>(
            updateState = { state, block -> state.copy(request = block) },
            loadRequest = { repository.requestGuide(GuideAccessibilityRequest()) },
            action = { list ->
                list.firstOrNull()?.let { item ->
                    emitState {
                        // Only the first guide item is used; a null url is stored as an empty
                        // string.
                        copy(
                            desc = item.desc,
                            url = item.url ?: "",
                            isImage = item.isImageOrEmpty()
                        )
                    }
                } ?: run {
                    // An empty guide list reaches this branch and shows both a failure toast and
                    // the dialog.
                    showToast(R.string.common_request_failed)
                    sendDialog(DialogIntents.Show)
                }
            },
            showLoading = true,
        )
    }
}
