/*
 * Shows a popup for one voice call. onCreateDialog binds the views, loads both avatars, wires the
 * buttons to CallManager and VoiceSettings, and sets the sliders and mute toggles. It then
 * observes CallViewModel and registers a volume broadcast receiver. The view-model's LiveData
 * decide which of the calling, inviting and connected panels is visible, and they also drive the
 * status text, the remaining minutes and the peer name. The view-model is told when the dialog
 * shows and when it is dismissed. The receiver registered here is unregistered in onDestroy.
 */
package app.renratec.bind.framework.rtc.rtc.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.app.App
import ae.onDismiss
import ae.onShow
import com.bumptech.glide.Glide
import d3.BaseDialogFragment
import d6.CallState
import d6.VoiceSettings
import de.getView
import de.setContent
import log.LogManager
import ld.ToastUtils
import s6.ActivityUtils
import s6.DensityUtils
import u2.AvatarUrlProvider
import u2.SettingsStore
import u6.DialogStyles
import u6.InputHelper
import xd.PopupDialog
import y5.CallManager
import y5.CallViewModel

/**
 * 语音通话弹窗。
 *
 * 用法示例：
 *   VoiceCallDialog(
 *     onCancelListener = { ... },
 *     onDismissListener = { ... },
 *     onCloseListener = { ... }
 *   )
 */
class VoiceCallDialog(
  private val onCancelListener: () -> Unit = {},
  private val onDismissListener: () -> Unit = {},
  private val onCloseListener: () -> Unit = {}
) : BaseDialogFragment() {
  // Both avatar providers are fetched when the fragment is constructed and are read once, when the
  // dialog is created.
  val localAvatarUrl: AvatarUrlProvider = SettingsStore.getInstance().localAvatarProvider()
  val remoteAvatarUrl: AvatarUrlProvider = SettingsStore.getInstance().remoteAvatarProvider()
  // If the service cannot be cast, this stays null and the two volume buttons do nothing.
  private val audioManager: AudioManager? = App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
  private var cancelButton: ImageView? = null
  private var statusText: TextView? = null
  private var connectedGroup: View? = null
  private var speakingGroup: View? = null
  private var remainingTimeView: TextView? = null
  private var nameView: TextView? = null
  private var callingView: View? = null
  private var invitingView: View? = null
  private var connectedView: View? = null
  private var closeButton: View? = null
  private var micSeekBar: SeekBar? = null
  private var speakerSeekBar: SeekBar? = null
  private var muteButton: View? = null
  // Set by registerVolumeReceiver and cleared by unregisterVolumeReceiver; null means there is
  // nothing to unregister.
  private var volumeReceiver: BroadcastReceiver? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = PopupDialog(requireActivity(), DialogStyles.Default)
    // Caps the popup height at 300dp, converted to pixels for this device.
    dialog.setMaxHeight(px = DensityUtils.dp2px(300))
    dialog.setContent(R.layout.dialog_voice_call_layout, scrollable = false, noVerticalPadding = true, horizontalPadding = false)
    dialog.cancelable(true)
    dialog.onShow {
      callViewModel.setDialogShowing(true)
    }
    dialog.onDismiss {
      callViewModel.setDialogShowing(false)
    }
    val view = dialog.getView()
    // 绑定控件
    cancelButton = view.findViewById(R.id.callCancelBtn)
    statusText = view.findViewById(R.id.statusText)
    connectedGroup = view.findViewById(R.id.callingGroup)
    speakingGroup = view.findViewById(R.id.speakingGroup)
    remainingTimeView = view.findViewById(R.id.remainingSecondsText)
    nameView = view.findViewById(R.id.peerName)
    callingView = view.findViewById(R.id.callingView)
    invitingView = view.findViewById(R.id.invitingView)
    connectedView = view.findViewById(R.id.connectedView)
    closeButton = view.findViewById(R.id.callCloseBtn)
    micSeekBar = view.findViewById(R.id.micSeekBar)
    speakerSeekBar = view.findViewById(R.id.speakerSeekBar)
    // 头像加载（如有）
    val selfAvatar = view.findViewById<ImageView>(R.id.selfAvatar)
    // findViewById returns null if the layout has no such id, and then no image load is started.
    selfAvatar?.let {
      Glide.with(it).load(localAvatarUrl.avatarUrl()).s0(R.drawable.default_avatar).e().into(it)
    }
    val peerAvatar = view.findViewById<ImageView>(R.id.peerAvatar)
    peerAvatar?.let {
      Glide.with(it).load(remoteAvatarUrl.avatarUrl()).s0(R.drawable.default_avatar).e().into(it)
    }
    // 按钮事件
    view.findViewById<View>(R.id.callEnd)?.setOnClickListener {
      InputHelper.hide(dialog)
      // Unlike endBtn and declineBtn, this cancels the call without calling onCloseListener.
      CallManager.cancelCall()
    }
    view.findViewById<View>(R.id.callStartBtn)?.setOnClickListener {
      // The click is ignored unless ActivityUtils.isActive accepts the host context cast to
      // Activity; if the cast fails, it receives null.
      if (!ActivityUtils.isActive(context as? Activity)) {
        return@setOnClickListener
      }
      CallManager.startCall()
    }
    view.findViewById<View>(R.id.endBtn)?.setOnClickListener {
      InputHelper.hide(dialog)
      CallManager.endCall()
      onCloseListener()
    }
    view.findViewById<View>(R.id.handsfreeBtn)?.setOnClickListener {
      // Lowers the voice-call stream by one step and shows the system volume UI; handsfreeUpBtn
      // raises it the same way.
      audioManager?.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
    }
    view.findViewById<View>(R.id.handsfreeUpBtn)?.setOnClickListener {
      audioManager?.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
    }
    view.findViewById<View>(R.id.declineBtn)?.setOnClickListener {
      InputHelper.hide(dialog)
      CallManager.declineCall()
      onCloseListener()
    }
    closeButton?.setOnClickListener {
      InputHelper.hide(dialog)
      onCloseListener()
    }
    val micButton = view.findViewById<View>(R.id.micBtn)
    micButton?.setOnClickListener {
      // Activated means muted. A first click on an inactive button activates it, mutes the mic,
      // shows the mic-off toast and persists true.
      val activated = !it.isActivated
      it.isActivated = activated
      VoiceSettings.setMicMuted(activated)
      ToastUtils.show("${if (activated) "已关闭麦克风" else "已开启麦克风"}")
      VoiceSettings.persistMicMuted(activated)
    }
    muteButton = view.findViewById(R.id.muteBtn)
    muteButton?.setOnClickListener {
      val activated = !it.isActivated
      it.isActivated = activated
      VoiceSettings.setSpeakerMuted(activated)
      // While the speaker is muted, both sliders are disabled, so neither volume can be changed
      // until unmute.
      speakerSeekBar?.isEnabled = !activated
      micSeekBar?.isEnabled = !activated
      ToastUtils.show("${if (activated) "已开启静音" else "已关闭静音"}")
      VoiceSettings.applySpeakerMute(activated)
      VoiceSettings.persistSpeakerMuted(activated)
    }
    // 初始化音量
    if (callViewModel.callState.value == CallState.Calling || callViewModel.callState.value == CallState.Inviting
    ) {
      micSeekBar?.progress = 80
      speakerSeekBar?.progress = 50
      micButton?.isActivated = false
      muteButton?.isActivated = false
      VoiceSettings.resetDefaults()
    } else {
      micSeekBar?.progress = VoiceSettings.getMicVolume()
      speakerSeekBar?.progress = VoiceSettings.getSpeakerVolume()
      micButton?.isActivated = VoiceSettings.isMicMuted()
      muteButton?.isActivated = VoiceSettings.isSpeakerMuted()
      VoiceSettings.persistSpeakerMuted(VoiceSettings.isSpeakerMuted())
      VoiceSettings.setMicMuted(VoiceSettings.isMicMuted())
    }
    // The listeners are attached after the progress is seeded, and they only react to fromUser
    // changes, so seeding does not write back.
    micSeekBar?.setOnSeekBarChangeListener(MicVolumeListener())
    speakerSeekBar?.setOnSeekBarChangeListener(SpeakerVolumeListener())
    // Observers use the fragment as lifecycle owner, so they stop when the fragment is destroyed.
    observeViewModel()
    // 注册音量变化广播接收器
    registerVolumeReceiver()
    return dialog
  }

  // Each access returns CallViewModel.getInstance().
  val callViewModel: CallViewModel get() = CallViewModel.getInstance()

  @SuppressLint("SetTextI18n")
  private fun observeViewModel() {
    callViewModel.callState.observe(this) { state ->
      updateCallState(state)
    }
    callViewModel.connectedVisible.observe(this) { visible ->
      connectedGroup?.visibility = if (visible) View.VISIBLE else View.GONE
    }
    callViewModel.speakingVisible.observe(this) { visible ->
      speakingGroup?.visibility = if (visible) View.VISIBLE else View.GONE
    }
    // The start index is recorded before the number is appended, so the blue span covers only the
    // number. For a value of 5, the prefix is 10 characters and the span is [10,11).
    callViewModel.remainingTime.observe(this) { remainingTime ->
      remainingTimeView?.text = SpannedString(SpannableStringBuilder().apply {
        append("你的语音通话时间还剩")
        val start = this.length
        append("$remainingTime")
        setSpan(ForegroundColorSpan(Color.parseColor("#5EAAFF")), start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        append("分钟")
      })
    }

    callViewModel.name.observe(this) { name ->
      nameView?.text = name
    }
  }

  private fun updateCallState(state: CallState) {
    // The cancel listener is reassigned on every state change. It hides input and then calls
    // onCancelListener.
    cancelButton?.setImageResource(if (state == CallState.Hungup) R.drawable.hungup else R.drawable.dialog_cancel)
    cancelButton?.setOnClickListener { InputHelper.hide(dialog);onCancelListener() }
    // Any state not listed clears the status text.
    statusText?.text = when (state) {
      CallState.Calling -> "正在呼叫Ta..."
      CallState.Inviting -> "Ta邀请你通话..."
      CallState.Connected -> "通话中..."
      CallState.Hungup -> "对方已经挂断"
      CallState.NoResponse -> "对方未响应"
      else -> ""
    }
    // The remaining-time line is visible in every state.
    remainingTimeView?.visibility = View.VISIBLE
    // At most one of the three panels is visible. Hungup and NoResponse hide all three and show
    // the close button instead.
    callingView?.visibility = if (state == CallState.Calling) View.VISIBLE else View.GONE
    invitingView?.visibility = if (state == CallState.Inviting) View.VISIBLE else View.GONE
    connectedView?.visibility = if (state == CallState.Connected) View.VISIBLE else View.GONE
    closeButton?.visibility = if (state in arrayOf(CallState.Hungup, CallState.NoResponse)) {
      View.VISIBLE
    } else {
      View.GONE
    }
  }

  // Because the dialog is cancelable, a system cancel reaches the caller through the same
  // onCancelListener as the cancel button.
  override fun onCancel(dialog: DialogInterface) {
    LogManager.getInstance().d("onCancel() ...")
    onCancelListener()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  // This pairs with registration in onCreateDialog. requireContext throws if the fragment is no
  // longer attached at this point.
  override fun onDestroy() {
    super.onDestroy()
    // 取消注册音量变化广播接收器
    unregisterVolumeReceiver()
  }

  // The base dismissal runs first, then the caller's onDismissListener.
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    onDismissListener()
  }

  override val logTag: String = "VoiceCallDialog"

  /**
   * 注册音量变化广播接收器
   */
  private fun registerVolumeReceiver() {
    volumeReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        LogManager.getInstance().d("VoiceDialog", "onReceive : ${intent?.action}")
        // equals on a null action returns false, so intents without an action are ignored.
        if (intent?.action.equals("android.media.VOLUME_CHANGED_ACTION")) {
          // 静音时调节通话或媒体音量，则取消静音
          val streamType = intent!!.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
          LogManager.getInstance().d("VoiceDialog", "onReceive:type:${streamType}")
          // Only while CallManager reports mute, and only for call or media volume changes.
          if (CallManager.isMute() && (streamType == AudioManager.STREAM_VOICE_CALL || streamType == AudioManager.STREAM_MUSIC)) {
            // Clicking the button runs its own listener, which flips the toggle, applies and
            // persists the new state, and re-enables the sliders when it unmutes.
            muteButton?.performClick()
          }
        }
      }
    }
    // 注册广播接收器
    val filter = IntentFilter()
    filter.addAction("android.media.VOLUME_CHANGED_ACTION")
    // Registered on the same requireContext that unregisterVolumeReceiver uses.
    requireContext().registerReceiver(volumeReceiver, filter, )
  }

  /**
   * 取消注册音量变化广播接收器
   */
  private fun unregisterVolumeReceiver() {
    volumeReceiver?.let {
      requireContext().unregisterReceiver(it)
    }
    // Cleared so that a second call to unregisterVolumeReceiver does nothing.
    volumeReceiver = null
  }
}
