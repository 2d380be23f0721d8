/*
 * Runs the floating-window permission page as a view model over PermissionState. On API 23 and up
 * the open button dispatches an overlay intent; older devices get a version toast instead. Guide
 * notices load once on first resume, and the FLOAT_COVER entry fills desc, url and image state. If
 * that entry is missing, the page toasts a failure and dispatches a refresh.
 */
package app.renratec.bind.service.impl

import android.os.Build
import app.renratec.bind.R
import app.renratec.bind.repository.impl.GuideRepositoryImpl
import app.renratec.bind.request.GuideNoticeRequest
import app.renratec.bind.singleton.PermissionStatusSingleton
import db.GuideRepository
import ec.BaseViewModel
import ec.CommonIntent
import ec.showToast
import gb.OpenOverlayIntent
import gb.PermissionState
import i7.FloatWindowType
import java.util.concurrent.atomic.AtomicBoolean

internal class FloatWindowPermissionServiceImpl(
    private val permissionStatus: PermissionStatusSingleton,
) : BaseViewModel<PermissionState, Any>() {
    private val tag = "FloatWindowPermissionServiceImpl"
    private val repository : GuideRepository by lazy { GuideRepositoryImpl() }
    /**
     * Starts true, so only the first onFirstResume call requests guide info; it then flips to
     * false and later calls do nothing.
     */
    val firstResume = AtomicBoolean(true)

    override fun initialState(): PermissionState {
        return PermissionState()
    }

    fun clickOpenButton() {
        launch {
            // Overlay permission handling is gated at API 23 (M).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dispatch(OpenOverlayIntent)
            } else {
                showToast(R.string.chat_version_too_low)
            }
        }
    }

    fun onFirstResume() {
        if (firstResume.get()) {
            firstResume.set(false)
            requestGuideInfo()
        }
    }

    fun onPageResume() {
        // 回到页面时：重新获取权限状态
        permissionStatus.refreshPermissionState()
        // A refresh is dispatched only when the shared camera flag is true.
        if (permissionStatus.cameraGrantedState.value) {
            launch {
                dispatch(CommonIntent.RefreshIntent)
            }
        }
    }

    fun requestGuideInfo() {
        launchRequest(
            requestBlock = { repository.getGuideNotice(GuideNoticeRequest()) },
            reduce = { state, result -> state.copy(result = result) },
            onSuccess = {
                val bean = it.find { bean -> bean.guideType == FloatWindowType.FLOAT_COVER.value }
                if (bean != null) {
                    updateState {
                        // A null url is stored as an empty string.
                        it.copy(desc = bean.desc, url = bean.url ?: "", imageOrEmpty = bean.isImageOrEmpty())
                    }
                } else {
                    showToast(R.string.common_request_failed)
                    dispatch(CommonIntent.RefreshIntent)
                }
            },
            showLoading = true,
        )
    }
}
