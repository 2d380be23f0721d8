/*
 * Runs one voice call at a time as a singleton: the call status and window flags live in
 * VoiceCallStore, while this object holds the current room id, token, start time and the set of
 * finished rooms. Outgoing calls go through onSourceChanged and startCallFlowInternal (fetch a
 * token, startRtc, then WAITING). Server events enter through onOperateEvent, are filtered for age
 * and order, and are routed by event string to handlers that compare the room id with
 * currentRoomId. RTC callbacks arrive through eventHandler. Ending paths go through endCall or
 * updateCallState(NONE) followed by onCallEnded. That state is read and written from both Main and
 * IO coroutines.
 */
package app.chat.business

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import gateway.VoiceCallTokenGateway
import app.renratec.bind.R
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.singleton.voicecall.VoiceCallForegroundService
import app.renratec.bind.repository.entity.UserVipInfoEntity
import app.renratec.bind.repository.response.VoiceCallOperateResponse
import app.bridge.FileFacade
import call.CallEvent
import call.CallSource
import enums.ActionType2
import enums.AudioCategory
import enums.CallStatus
import enums.MediaPathType
import enums.ResultCode
import enums.VoiceScene
import enums.WindowMode
import app.facade.AudioFacade
import app.facade.NotificationFacade
import app.facade.DeviceInfoFacade
import app.facade.FloatWindowFacade
import app.facade.TipDialogFacade
import app.facade.ToastFacade
import app.facade.VibratorFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.state2.VoiceCallState
import app.toast.RootOverlayCallFloatingWindowButtonState
import app.toast.RootOverlayCallFloatingWindowState
import app.bridge2.NetworkReportBridge
import request.VoiceCallTokenRequest
import gateway.VoiceCallOperateGateway
import app.renratec.bind.repository.request.VoiceCallOperateRequest
import enums.ImageType
import state.ThemeHolder
import app.background.timer.VoiceCallSessionTimer
import app.rtc.facade.RtcRoomBridge
import rtc.events.VolcengineRTCSetEventHandlerIBO
import state.UserHolder
import state.VoiceCallStore
import app.bridge2.PermissionBridge
import app.bridge2.StringBridge
import app.bridge2.DateBridge
import java.util.concurrent.atomic.AtomicLong

object VoiceCallBusiness {

    /**
     * Localized once, when the object is first used; getStatusText looks up the same key again on
     * every call.
     */
    private val ringingText = DeviceInfoFacade.localize("VoiceCall_Status_Ringing")
    /**
     * Seconds since callStartTime as last computed by onSessionUpdated; it is reset to 0 only by
     * stopAndReset(true).
     */
    private var elapsedSeconds = 0L
    /**
     * Epoch millis of the call start; 0 means no call has started. markCallStart writes it only
     * while it is 0 or below, so a second CALLING transition keeps the first start time.
     */
    private var callStartTime = 0L
    /**
     * Makes sure a join failure ends the call only once, even when both joinRoom and the
     * onJoinResult callback see the same failure.
     */
    private var joinFailureReported = false
    /**
     * throttleEvent compares both of its incoming codes against this set to decide whether to show
     * the poor-connection tip.
     */
    private val activeEventCodes = intArrayOf(4, 5, 6)
    /**
     * An empty value means no call is held. Room event handlers ignore any event whose room id
     * differs from this value.
     */
    private var currentRoomId: String = ""
    private var currentToken: String = ""
    /**
     * Starting at -1 lets the first qualifying event through, because currentTime - (-1) exceeds
     * 30000 for any real clock value.
     */
    private var lastThrottleTime = -1L
    /**
     * Holds the highest clientId accepted by onOperateEvent. Events with a smaller clientId are
     * dropped, and an equal clientId still passes.
     */
    private val lastEventTimestamp = AtomicLong(0L)
    /**
     * Rooms that ended or received a terminal event. Only true is ever stored, and the map is
     * cleared only by resetState.
     */
    private val handledRooms = mutableMapOf<String, Boolean>()

    /**
     * Maps the RTC SDK callbacks onto this object in positional order: join result, user joined,
     * user left, ring started, and a pair of codes for throttleEvent.
     */
    private val eventHandler = VolcengineRTCSetEventHandlerIBO(
        { allowed, result, detail ->
            onJoinResult(allowed, result, detail)
        },
        { userId -> onUserJoined(userId) },
        { userId, code -> onUserLeft(userId, code) },
        { userId -> onRingStarted(userId) },
        { oldValue, newValue -> throttleEvent(oldValue, newValue) }
    )

    /**
     * Registers onSessionUpdated as the per-tick callback of the session timer, so every tick
     * rewrites the title with the elapsed time.
     */
    fun refresh() {
        VoiceCallSessionTimer.setCallback {
            onSessionUpdated()
        }
    }

    /**
     * Runs on first access to the object, before any call can start, so the timer callback and the
     * RTC handler are always in place.
     */
    init {
        refresh()
        RtcRoomBridge.setEventHandler(eventHandler)
    }

    /**
     * Takes a snapshot of the window content from the given state. A missing vip profile falls
     * back to an empty entity, and a null balance falls back to 0. The status text fills two
     * slots.
     */
    suspend fun buildWindowState(state: VoiceCallState): RootOverlayCallFloatingWindowState {
        val profile = UserHolder.vipInfo ?: UserVipInfoEntity()
        // The partner's avatar and nickname (UserHolder.partnerAvatar / partnerNickname).
        val avatarUrl = FileFacade.resolveFileUrl(UserHolder.partnerAvatar, ImageType.COMMON_IMAGE)
        val statusText = getStatusText(state)
        return RootOverlayCallFloatingWindowState(
            true,
            state.windowMode,
            0.0f,
            0.0f,
            false,
            "voicecall_calling",
            statusText,
            state.callStatus,
            statusText,
            formatBalance(profile.voicePackageBalance ?: 0L),
            avatarUrl,
            "",
            UserHolder.partnerNickname.orEmpty(),
            profile.voicePackageBalance ?: 0L,
            state.isMicrophoneDisabled,
            state.isSpeakerDisabled,
            buildActions(state)
        )
    }

    /**
     * The buttons depend only on callStatus. NONE gives an empty list, INVITE gives refuse and
     * accept, and WAITING gives cancel alone.
     */
    private fun buildActions(state: VoiceCallState): List<RootOverlayCallFloatingWindowButtonState> {
        val actions = mutableListOf<RootOverlayCallFloatingWindowButtonState>()

        if (state.callStatus == CallStatus.NONE) {
            return actions
        }
        if (state.callStatus == CallStatus.INVITE) {
            actions.add(RootOverlayCallFloatingWindowButtonState(ActionType2.REFUSE, "voicecall_hangup"))
            actions.add(RootOverlayCallFloatingWindowButtonState(ActionType2.ACCEPT, "voicecall_pickup"))
            return actions
        }
        if (state.callStatus == CallStatus.WAITING) {
            actions.add(RootOverlayCallFloatingWindowButtonState(ActionType2.CANCEL, "voicecall_hangup"))
            return actions
        }

        // Any status other than NONE, INVITE or WAITING gets microphone and hang-up buttons. The
        // speaker button is added only in CALLING.
        actions.add(RootOverlayCallFloatingWindowButtonState(
            ActionType2.TOGGLE_MICROPHONE,
            NetworkReportBridge.getMicrophoneIconKey(state.isMicrophoneDisabled)
        ))
        actions.add(RootOverlayCallFloatingWindowButtonState(ActionType2.HANG_UP, "voicecall_hangup"))
        if (state.callStatus == CallStatus.CALLING) {
            actions.add(RootOverlayCallFloatingWindowButtonState(
                ActionType2.TOGGLE_SPEAKER,
                NetworkReportBridge.getSpeakerIconKey(state.isSpeakerDisabled)
            ))
        }
        return actions
    }

    /**
     * In NONE the window callbacks are cleared on Main. In windowMode NONE nothing is drawn.
     * Otherwise the window state is built on IO and bound with full/mini switches and
     * dispatchAction. The state is read before the launch, so the window shows this snapshot.
     */
    fun updateFloatingWindow() {
        val state = getCallState()
        if (state.callStatus == CallStatus.NONE) {
            AppEntry.scope.launch(Dispatchers.Main) {
                FloatWindowFacade.clearCallbacks()
            }
            return
        }
        if (state.windowMode == WindowMode.NONE) {
            return
        }
        AppEntry.scope.launch(Dispatchers.IO) {
            val windowState = buildWindowState(state)
            FloatWindowFacade.bindWindow(windowState, { setDisplayMode(WindowMode.FULL) }, { setDisplayMode(WindowMode.MINI) }) { action -> dispatchAction(action) }
        }
    }

    fun toggleMicrophone() {
        // The negated flag becomes the new muted value. For example, if the microphone is
        // currently disabled, false is passed and the microphone is unmuted.
        val enabled = !getCallState().isMicrophoneDisabled
        setMicrophoneMuted(enabled)
    }

    /**
     * Valid only while the caller is waiting. It reports CANCELED to the server, shows no end
     * text, and ends the call.
     */
    fun cancelCall() {
        if (getCallState().callStatus != CallStatus.WAITING) {
            return
        }
        endCall(
            expectedStatus = CallStatus.WAITING,
            event = CallEvent.CANCELED,
            endDetailText = null
        )
    }

    fun toggleSpeaker() {
        val enabled = !getCallState().isSpeakerDisabled
        // The store and window are updated right away, while the RTC volume change follows on IO.
        VoiceCallStore.dispatch { it.copy(isSpeakerDisabled = enabled) }
        updateFloatingWindow()
        AppEntry.scope.launch(Dispatchers.IO) {
            RtcRoomBridge.setPlaybackVolume(enabled, 0, 100)
        }
    }

    fun refreshWindow() {
        refreshWindowOnMain()
    }

    /**
     * Returns early when the status does not change, so the entry effects (vibration, timer start,
     * invite notice) fire once per transition. updateFloatingWindow always runs at the end to
     * reflect the new state.
     */
    fun updateCallState(status: CallStatus) {
        val currentState = getCallState()
        if (currentState.callStatus == status) {
            return
        }

        VoiceCallStore.dispatch { it.copy(callStatus = status) }
        when (status) {
            CallStatus.NONE -> {
                AppEntry.scope.launch(Dispatchers.Main) {
                    VibratorFacade.cancelVibrate()
                }
                // Setting windowMode to NONE together with NONE status makes updateFloatingWindow
                // clear the window callbacks.
                VoiceCallStore.dispatch { it.copy(windowMode = WindowMode.NONE) }
            }
            CallStatus.WAITING, CallStatus.INVITE -> {
                VoiceCallStore.dispatch { it.copy(title = ringingText) }
                if (status == CallStatus.WAITING) {
                    AppEntry.scope.launch(Dispatchers.IO) {
                        VibratorFacade.vibrateClick()
                    }
                }
                if (status == CallStatus.INVITE) {
                    notifyInviteSent()
                }
            }
            CallStatus.CALLING -> {
                AppEntry.scope.launch(Dispatchers.Main) {
                    VibratorFacade.cancelVibrate()
                }
                // Entering CALLING starts or continues the duration timer. The title then changes
                // from the ringing text to elapsed time.
                startCallTimer()
            }
            else -> {}
        }
        updateFloatingWindow()
    }

    /**
     * Requires accessibility to be enabled, then either the camera permission or a present display
     * host service. refreshFloatingWindow repeats the same condition.
     */
    fun isForegroundServiceCapable(): Boolean {
        if (!PermissionBridge.isAccessibilityEnabled()) {
            return false
        }
        return PermissionBridge.isCameraPermissionGranted() || ThemeHolder.state.displayHostService != null
    }

    /**
     * Below API 30 it returns true without starting the foreground service. It returns false when
     * the capability check fails or startForeground throws. The notification id is 1.
     */
    fun startForegroundNotification(service: Service): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true
        }
        if (!isForegroundServiceCapable()) {
            return false
        }
        createNotificationChannel()
        val notification = buildNotification(service)
        return try {
            // 128: microphone foreground service type
            service.startForeground(1, notification, 128)
            true
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * This channel id is shared with buildNotification and with stopForegroundService, which
     * deletes the channel.
     */
    fun createNotificationChannel() {
        val channel = NotificationChannel(
            "VoiceCallForegroundServiceChannel",
            DeviceInfoFacade.localize("VoiceCall_NotificationTitle"),
            NotificationManager.IMPORTANCE_HIGH
        )
        NotificationFacade.createChannel(channel)
    }

    /**
     * A full reset that also forgets handled rooms, join-failure and throttle state. Unlike
     * onCallEnded, it neither leaves the RTC room nor stops the service.
     */
    fun resetState() {
        VibratorFacade.cancelVibrate()
        stopAndReset(reset = true)
        currentRoomId = ""
        currentToken = ""
        handledRooms.clear()
        joinFailureReported = false
        lastEventTimestamp.set(0L)
        lastThrottleTime = -1L
    }

    fun onCallEnded() {
        // The room must be marked before currentRoomId is cleared below; otherwise late invites or
        // accepts for it would not be recognised as finished.
        if (currentRoomId.isNotEmpty()) {
            markRoomHandled(currentRoomId)
        }
        AppEntry.scope.launch(Dispatchers.IO) {
            RtcRoomBridge.leaveRoom(true)
        }
        currentRoomId = ""
        currentToken = ""
        stopAndReset(reset = true)
        AppEntry.scope.launch(Dispatchers.Main) {
            stopService()
        }
    }

    fun refreshWindowOnMain() {
        AppEntry.scope.launch(Dispatchers.Main) {
            updateFloatingWindow()
        }
    }

    /**
     * Hours appear only when non-zero. For example, 3725 gives h=1, m=2, s=5, so "01:02:05", and
     * 125 gives "02:05".
     */
    @SuppressLint("DefaultLocale")
    fun formatDuration(sec: Long): String {
        val h = sec / 3600
        val m = (sec % 3600) / 60
        val s = sec % 60
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, s)
        else String.format("%02d:%02d", m, s)
    }

    /**
     * Returns 0 before the call has started. Integer division truncates, so 1999 ms gives 1, and a
     * clock set backwards is coerced to 0.
     */
    fun elapsedSinceStart(): Long {
        if (callStartTime <= 0L) {
            return 0L
        }
        return ((System.currentTimeMillis() - callStartTime) / 1000L).coerceAtLeast(0L)
    }

    fun getCallState(): VoiceCallState {
        return VoiceCallStore.getState()
    }

    fun onUserLeft(userId: String, value: Int) {
        // No action is taken for this event
    }

    /**
     * Starts the foreground service through refreshFloatingWindow once the other party is in the
     * room.
     */
    fun onUserJoined(userId: String) {
        refreshFloatingWindow()
    }

    /**
     * Opens HomeNavActivity with the voice-call action and a source extra. SINGLE_TOP with
     * CLEAR_TOP brings an existing instance forward instead of stacking a new one. The request
     * code is 0 and the flag is FLAG_MUTABLE.
     */
    fun createContentIntent(): PendingIntent {
        val instance = AppEntry.getInstance()
        val intent = Intent(instance, HomeNavActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = "app.renratec.bind.action.OPEN_VOICE_CALL"
            putExtra("extra_source", "VoiceCallFloatManager_showPageView")
            addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        }
        return PendingIntent.getActivity(
            instance,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    /**
     * The callee accepted our outgoing call. The join runs on IO, and the switch to CALLING comes
     * later from onJoinResult.
     */
    fun onAccepted(roomId: String) {
        if (roomId.isNotEmpty() && roomId == currentRoomId) {
            if (getCallState().callStatus == CallStatus.WAITING) {
                AppEntry.scope.launch(Dispatchers.IO) {
                    joinRoom()
                }
            }
        }
    }

    /**
     * Unlike the other room handlers, this one does not match roomId against currentRoomId. A
     * CANCELED event during WAITING or INVITE ends the current call without reporting anything
     * back.
     */
    fun onCanceled(roomId: String) {
        if (getCallState().callStatus == CallStatus.WAITING || getCallState().callStatus == CallStatus.INVITE) {
            AppEntry.scope.launch(Dispatchers.Main) {
                VibratorFacade.cancelVibrate()
            }
            updateCallState(CallStatus.NONE)
            onCallEnded()
        }
    }

    /**
     * When the status is not WAITING it expects CALLING. In INVITE the endCall guard makes this a
     * no-op.
     */
    fun onHungUp(roomId: String) {
        if (roomId.isNotEmpty() && roomId == currentRoomId) {
            val status = VoiceCallBusiness.getCallState().callStatus
            if (status == CallStatus.WAITING) {
                endCall(CallStatus.WAITING, null, "VoiceCall_Status_Ended")
            } else {
                endCall(CallStatus.CALLING, null, "VoiceCall_Status_Ended")
            }
        }
    }

    /**
     * A disconnect is acted on only during CALLING, and the end text is shown without reporting an
     * event.
     */
    fun onInterrupted(roomId: String) {
        if (roomId.isNotEmpty() && roomId == currentRoomId) {
            endCall(
                expectedStatus = CallStatus.CALLING,
                event = null,
                endDetailText = "VoiceCall_Status_Disconnected"
            )
        }
    }

    /**
     * An incoming invite is taken only while idle and only if no other room is held.
     */
    fun onOperateEventInvite(response: VoiceCallOperateResponse) {
        val status = getCallState().callStatus
        if (status != CallStatus.NONE) {
            return
        }
        val roomId = response.roomId
        val token = response.token
        if (currentRoomId.isNotEmpty() && roomId != currentRoomId) {
            return
        }
        currentRoomId = roomId
        currentToken = token
        // An invite can arrive after a terminal event for the same room. In that case the room is
        // cleaned up instead of ringing.
        if (isRoomHandled(roomId)) {
            if (getCallState().callStatus != CallStatus.NONE) {
                updateCallState(CallStatus.NONE)
            }
            onCallEnded()
            return
        }
        AppEntry.scope.launch(Dispatchers.IO) {
            // INVITE is shown only after the RTC start succeeds; on failure the status stays NONE
            // and the room id and token are cleared, so a later invite for another room is taken.
            if (startRtc(roomId, token)) {
                updateCallState(CallStatus.INVITE)
                onSceneChanged(VoiceScene.INCOMING_CALL)
            } else {
                currentRoomId = ""
                currentToken = ""
            }
        }
    }

    /**
     * Only the waiting caller reacts. In any other status, the endCall guard discards the event.
     */
    fun onJoinFailed(roomId: String) {
        if (roomId.isNotEmpty() && roomId == currentRoomId) {
            endCall(CallStatus.WAITING, null, "VoiceCall_Status_Failed")
        }
    }

    /**
     * If the status is not WAITING it is treated as an unanswered incoming INVITE. In CALLING,
     * neither branch's guard matches.
     */
    fun onNoAnswer(roomId: String) {
        if (roomId.isNotEmpty() && roomId == currentRoomId) {
            val status = VoiceCallBusiness.getCallState().callStatus
            if (status == CallStatus.WAITING) {
                endCall(CallStatus.WAITING, null, "VoiceCall_Status_NoAnswer")
            } else {
                endCall(CallStatus.INVITE, null, "VoiceCall_Status_NoAnswer")
            }
        }
    }

    /**
     * The other party declined our outgoing call, so only the WAITING status is ended.
     */
    fun onDeclined(roomId: String) {
        if (roomId.isNotEmpty() && roomId == currentRoomId) {
            endCall(
                expectedStatus = CallStatus.WAITING,
                event = null,
                endDetailText = "VoiceCall_Status_Declined"
            )
        }
    }

    /**
     * Routes floating-window buttons. Each target checks the current status itself, and actions
     * not listed here are ignored.
     */
    fun dispatchAction(action: ActionType2) {
        when (action) {
            ActionType2.REFUSE -> refuse()
            ActionType2.ACCEPT -> accept()
            ActionType2.CANCEL -> cancelCall()
            ActionType2.TOGGLE_MICROPHONE -> toggleMicrophone()
            ActionType2.TOGGLE_SPEAKER -> toggleSpeaker()
            ActionType2.HANG_UP -> hangUp()
            else -> {}
        }
    }

    /**
     * The reported event depends on status: CALLING gives HANG_UP, WAITING gives CANCELED, and
     * INVITE gives REFUSED. In NONE nothing happens.
     */
    fun hangUp() {
        val status = getCallState().callStatus
        if (status == CallStatus.CALLING) {
            endCall(CallStatus.CALLING, CallEvent.HANG_UP, null)
        } else if (status == CallStatus.WAITING) {
            endCall(CallStatus.WAITING, CallEvent.CANCELED, null)
        } else if (status == CallStatus.INVITE) {
            endCall(CallStatus.INVITE, CallEvent.REFUSED, null)
        }
    }

    /**
     * Unknown rooms return false, because only true is ever stored.
     */
    fun isRoomHandled(roomId: String): Boolean {
        return handledRooms[roomId] == true
    }

    /**
     * The six events checked here each end a call. ACCEPTED, INVITE and null return false.
     */
    fun isTerminalEvent(event: String?): Boolean {
        if (event == null) return false
        if (event == CallEvent.NO_RESPONSE.value) {
            return true
        }
        if (event == CallEvent.REFUSED.value) {
            return true
        }
        if (event == CallEvent.JOIN_FAIL.value) {
            return true
        }
        if (event == CallEvent.INTERRUPT.value) {
            return true
        }
        if (event == CallEvent.CANCELED.value) {
            return true
        }
        if (event == CallEvent.HANG_UP.value) {
            return true
        }
        return false
    }

    /**
     * Clears the failure guard for this attempt. A missing token fails at once. Otherwise the
     * audio category is set to VOICE before joining.
     */
    suspend fun joinRoom() {
        joinFailureReported = false
        val token = currentToken
        if (StringBridge.isEmptyText(token)) {
            if (joinFailureReported) {
                return
            }
            joinFailureReported = true
            // Reporting happens before onCallEnded, because reportJoinEvent reads currentRoomId
            // and onCallEnded clears it.
            reportJoinEvent(CallEvent.JOIN_FAIL)
            updateCallState(CallStatus.NONE)
            onCallEnded()
            return
        }
        AudioFacade.setAudioCategory(AudioCategory.VOICE)
        val joined = RtcRoomBridge.joinRoom(token, "", true, true)
        // Success changes nothing here; CALLING is set by the onJoinResult callback. On failure,
        // the text appears only for the waiting caller.
        if (!joined.success) {
            if (joinFailureReported) {
                return
            }
            joinFailureReported = true
            if (getCallState().callStatus == CallStatus.WAITING) {
                ToastFacade.showLoading("VoiceCall_Status_Failed", null)
            }
            reportJoinEvent(CallEvent.JOIN_FAIL)
            updateCallState(CallStatus.NONE)
            onCallEnded()
        }
    }

    /**
     * Valid only while ringing. If a terminal event already marked the room handled, the window is
     * cleared and the call ends instead of joining.
     */
    fun accept() {
        if (getCallState().callStatus != CallStatus.INVITE) {
            return
        }
        val roomId = currentRoomId
        val handled = handledRooms[roomId]
        if (handled ?: false) {
            AppEntry.scope.launch(Dispatchers.Main) {
                FloatWindowFacade.clearCallbacks()
            }
            updateCallState(CallStatus.NONE)
            onCallEnded()
            return
        }
        AppEntry.scope.launch(Dispatchers.IO) {
            joinRoom()
        }
    }

    fun markCallStart() {
        if (callStartTime <= 0L) {
            callStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Empty ids are ignored, and marking the same room twice has no further effect.
     */
    fun markRoomHandled(roomId: String) {
        if (roomId.isEmpty()) return
        val current = handledRooms[roomId]
        if (current == true) return
        handledRooms[roomId] = true
    }

    // Codes listed in activeEventCodes are reported at most once every 30 seconds
    fun throttleEvent(code1: Int, code2: Int) {
        val currentTime = System.currentTimeMillis()
        // Both codes share one window and one check. With code1=4 and code2=5 and more than 30 s
        // elapsed, two tips are shown and lastThrottleTime is set twice to the same time.
        val shouldProcess = currentTime - lastThrottleTime > 30000L
        if (activeEventCodes.contains(code1) && shouldProcess) {
            AppEntry.scope.launch(Dispatchers.Main) {
                TipDialogFacade.showTextTip("VoiceCall_Status_PoorConnection")
            }
            lastThrottleTime = currentTime
        }
        if (activeEventCodes.contains(code2) && shouldProcess) {
            AppEntry.scope.launch(Dispatchers.Main) {
                TipDialogFacade.showTextTip("VoiceCall_Status_PoorConnection")
            }
            lastThrottleTime = currentTime
        }
    }

    fun onRingStarted(roomId: String) {
        AppEntry.scope.launch(Dispatchers.Main) {
            VibratorFacade.vibrateClick()
        }
    }

    /**
     * A failed result is handled only once per join attempt. A success while in NONE or CALLING
     * changes nothing.
     */
    fun onJoinResult(joined: Boolean, code: Int, msg: String) {
        if (!joined) {
            if (joinFailureReported) {
                return
            }
            joinFailureReported = true
        }
        val status = getCallState().callStatus
        // Callee side: on success it records the start, switches to CALLING and reports ACCEPTED.
        // On failure it reports JOIN_FAIL and shows the failure text.
        if (status == CallStatus.INVITE) {
            if (joined) {
                markCallStart()
                updateCallState(CallStatus.CALLING)
                AppEntry.scope.launch(Dispatchers.IO) {
                    VibratorFacade.cancelVibrate()
                }
                reportJoinEvent(CallEvent.ACCEPTED)
            } else {
                endCall(CallStatus.INVITE, CallEvent.JOIN_FAIL, "VoiceCall_Status_Failed")
            }
            return
        }
        // Caller side: on success it switches to CALLING without reporting, since the callee
        // already sent ACCEPTED.
        if (getCallState().callStatus == CallStatus.WAITING) {
            if (joined) {
                markCallStart()
                updateCallState(CallStatus.CALLING)
                AppEntry.scope.launch(Dispatchers.IO) {
                    VibratorFacade.cancelVibrate()
                }
            } else {
                endCall(CallStatus.WAITING, CallEvent.JOIN_FAIL, "VoiceCall_Status_Failed")
            }
        }
    }

    /**
     * Vibrates once on IO. updateCallState calls it when the status becomes INVITE.
     */
    fun notifyInviteSent() {
        AppEntry.scope.launch(Dispatchers.IO) {
            VibratorFacade.vibrateClick()
        }
    }

    /**
     * APP_FOREGROUND_RECOVER restores lastMode and falls back to FULL. PAGE_HIDE switches to mini
     * only when isMiniModeActive allows it.
     */
    fun onSceneChanged(scene: VoiceScene) {
        when (scene) {
            VoiceScene.INCOMING_CALL, VoiceScene.SWITCH_TO_FULL -> {
                setDisplayMode(WindowMode.FULL)
            }
            VoiceScene.APP_FOREGROUND_RECOVER -> {
                if (getCallState().lastMode == WindowMode.MINI) {
                    setDisplayMode(WindowMode.MINI)
                } else {
                    setDisplayMode(WindowMode.FULL)
                }
            }
            VoiceScene.PAGE_HIDE -> {
                if (isMiniModeActive()) {
                    setDisplayMode(WindowMode.MINI)
                }
            }
            VoiceScene.SWITCH_TO_MINI -> {
                setDisplayMode(WindowMode.MINI)
            }
        }
    }

    /**
     * An INVITE older than 5 s is dropped. For example, with now=10000 and clientId=4000, the gap
     * of 6000 is more than 5000. Dropped events do not advance lastEventTimestamp, and
     * out-of-order older events are skipped.
     */
    fun onOperateEvent(response: VoiceCallOperateResponse, clientId: Long) {
        val currentTime = DateBridge.currentMillis()
        if (response.event == CallEvent.INVITE.value && currentTime - clientId > 5000L) {
            return
        }
        if (lastEventTimestamp.get() > clientId) {
            return
        }
        lastEventTimestamp.set(clientId)
        dispatchOperateEvent(response)
    }

    fun dispatchOperateEvent(response: VoiceCallOperateResponse) {
        // Marking happens before routing, even for rooms other than the current one, so a later
        // INVITE or accept for that room is discarded.
        if (isTerminalEvent(response.event) && response.roomId.isNotEmpty()) {
            markRoomHandled(response.roomId)
        }
        val event = response.event
        if (event == CallEvent.NO_RESPONSE.value) {
            onNoAnswer(response.roomId)
        } else if (event == CallEvent.REFUSED.value) {
            onDeclined(response.roomId)
        } else if (event == CallEvent.JOIN_FAIL.value) {
            onJoinFailed(response.roomId)
        } else if (event == CallEvent.INTERRUPT.value) {
            onInterrupted(response.roomId)
        } else if (event == CallEvent.CANCELED.value) {
            onCanceled(response.roomId)
        } else if (event == CallEvent.HANG_UP.value) {
            onHungUp(response.roomId)
        } else if (event == CallEvent.ACCEPTED.value) {
            onAccepted(response.roomId)
        } else if (event == CallEvent.INVITE.value) {
            onOperateEventInvite(response)
        }
    }

    /**
     * A tick rewrites the title with the elapsed time, and the window is redrawn.
     */
    fun onSessionUpdated() {
        elapsedSeconds = elapsedSinceStart()
        VoiceCallStore.dispatch { it.copy(title = formatDuration(elapsedSeconds)) }
        updateFloatingWindow()
    }

    /**
     * Valid only while ringing. It reports REFUSED and ends the call without end text.
     */
    fun refuse() {
        val status = getCallState().callStatus
        if (status != CallStatus.INVITE) {
            return
        }
        endCall(
            expectedStatus = CallStatus.INVITE,
            event = CallEvent.REFUSED,
            endDetailText = null
        )
    }

    /**
     * A failing stopForeground is swallowed so the channel is still deleted. Below API 30 nothing
     * happens.
     */
    fun stopForegroundService(service: Service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            runCatching {
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
            }
            val manager = service.getSystemService(NotificationManager::class.java)
            manager.deleteNotificationChannel("VoiceCallForegroundServiceChannel")
        }
    }

    /**
     * The room id is read before the launch, so the request keeps it even though the callers clear
     * currentRoomId right afterwards. With no room, nothing is sent.
     */
    fun reportJoinEvent(event: CallEvent) {
        val roomId = currentRoomId
        if (roomId.isEmpty()) {
            return
        }
        AppEntry.scope.launch(Dispatchers.IO) {
            VoiceCallOperateGateway.operateVoiceCall(VoiceCallOperateRequest(event.value, roomId))
        }
    }

    /**
     * The store and window are updated at once, while the RTC mute follows on IO.
     */
    fun setMicrophoneMuted(muted: Boolean) {
        VoiceCallStore.dispatch { it.copy(isMicrophoneDisabled = muted) }
        updateFloatingWindow()
        AppEntry.scope.launch(Dispatchers.IO) {
            RtcRoomBridge.muteLocalAudio(muted)
        }
    }

    /**
     * Only windowMode changes here; lastMode is not written.
     */
    fun setDisplayMode(mode: WindowMode) {
        VoiceCallStore.dispatch { it.copy(windowMode = mode) }
        updateFloatingWindow()
    }

    /**
     * Returns true when a call is active and the window is not already MINI, meaning a switch to
     * mini would change something.
     */
    fun isMiniModeActive(): Boolean {
        val state = getCallState()
        val status = state.callStatus
        if (status == CallStatus.NONE) {
            return false
        }
        return state.windowMode != WindowMode.MINI
    }

    /**
     * The source argument is not read. A new outgoing call is started only while idle.
     */
    fun onSourceChanged(source: CallSource) {
        if (getCallState().callStatus != CallStatus.NONE) {
            return
        }
        AppEntry.scope.launch(Dispatchers.IO) {
            startCallFlowInternal()
        }
    }

    /**
     * Every failure path shows the failure text or the server message and then hides the loading
     * indicator.
     */
    suspend fun startCallFlowInternal() {
        ToastFacade.updateLoadingMessage("")
        val result = VoiceCallTokenGateway.fetchVoiceCallToken(VoiceCallTokenRequest())
        if (ResultCode.SUCCESS.code == result.code) {
            val data = result.data
            if (data == null) {
                ToastFacade.showLoading("VoiceCall_Status_Failed", null)
                ToastFacade.hideLoading()
                return
            }
            val token = data.token
            val roomId = data.roomId
            if (token.isEmpty() || roomId.isEmpty()) {
                ToastFacade.showLoading("VoiceCall_Status_Failed", null)
                ToastFacade.hideLoading()
                return
            }
            // The ids are stored before startRtc, so server events that arrive while the room
            // starts already match currentRoomId.
            currentToken = token
            currentRoomId = roomId
            val started = startRtc(roomId, token)
            if (started) {
                // A terminal event for this room may have arrived during startRtc. In that case
                // the call is cleaned up instead of entering WAITING.
                if (isRoomHandled(roomId)) {
                    if (getCallState().callStatus != CallStatus.NONE) {
                        updateCallState(CallStatus.NONE)
                    }
                    onCallEnded()
                } else {
                    reportJoinEvent(CallEvent.INVITE)
                    AppEntry.scope.launch(Dispatchers.Main) {
                        updateCallState(CallStatus.WAITING)
                        onSceneChanged(VoiceScene.SWITCH_TO_FULL)
                    }
                }
            } else {
                currentRoomId = ""
                currentToken = ""
                ToastFacade.showLoading("VoiceCall_Status_Failed", null)
            }
            ToastFacade.hideLoading()
            return
        }
        // The server message is preferred when it is not empty.
        val errorMessage = if (!StringBridge.isEmptyText(result.msg)) result.msg else "VoiceCall_Status_Failed"
        ToastFacade.showLoading(errorMessage, null)
        ToastFacade.hideLoading()
    }

    /**
     * markCallStart keeps an earlier start time. The immediate onSessionUpdated shows "00:00"
     * before the first tick, and the timer is started only if it is not already running.
     */
    fun startCallTimer() {
        markCallStart()
        onSessionUpdated()
        val controller = VoiceCallSessionTimer
        if (!controller.isRunning()) {
            controller.start()
        }
    }

    /**
     * On success it records the room id and token. On failure it leaves them for the caller to
     * clear.
     */
    suspend fun startRtc(roomId: String, token: String): Boolean {
        val hasPermission = RtcRoomBridge.startRoom(roomId, token)
        if (!hasPermission.success) {
            return false
        }
        currentRoomId = roomId
        currentToken = token
        return true
    }

    /**
     * Starts VoiceCallForegroundService under the same conditions as isForegroundServiceCapable,
     * and only on API 30 and above.
     */
    fun refreshFloatingWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        if (!PermissionBridge.isAccessibilityEnabled()) {
            return
        }
        if (!PermissionBridge.isCameraPermissionGranted() && ThemeHolder.state.displayHostService == null) {
            return
        }
        val instance = AppEntry.getInstance()
        val intent = Intent(instance, VoiceCallForegroundService::class.java)
        instance.startForegroundService(intent)
    }

    /**
     * Uses the channel created by createNotificationChannel. Tapping the notification opens the
     * call page through createContentIntent.
     */
    fun buildNotification(service: Service): Notification {
        return NotificationCompat.Builder(service, "VoiceCallForegroundServiceChannel")
            .setContentTitle(UserHolder.partnerNickname.orEmpty())
            .setContentText(DeviceInfoFacade.localize("VoiceCall_Status_OnCall"))
            .setSmallIcon(R.drawable.global_applogo_rounded)
            .setContentIntent(createContentIntent())
            .build()
    }

    /**
     * The shared ending path. The expectedStatus guard makes late or duplicate end events no-ops,
     * so once the status is NONE every further call returns. The event is reported before
     * onCallEnded clears the room id.
     */
    fun endCall(expectedStatus: CallStatus, event: CallEvent?, endDetailText: String?) {
        val currentStatus = getCallState().callStatus
        if (currentStatus != expectedStatus) {
            return
        }
        if (event != null) {
            reportJoinEvent(event)
        }
        if (endDetailText != null) {
            AppEntry.scope.launch(Dispatchers.Main) {
                ToastFacade.showLoading(endDetailText, null)
            }
        }
        AppEntry.scope.launch(Dispatchers.Main) {
            VibratorFacade.cancelVibrate()
        }
        updateCallState(CallStatus.NONE)
        onCallEnded()
    }

    /**
     * Converts seconds to whole minutes by truncation, so 150 gives "2" plus the minute unit,
     * inserted as CALL_REMAIN_TIME into the template.
     */
    fun formatBalance(voicePackageBalance: Long): String {
        val remainTime = (voicePackageBalance / 60).toString()
        val params = mapOf("CALL_REMAIN_TIME" to remainTime + DeviceInfoFacade.localize("global_format_unit_time_minute"))
        return StringBridge.renderTemplate(DeviceInfoFacade.localize("VoiceCall_TimeRemaining"), params)
    }

    /**
     * Below API 30 nothing is stopped, matching refreshFloatingWindow, which starts the service
     * only on API 30 and above.
     */
    fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val instance = AppEntry.getInstance()
            val intent = Intent(instance, VoiceCallForegroundService::class.java)
            instance.stopService(intent)
        }
    }

    /**
     * An empty title falls back to the ringing text. Otherwise the title holds the ringing text or
     * the elapsed duration.
     */
    fun getStatusText(state: VoiceCallState): String {
        return if (state.title.isEmpty()) {
            DeviceInfoFacade.localize("VoiceCall_Status_Ringing")
        } else {
            state.title
        }
    }

    /**
     * With reset set to false, only the timer stops and the start time and title are kept.
     */
    fun stopAndReset(reset: Boolean) {
        VoiceCallSessionTimer.stop()
        if (reset) {
            elapsedSeconds = 0L
            callStartTime = 0L
            VoiceCallStore.dispatch { it.copy(title = "") }
        }
    }

}
