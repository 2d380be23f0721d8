package app.page.view

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.home.map.CameraRequest
import enums.CameraMode2
import enums.CameraType
import enums.CaptureMode
import enums.PipPosition

/**
 * Compose-observable layout state for the camera view, seeded once from the request; later changes
 * to the request are not picked up.
 */
class VideoLayoutState(request: CameraRequest) {
    /**
     * 前置预览的宽高比。
     */
    var frontAspectRatio by mutableFloatStateOf(0.75f)

    /**
     * Any camera type other than FRONT, DUAL included, counts as back camera here.
     */
    var isBackCamera by mutableStateOf(request.cameraType != CameraType.FRONT)

    /**
     * 是否不处于双摄像头模式。
     */
    val isNotDual by mutableStateOf(request.cameraType != CameraType.DUAL)

    /**
     * 本地视频是否可见。
     */
    val isLocalVisible by mutableStateOf(true)

    /**
     * Seconds left in the auto-capture countdown; starts at request.countdownSeconds.
     */
    var countdownRemaining by mutableIntStateOf(request.countdownSeconds)

    /**
     * 音频是否被静音。
     */
    var isMuted by mutableStateOf(false)

    /**
     * 视频流是否被交换（本地和远程互换）。
     */
    var isSwapped by mutableStateOf(false)

    /**
     * 后置预览的宽高比。
     */
    var rearAspectRatio by mutableFloatStateOf(0.75f)

    /**
     * 预览画布的宽高比。
     */
    var canvasAspectRatio by mutableFloatStateOf(0.75f)

    /**
     * Defaults to single-camera switching with sequential capture.
     */
    var switchMode by mutableStateOf(CameraMode2.SINGLE_SWITCHING)

    var switchSequence by mutableStateOf(CaptureMode.SEQUENTIAL)

    /**
     * Both zoom ratios start at 1, the unscaled size.
     */
    var rearZoomRatio by mutableFloatStateOf(1f)
    var frontZoomRatio by mutableFloatStateOf(1f)

    /**
     * 当前的摄像头类型。
     */
    val cameraFacing by mutableStateOf(request.cameraType)

    /**
     * 画中画的位置。
     */
    val pipPosition by mutableIntStateOf(PipPosition.PICTURE_IN_PICTURE.value)

    /**
     * 是否启用画中画效果。
     */
    var isPipEnabled by mutableStateOf(false)

    /**
     * 预览是否隐藏。
     */
    var isPreviewHidden by mutableStateOf(false)

    /**
     * Null means no result yet; true and false are the two outcomes.
     */
    var pendingResult by mutableStateOf<Boolean?>(null)

    var selectedIndex by mutableIntStateOf(0)

    /**
     * 是否显示相机上的控件。
     */
    var isControlsVisible by mutableStateOf(false)

    /**
     * 本次是否在录制中。
     */
    var isRecording by mutableStateOf(false)

    /**
     * Set once the camera is bound and the previews may be used for a capture.
     */
    var isCameraReady by mutableStateOf(false)

    /**
     * Whether each preview has started streaming, and whether each shows the shutter flash.
     */
    var isRearVisible by mutableStateOf(false)
    var isFrontVisible by mutableStateOf(false)
    var isRearFlashing by mutableStateOf(false)
    var isFrontFlashing by mutableStateOf(false)

    /**
     * The device rotation as a Surface.ROTATION_* value.
     */
    var orientation by mutableIntStateOf(0)

    /**
     * The auto-capture countdown of the request; 0 turns it off.
     */
    val countdownSeconds = request.countdownSeconds

    fun isCountdownEnabled(): Boolean = countdownSeconds > 0
}
