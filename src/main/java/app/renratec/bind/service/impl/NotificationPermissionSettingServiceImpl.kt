/*
 * Drives a notification-permission guide screen as a view model. On the first resume it fetches
 * guide entries and picks the one whose type matches the notification permission. It copies that
 * entry's text and media fields into the screen state, or shows a failure toast and closes the
 * screen when no entry matches. Each resume re-reads the permission status and emits a close event
 * once notifications are granted. The open button only emits an event for the view to handle.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.R
import app.renratec.bind.repository.impl.GuideRepositoryImpl
import app.renratec.bind.request.GuideNoticeRequest
import app.renratec.bind.singleton.PermissionStatusSingleton
import db.GuideRepository
import ec.BaseViewModel
import ec.SystemSettingEvent
import ec.showToast
import gb.NotificationGuideState
import gb.OpenSettingsClick
import i7.PermissionType
import java.util.concurrent.atomic.AtomicBoolean

class NotificationPermissionSettingServiceImpl(
    private val permissionStatusSingleton: PermissionStatusSingleton,
) : BaseViewModel<NotificationGuideState, Any>() {

    private val TAG = "NotificationPermissionSettingServiceImpl"

    /**
     * Created lazily, on its first use inside requestGuideInfo.
     */
    private val repository: GuideRepository by lazy {
        GuideRepositoryImpl()
    }

    // 第一次onResume
    val firstResume = AtomicBoolean(true)

    override fun initialState(): NotificationGuideState {
        return NotificationGuideState()
    }

    fun onFirstResume() {
        // 第一次onResume：请求接口获取授权信息
        if (firstResume.get()) {
            // Cleared before the request starts, so later calls to onFirstResume do nothing.
            firstResume.set(false)
            requestGuideInfo()
        }
    }

    fun onPageResume() {
        // 更新权限状态
        permissionStatusSingleton.refreshPermissionState()

        //通知权限已开启，关闭页面
        if(permissionStatusSingleton.settingNotificationGrantedState.value == true){
            launch{
                setEvent(SystemSettingEvent.CloseActivityEvent)
            }
        }
    }

    fun clickOpenButton() {
        launch {
            setEvent(OpenSettingsClick)
        }
    }

    fun requestGuideInfo() {
        loadAndReduce(
            reducer = { state, result ->
                state.copy(result = result)
            },
            request = {
                repository.getGuideInfo(
                    GuideNoticeRequest()
                )
            },
            onSuccess = { res ->
                //过滤出匹配的通知引导数据
                val guide = res.firstOrNull {
                    // Only the first matching entry is used, and any later duplicates are ignored.
                    it.guideType == PermissionType.NOTIFICATION.value
                }
                if (guide != null) {
                    setState {
                        // A null url is stored as an empty string, so the state never holds null
                        // there.
                        it.copy(
                            name = guide.name,
                            desc = guide.desc,
                            url = guide.url ?: "",
                            //如果为空也当成图片处理
                            showImage = guide.isImageOrEmpty
                        )
                    }
                } else {
                    showToast(R.string.common_request_failed)
                    //直接关闭页面
                    setEvent(SystemSettingEvent.CloseActivityEvent)
                }
            },
            showLoading = true
        )
    }
}
