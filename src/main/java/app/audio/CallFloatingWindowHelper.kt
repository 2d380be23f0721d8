/*
 * Keeps the state and callbacks for a floating call window. show stores three suspend callbacks,
 * places the window once, and copies the given window state into ChatStore. clearCallbacks drops
 * the callbacks and resets that state to empty values. The click entry points launch whichever
 * stored callback exists on AppEntry.scope, and they do nothing after clearCallbacks. Position
 * lives in ChatStore with a flag, so the default placement applies only until a position has been
 * set.
 */
package app.audio

import app.renratec.bind.app.AppEntry
import app.toast.RootOverlayCallFloatingWindowState
import app.bridge2.FloatingWindowBridge
import app.bridge2.LayoutBridge
import enums.ActionType2
import enums.CallStatus
import enums.WindowMode
import kotlinx.coroutines.launch
import gc.ChatStore

object CallFloatingWindowHelper {
  private var onClick: (suspend () -> Unit)? = null
  private var onMinimizeClick: (suspend () -> Unit)? = null
  private var onVoiceCallButtonClick: (suspend (ActionType2) -> Unit)? = null

  fun show(
    windowState: RootOverlayCallFloatingWindowState,
    onClick: suspend () -> Unit,
    onMinimizeClick: suspend () -> Unit,
    onVoiceCallButtonClick: suspend (ActionType2) -> Unit,
  ) {
    // The soft keyboard is hidden only in FULL mode; other modes leave it as it is.
    if (windowState.windowMode == WindowMode.FULL) {
      FloatingWindowBridge.hideSoftInput()
    }
    this.onClick = onClick
    this.onMinimizeClick = onMinimizeClick
    this.onVoiceCallButtonClick = onVoiceCallButtonClick
    // Runs before the state update; it returns early once hasPositionInitialized is set, so a
    // position from updatePosition or an earlier show is kept.
    adjustWindowBounds()
    ChatStore.update {
      it.copy(
        isVisible = true,
        windowMode = windowState.windowMode,
        imageData = windowState.imageData,
        text = windowState.text,
        callStatus = windowState.callStatus,
        title = windowState.title,
        subTitle = windowState.subTitle,
        avatar = windowState.avatar,
        avatarPlaceholder = windowState.avatarPlaceholder,
        nickname = windowState.nickname,
        voicePackageBalance = windowState.voicePackageBalance,
        isMicrophoneDisabled = windowState.isMicrophoneDisabled,
        isSpeakerDisabled = windowState.isSpeakerDisabled,
        buttons = windowState.buttons,
      )
    }
  }

  /**
   * Setting the flag here stops later show calls from moving the window back to its default place.
   */
  fun updatePosition(x: Float, y: Float) {
    ChatStore.update { it.copy(positionX = x, positionY = y, hasPositionInitialized = true) }
  }

  /**
   * The default spot is the right edge horizontally and half of the free vertical space. For
   * example, a 1080x2400 screen with a 200px window gives x 880 and y (2400-200)/2 = 1100.
   */
  private fun adjustWindowBounds() {
    if (ChatStore.getValue().hasPositionInitialized) return

    val screenWidth = LayoutBridge.getScreenMetrics().width.toFloat()
    val screenHeight = LayoutBridge.getScreenMetrics().height.toFloat()
    val windowSize = LayoutBridge.dpToPx("72".toFloat())

    // Clamp coords with minimum 0
    val newX = (screenWidth - windowSize).coerceAtLeast(0f)
    val newY = (screenHeight - windowSize).coerceAtLeast(0f)

    ChatStore.update {
      it.copy(positionX = newX, positionY = newY / 2f, hasPositionInitialized = true)
    }
  }

  /**
   * Does nothing when no callback is stored. The callback runs in a coroutine, so this returns
   * before it finishes.
   */
  fun onClick() {
    onClick?.let { callback ->
      AppEntry.scope.launch {
        callback()
      }
    }
  }

  fun onMinimizeClick() {
    onMinimizeClick?.let { callback ->
      AppEntry.scope.launch {
        callback()
      }
    }
  }

  fun onVoiceCallButtonClick(action: ActionType2) {
    onVoiceCallButtonClick?.let { callback ->
      AppEntry.scope.launch {
        callback(action)
      }
    }
  }

  /**
   * Position fields and hasPositionInitialized are left untouched, so the next show reuses the
   * last position.
   */
  fun clearCallbacks() {
    onClick = null
    onMinimizeClick = null
    onVoiceCallButtonClick = null
    ChatStore.update {
      it.copy(
        isVisible = false,
        windowMode = WindowMode.NONE,
        imageData = "",
        text = "",
        callStatus = CallStatus.NONE,
        title = "",
        subTitle = "",
        avatar = "",
        avatarPlaceholder = "",
        nickname = "",
        voicePackageBalance = 0L,
        isMicrophoneDisabled = false,
        isSpeakerDisabled = false,
        buttons = emptyList(),
      )
    }
  }
}
