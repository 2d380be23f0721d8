package app.toast

import enums.CallStatus
import enums.WindowMode

/**
 * 作用：通话小窗的统一状态，负责位置、按钮、展示文案和头像资源引用。
 */
data class RootOverlayCallFloatingWindowState(
    val isVisible: Boolean,
    val windowMode: WindowMode,
    val positionX: Float,
    val positionY: Float,
    val hasPositionInitialized: Boolean,
    val imageData: String,
    val text: String,
    val callStatus: CallStatus,
    val title: String,
    val subTitle: String,
    val avatar: String,
    val avatarPlaceholder: String,
    val nickname: String,
    val voicePackageBalance: Long,
    val isMicrophoneDisabled: Boolean,
    val isSpeakerDisabled: Boolean,
    val buttons: List<RootOverlayCallFloatingWindowButtonState>,
)
