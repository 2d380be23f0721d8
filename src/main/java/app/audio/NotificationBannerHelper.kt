/*
 * Shows incoming NotificationData two ways: as a system notification with avatar and optional
 * inline reply, and as a floating Compose banner added to the WindowManager above other apps.
 * show() checks permission and interruption filter, then plays sound, vibrates, loads the avatar
 * and posts the notification, and hands off to the banner path. Banner state lives in this
 * singleton's fields (bannerState, bannerView, floatingWindow, dismissing, dismissContinuation),
 * which the show and dismiss paths keep consistent with each other. Dismissal is an animated
 * slide-out tracked by a CompletableDeferred, so overlapping dismisses can wait on one another.
 */
package app.audio

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.dualcamera.NotificationBannerShow
import app.facade.AudioFacade
import app.facade.DeviceInfoFacade
import app.facade.VibratorFacade
import app.bridge2.PermissionBridge
import app.bridge2.StringBridge
import app.renratec.bind.R
import app.renratec.bind.app.AppEntry
import app.renratec.bind.device.notification.NotificationChatReplyReceiver
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.page.foundation.ui.paster.allowHardware
import app.ui.common.GlobalNotificationBanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.bridge2.LayoutBridge
import enums.AudioMode
import enums.BannerType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import notification.NotificationData

object NotificationBannerHelper {

    private val appLogoRes = R.drawable.global_applogo_rounded
    private val defaultAvatarRes = appLogoRes

    /**
     * Set once the chat channel is known to exist, so later posts skip the channel lookup.
     */
    private var channelReady = false
    private var bannerShowing = false
    private var currentBannerKey: String? = null

    private val notificationManagerLazy =
        lazy { AppEntry.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    /**
     * Compose state read by composeBannerContent, so assigning a new value recomposes an already
     * attached banner in place instead of creating a new window.
     */
    private val bannerState = mutableStateOf<NotificationBannerShow?>(null)
    private var floatingWindow: FloatingBannerWindow? = null
    private var bannerView: View? = null
    private var autoCloseJob: Job? = null
    /**
     * True from the start of a slide-out until removeBannerViews or cancelPendingDismiss ends it;
     * while set, dismissContinuation is the deferred any second dismiss caller waits on.
     */
    private var dismissing = false
    private var dismissContinuation: CompletableDeferred<Unit>? = null

    suspend fun show(ibo: NotificationData) {
        if (!shouldAllowNotificationShow()) {
            return
        }

        // Sound needs a soundUrl and must pass the same persistent-banner check as the banner
        // itself, so a notification whose banner will be blocked stays silent too.
        val shouldPlaySound = hasActionTarget(ibo)
        ibo.soundUrl?.let { if (shouldPlaySound) playGlobalNotificationSound(it) }

        val shouldVibrate = isVibrateRequested(ibo)
        if (shouldVibrate) {
            vibrateShort()
        }

        // The notification is posted from the image-load callback, which may come later; the
        // banner path below does not wait for it. A null or empty avatarUrl posts at once with the
        // default logo.
        loadAvatarBitmap(ibo.avatarUrl) { bitmap ->
            postNotificationWithAvatar(ibo, bitmap)
        }
        showBannerAfterCheck(ibo)
    }

    suspend fun showBannerAfterCheck(ibo: NotificationData) {
        // A bannerMode of NONE means notification only, with no floating banner.
        if (StringBridge.equalsText(ibo.bannerMode, "NONE", true)) {
            return
        }
        val overlayGranted = PermissionBridge.canDrawOverlays()
        if (!overlayGranted) {
            return
        }
        val banner = buildBannerModel(ibo)
        // The blocking check runs on Main here, not before launching, because it reads the banner
        // view's attachment state, which the banner code changes on Main.
        AppEntry.scope.launch(Dispatchers.Main) {
            if (!shouldShowBannerFor(banner)) {
                return@launch
            }
            showGlobalNotificationBanner(banner)
        }
    }

    /**
     * Returns false when notifications are disabled for the app or any Do Not Disturb filter is
     * active; in both cases show() produces neither sound nor banner nor notification.
     */
    suspend fun shouldAllowNotificationShow(): Boolean {
        val isGranted = PermissionBridge.isNotificationEnabled()
        if (!isGranted) {
            return false
        }
        val isMuted = isInterruptionFilterActive()
        if (isMuted) {
            return false
        }
        return true
    }

    fun hasActionTarget(ibo: NotificationData): Boolean {
        ibo.soundUrl ?: return false
        if (!canReplaceCurrentBanner(ibo)) {
            return false
        }
        return true
    }

    fun isVibrateRequested(ibo: NotificationData): Boolean {
        if (ibo.vibrate != true) {
            return false
        }
        if (!canReplaceCurrentBanner(ibo)) {
            return false
        }
        return true
    }

    /**
     * Only one case is blocked: a visible PERSISTENT banner must not be replaced by a TEMPORARY
     * one. For example, current PERSISTENT and new TEMPORARY returns false; current PERSISTENT and
     * new PERSISTENT, or current TEMPORARY and anything, returns true. Once state is cleared the
     * mode falls back to currentBannerKey.
     */
    fun shouldShowBannerFor(cbo: NotificationBannerShow): Boolean {
        val currentMode = bannerState.value?.bannerMode ?: currentBannerKey
        val isCurrentPersistent = StringBridge.equalsText(currentMode, "PERSISTENT", true)
        val isNewTemporary = StringBridge.equalsText(cbo.bannerMode, "TEMPORARY", true)
        val currentBannerVisible = bannerView?.isAttachedToWindow == true
        val blocked = currentBannerVisible && isCurrentPersistent && isNewTemporary
        if (blocked) {
            return false
        }
        return true
    }

    /**
     * Same rule as shouldShowBannerFor, applied to raw NotificationData so sound and vibration can
     * be decided before the banner model is built.
     */
    fun canReplaceCurrentBanner(ibo: NotificationData): Boolean {
        val currentMode = bannerState.value?.bannerMode ?: currentBannerKey
        val isCurrentPersistent = StringBridge.equalsText(currentMode, "PERSISTENT", true)
        val isNewTemporary = StringBridge.equalsText(ibo.bannerMode, "TEMPORARY", true)
        val currentBannerVisible = bannerView?.isAttachedToWindow == true
        val blocked = isCurrentPersistent && isNewTemporary && currentBannerVisible
        if (blocked) {
            return false
        }
        return true
    }

    fun showGlobalNotificationBanner(d: NotificationBannerShow) {
        // A new banner arriving mid slide-out cancels that dismissal, so the running removal sees
        // its deferred already completed and leaves the view alone.
        if (dismissing) {
            cancelPendingDismiss()
        }
        bannerState.value = d
        currentBannerKey = d.bannerMode
        val existingView = bannerView
        val isExistingViewAttached = existingView != null && existingView.isAttachedToWindow
        // Reusing the attached window: the new bannerState recomposes the content, and
        // resetViewState snaps it back to full opacity at its resting position.
        if (isExistingViewAttached) {
            bannerShowing = true
            resetViewState(existingView)
            applyBannerState(d)
            return
        }
        // A view that exists but is detached is discarded and a fresh window is created.
        if (existingView != null) {
            runCatching { floatingWindow?.disposeBanner() }
            floatingWindow = null
            bannerView = null
            bannerShowing = false
        }
        val windowDestroyer = FloatingBannerWindow(
            context = AppEntry.getInstance(),
            matchParent = false,
            content = { composeBannerContent() }
        )
        val newView = windowDestroyer.view
        val windowManager = AppEntry.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = createLayoutParams()
        try {
            // addView comes before lifecycle activation and state handling; if it throws, nothing
            // is stored in the fields, the owner is disposed and the state is cleared so
            // composeBannerContent renders nothing.
            windowManager.addView(newView, params)
            showViewWithAnimation(newView)
            bannerShowing = true
            floatingWindow = windowDestroyer
            bannerView = newView
            // Moves the window's lifecycle to RESUMED only after the view is in the window
            // manager.
            windowDestroyer.activateLifecycle()
            applyBannerState(d)
        } catch (e: Exception) {
            windowDestroyer.disposeBanner()
            bannerState.value = null
            currentBannerKey = null
        }
    }

    suspend fun dismissGlobalNotificationBanner() {
        // Nothing to dismiss when no banner is marked showing and no view is held.
        if (!bannerShowing && bannerView == null) {
            return
        }
        // A second caller during a slide-out suspends until the first removal completes, or until
        // a new banner cancels it.
        if (dismissing) {
            dismissContinuation?.await()
            return
        }
        bannerShowing = false
        // Cancelling auto-close here stops the timer coroutine, but not the separate coroutine
        // that dismissBannerAsync launched, so an auto-close dismissal still proceeds.
        currentBannerKey = null
        cancelAutoClose()
        dismissing = true
        val doneContinuation = CompletableDeferred<Unit>()
        dismissContinuation = doneContinuation
        val windowManager = AppEntry.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The view and window are captured now so removeBannerViews only clears these instances,
        // even if a newer banner replaces the fields during the animation.
        val targetView = bannerView
        val oldWindow = floatingWindow
        if (targetView == null) {
            removeBannerViews(windowManager, null, oldWindow, doneContinuation)
            return
        }
        // Computed before the attachment check while the view still has its laid-out height; the
        // slide-out ends exactly one banner height above the top edge.
        val slideOffset = getSlideOffset(targetView)
        val isAttached = targetView.isAttachedToWindow
        if (!isAttached) {
            removeBannerViews(windowManager, targetView, oldWindow, doneContinuation)
            return
        }
        try {
            var finished = false
            // The animator can report both cancel and end for one run, and the finished flag keeps
            // removal to a single call.
            fun finish() {
                if (finished) {
                    return
                }
                finished = true
                targetView.animate().setListener(null)
                removeBannerViews(windowManager, targetView, oldWindow, doneContinuation)
            }
            // The old listener is cleared before cancelling so stopping a running animation cannot
            // fire a stale finish callback.
            targetView.animate().setListener(null)
            targetView.animate().cancel()
            targetView.animate()
                .translationY(slideOffset)
                .alpha(0f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        finish()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        finish()
                    }
                })
                .start()
        } catch (e: Exception) {
            removeBannerViews(windowManager, targetView, oldWindow, doneContinuation)
        }
    }

    /**
     * Removes the captured view and disposes its window, then clears the shared fields only where
     * they still point at these same instances, and completes the deferred that waiting dismissers
     * are suspended on.
     */
    private fun removeBannerViews(
        windowManager: WindowManager,
        targetView: View?,
        oldWindow: FloatingBannerWindow?,
        doneContinuation: CompletableDeferred<Unit>
    ) {
        // Already completed means cancelPendingDismiss took over for a newer banner, so the
        // current view must stay.
        if (doneContinuation.isCompleted) {
            return
        }
        // Each step runs under runCatching so a failed removeView still lets disposal, state reset
        // and completion happen.
        runCatching {
            targetView?.animate()?.setListener(null)
            targetView?.animate()?.cancel()
            if (targetView?.isAttachedToWindow == true) {
                windowManager.removeView(targetView)
            }
        }
        runCatching { oldWindow?.disposeBanner() }
        if (bannerView === targetView) {
            bannerView = null
        }
        if (floatingWindow === oldWindow) {
            floatingWindow = null
        }
        // bannerState is cleared only when no view remains, which keeps the content of a banner
        // shown in the meantime.
        if (bannerView == null) {
            bannerState.value = null
        }
        dismissing = false
        dismissContinuation = null
        if (!doneContinuation.isCompleted) {
            doneContinuation.complete(Unit)
        }
    }

    /**
     * Releases any coroutine awaiting the dismissal, clears the dismissing flag and stops the
     * slide-out animation, returning the view to translationY 0 and alpha 1.
     */
    private fun cancelPendingDismiss() {
        val continuation = dismissContinuation
        if (continuation != null && !continuation.isCompleted) {
            continuation.complete(Unit)
        }
        dismissing = false
        dismissContinuation = null
        bannerView?.let { resetViewState(it) }
    }

    /**
     * Runs the suspending dismissal on Main for callers that are not coroutines, such as Compose
     * click handlers and the auto-close timer.
     */
    fun dismissBannerAsync() {
        AppEntry.scope.launch(Dispatchers.Main) {
            dismissGlobalNotificationBanner()
        }
    }

    fun hideBanner() {
        dismissBannerAsync()
    }

    /**
     * cancelAll removes every notification this app has posted, not only the ones posted here.
     */
    fun clearAllBanners() {
        dismissBannerAsync()
        getNotificationManager().cancelAll()
    }

    fun cancelNotification(id: Int) {
        getNotificationManager().cancel(id)
    }

    /**
     * Returns null when the query throws, as distinct from an empty list meaning nothing is
     * active.
     */
    fun getActiveNotificationIds(): List<Int>? {
        return try {
            val activeNotifications = getNotificationManager().activeNotifications
            activeNotifications.map {
                val value = it.id
                value
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Any filter other than INTERRUPTION_FILTER_ALL (priority only, alarms only, none) counts as
     * muted. If the query throws, it reports not muted so notifications still go out.
     */
    fun isInterruptionFilterActive(): Boolean {
        return try {
            val nm = AppEntry.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val filter = nm.currentInterruptionFilter
            filter != NotificationManager.INTERRUPTION_FILTER_ALL
        } catch (e: Exception) {
            false
        }
    }

    /**
     * If the channel already exists it is not recreated, so settings the user changed on it are
     * kept.
     */
    private fun ensureNotificationChannel() {
        if (channelReady) {
            return
        }
        val existingChannel = getNotificationManager().getNotificationChannel("app.renratec.bind.rtm_default")
        if (existingChannel != null) {
            channelReady = true
            return
        }
        val channel = NotificationChannel(
            "app.renratec.bind.rtm_default",
            DeviceInfoFacade.localize("system_notificationChannelName_chatMessage"),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            // The channel itself has no sound and a zero vibration pattern; audible and haptic
            // feedback come from show() through AudioFacade and VibratorFacade.
            vibrationPattern = longArrayOf(0)
            setSound(null, null)
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            description = DeviceInfoFacade.localize("system_notificationChannelDescription")
        }
        getNotificationManager().createNotificationChannel(channel)
        channelReady = true
    }

    private fun postNotificationWithAvatar(ibo: NotificationData, avatarBitmap: Bitmap?) {
        ensureNotificationChannel()
        // The same Int id is used as the notification id and as the PendingIntent request codes,
        // so a repost with that id replaces the earlier notification and its intents.
        val notificationId = ibo.id.toInt()
        val builder = buildNotificationBuilder(ibo, avatarBitmap)
        getNotificationManager().notify(notificationId, builder.build())
    }

    private fun applyBannerState(d: NotificationBannerShow) {
        if (d.allowAutoClose) {
            scheduleAutoClose()
        } else {
            cancelAutoClose()
        }
    }

    /**
     * Fills null fields with defaults: empty title and content, the app logo resource name for the
     * avatar, and BannerType.NONE.
     */
    private fun buildBannerModel(ibo: NotificationData): NotificationBannerShow {
        val cbo = NotificationBannerShow(
            title = ibo.title ?: "",
            content = ibo.content ?: "",
            avatarUrl = ibo.avatarUrl ?: "global_applogo_rounded",
            bannerType = ibo.bannerType ?: BannerType.NONE,
            bannerMode = ibo.bannerMode,
            allowAutoClose = ibo.allowAutoClose,
            allowClickOpenApp = ibo.allowClickOpenApp,
            dismissOnButtonClick = ibo.dismissOnButtonClick,
            dismissOnSwipe = ibo.dismissOnSwipe,
            ibo = ibo
        )
        return cbo
    }

    /**
     * The view starts invisible and the slide-in is posted so it runs after layout, when
     * getSlideOffset can read a real height.
     */
    private fun showViewWithAnimation(view: View) {
        view.animate().cancel()
        view.alpha = 0f
        view.post {
            slideInView(view)
        }
    }

    private fun resetViewState(view: View) {
        view.animate().setListener(null)
        view.animate().cancel()
        view.translationY = 0f
        view.alpha = 1f
    }

    /**
     * Prefers the laid-out height, then the measured height, and finally 120dp. For example, a
     * 180px tall view gives -180f; an unmeasured view at density 2.75 gives -330f.
     */
    private fun getSlideOffset(view: View): Float {
        val height = when {
            view.height > 0 -> view.height
            view.measuredHeight > 0 -> view.measuredHeight
            else -> 0
        }
        if (height > 0) {
            return -height.toFloat()
        }
        return -(120 * AppEntry.getInstance().resources.displayMetrics.density)
    }

    private fun slideInView(view: View) {
        // The view may already have been removed by a dismissal before this posted call runs.
        if (!view.isAttachedToWindow) {
            return
        }
        view.translationY = getSlideOffset(view)
        view.animate().cancel()
        val slideIn = view.animate()
        slideIn.translationY(0f)
        slideIn.alpha(1f)
        slideIn.setDuration(300)
        slideIn.start()
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // TYPE_APPLICATION_OVERLAY
        params.type = 2038
        // NOT_FOCUSABLE keeps keys and input focus with the app underneath; NOT_TOUCH_MODAL lets
        // touches outside the banner's bounds pass through to it.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        params.format = PixelFormat.TRANSLUCENT
        // Combined with the WRAP_CONTENT height, the window sits at the top edge across the full
        // width.
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params.x = 0
        params.y = 0
        return params
    }

    private fun getBannerHeightDp(): Int {
        LayoutBridge.getScreenMetrics()
        return 40
    }

    private fun createNotificationIntent(ibo: NotificationData): Intent {
        val intent = Intent(AppEntry.getInstance(), HomeNavActivity::class.java).apply {
            // NEW_TASK is required when starting an activity from the application context;
            // SINGLE_TOP with CLEAR_TOP reuses an existing HomeNavActivity instead of stacking a
            // new one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("actionType", ibo.actionType)
            putExtra("actionData", ibo.actionData)
            putExtra("actionParams", ibo.actionParams)
        }
        return intent
    }

    /**
     * Launch failures are swallowed so a banner tap never throws.
     */
    private fun openNotificationTarget(ibo: NotificationData) {
        val intent = createNotificationIntent(ibo)
        runCatching {
            AppEntry.getInstance().startActivity(intent)
        }
    }

    /**
     * Restarts a 5 second timer, so a banner that replaces another gets a full 5 seconds.
     */
    private fun scheduleAutoClose() {
        autoCloseJob?.cancel()
        autoCloseJob = AppEntry.scope.launch(Dispatchers.Main) {
            delay(5000)
            dismissBannerAsync()
        }
    }

    private fun cancelAutoClose() {
        autoCloseJob?.cancel()
        autoCloseJob = null
    }

    private fun playGlobalNotificationSound(soundUrl: String) {
        AppEntry.scope.launch(Dispatchers.Main) {
            AudioFacade.playRepeated(soundUrl, 1, AudioMode.BACKGROUND)
        }
    }

    private fun vibrateShort() {
        VibratorFacade.vibrate(300)
    }

    private fun loadAvatarBitmap(url: String?, onLoaded: (Bitmap?) -> Unit) {
        if (url.isNullOrEmpty()) {
            onLoaded(null)
            return
        }
        val requestManager = Glide.with(AppEntry.getInstance())
        val builder = requestManager.asBitmap()
        // CustomTarget requests a 200 by 200 bitmap. Failure reports null so the notification
        // falls back to the default logo, and a cleared load posts nothing.
        builder.load(url).into(object : CustomTarget<Bitmap>(200, 200) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onLoaded(resource)
            }
            override fun onLoadCleared(placeholder: Drawable?) {
            }
            override fun onLoadFailed(errorDrawable: Drawable?) {
                onLoaded(null)
            }
        })
    }

    private fun getNotificationManager(): NotificationManager {
        val manager by notificationManagerLazy
        return manager
    }

    /**
     * Channels created here bypass the channelReady cache used by ensureNotificationChannel.
     */
    fun createChannel(channel: NotificationChannel) {
        getNotificationManager().createNotificationChannel(channel)
    }

    private fun buildReplyAction(ibo: NotificationData): NotificationCompat.Action {
        val replyLabel = DeviceInfoFacade.localize("global_button_reply")
        // The key under which the typed reply text is delivered to NotificationChatReplyReceiver.
        val remoteInput = RemoteInput.Builder("notification_chat_reply_text")
            .setLabel(replyLabel)
            .build()
        val replyIntent = Intent(AppEntry.getInstance(), NotificationChatReplyReceiver::class.java).apply {
            action = "app.renratec.bind.action.NOTIFICATION_CHAT_REPLY"
            putExtra("notificationId", ibo.id)
        }
        // FLAG_MUTABLE is needed because the system fills the reply text into this intent;
        // FLAG_UPDATE_CURRENT makes a repost with the same id refresh the notificationId extra.
        val replyPendingIntent = PendingIntent.getBroadcast(
            AppEntry.getInstance(),
            ibo.id.toInt(),
            replyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        val replyAction = NotificationCompat.Action.Builder(appLogoRes, replyLabel, replyPendingIntent)
            .addRemoteInput(remoteInput)
            .setAllowGeneratedReplies(true)
            .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
            .setShowsUserInterface(false)
            .build()
        return replyAction
    }

    /**
     * CALL banners are posted with the call category and every other type as a message;
     * setOnlyAlertOnce keeps updates to the same id from alerting again.
     */
    private fun buildNotificationBuilder(ibo: NotificationData, avatarBitmap: Bitmap?): NotificationCompat.Builder {
        val title = ibo.title ?: ""
        val content = ibo.content ?: ""
        val bannerType = ibo.bannerType ?: BannerType.NONE
        val builder = NotificationCompat.Builder(AppEntry.getInstance(), "app.renratec.bind.rtm_default")
            .setSmallIcon(appLogoRes)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(if (bannerType == BannerType.CALL) NotificationCompat.CATEGORY_CALL else NotificationCompat.CATEGORY_MESSAGE)
            .setContentIntent(createContentPendingIntent(ibo))
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setOngoing(false)
        if (avatarBitmap != null) {
            builder.setLargeIcon(avatarBitmap)
        } else {
            val defaultBitmap = BitmapFactory.decodeResource(AppEntry.getInstance().resources, defaultAvatarRes)
            builder.setLargeIcon(defaultBitmap)
        }
        if (ibo.hasReplyAction) {
            builder.addAction(buildReplyAction(ibo))
        }
        return builder
    }

    private fun createContentPendingIntent(ibo: NotificationData): PendingIntent {
        val intent = createNotificationIntent(ibo)
        // Unlike the reply intent, this one is immutable because nothing needs to be filled into
        // it.
        return PendingIntent.getActivity(
            AppEntry.getInstance(),
            ibo.id.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun postNotification(notificationId: Int, notification: Notification) {
        getNotificationManager().notify(notificationId, notification)
    }

    /**
     * Runs inside the floating window's ComposeView; it draws nothing while bannerState is null,
     * for example after a removal has cleared it.
     */
    @Composable
    fun composeBannerContent() {
        val cbo = bannerState.value ?: return
        // Click handlers capture this cbo, so they act on the banner as it was at composition; a
        // state change recomposes with new handlers.
        GlobalNotificationBanner(
            title = cbo.title,
            content = cbo.content,
            avatarUrl = cbo.avatarUrl,
            bannerType = cbo.bannerType,
            swipeUpThresholdPx = getBannerHeightDp(),
            onContentClick = {
                if (cbo.allowClickOpenApp) {
                    openNotificationTarget(cbo.ibo)
                }
            },
            onHangUpClick = {
                cbo.ibo.primaryAction?.invoke()
                if (cbo.dismissOnButtonClick) {
                    dismissBannerAsync()
                }
            },
            onAcceptClick = {
                cbo.ibo.callAction?.invoke()
                if (cbo.bannerType == BannerType.CALL && cbo.allowClickOpenApp) {
                    openNotificationTarget(cbo.ibo)
                }
                if (cbo.dismissOnButtonClick) {
                    dismissBannerAsync()
                }
            },
            onSwipeUpDismiss = if (cbo.dismissOnSwipe) {
                { dismissBannerAsync() }
            } else {
                null
            }
        )
    }

    /**
     * Wraps a ComposeView in a FrameLayout root that carries its own lifecycle and saved-state
     * owner, because a view added directly to WindowManager has no activity to supply them.
     */
    private class FloatingBannerWindow(
        private val context: Context,
        private val matchParent: Boolean,
        private val content: @Composable () -> Unit
    ) {
        private val owner = FloatingWindowOwner()

        val view: View = createComposeLayout()

        /**
         * Disposes the composition through the owner's destroy callback, then drives the lifecycle
         * down to DESTROYED.
         */
        fun disposeBanner() {
            owner.destroyOwner()
        }

        fun activateLifecycle() {
            owner.initializeLifecycle()
        }

        private fun createComposeLayout(): View {
            val width = if (matchParent) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            val height = if (matchParent) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            val composeView = ComposeView(context)
            val layoutParams = FrameLayout.LayoutParams(width, height).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            composeView.layoutParams = layoutParams
            composeView.setContent {
                // The banner's content is composed with allowHardware provided as false.
                CompositionLocalProvider(allowHardware provides false) {
                    content()
                }
            }
            // Registered so disposeBanner also tears down the composition; an error there is
            // logged and does not stop the lifecycle teardown.
            owner.addDestroyCallback {
                try {
                    composeView.disposeComposition()
                } catch (e: Exception) {
                    Logger.getInstance().log("FloatingWindow", "清理 ComposeView 时发生异常：${e.message}")
                }
            }
            val root = FrameLayout(context).apply {
                addView(
                    composeView,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }
                )
                id = android.R.id.content
            }
            // ComposeView looks up these owners on itself and its ancestors, so setting them on
            // the root serves the child.
            root.setViewTreeLifecycleOwner(owner)
            root.setViewTreeSavedStateRegistryOwner(owner)
            return root
        }
    }

    /**
     * Minimal lifecycle and saved-state owner for a floating window: initializeLifecycle raises it
     * step by step to RESUMED and destroyOwner lowers it to DESTROYED.
     */
    private class FloatingWindowOwner : LifecycleOwner, SavedStateRegistryOwner {
        private val lifecycleRegistry = LifecycleRegistry(this)
        private val savedStateController = SavedStateRegistryController.create(this)
        private val destroyCallbacks = mutableListOf<() -> Unit>()
        private var attached = false

        fun addDestroyCallback(callback: () -> Unit) {
            destroyCallbacks.add(callback)
        }

        /**
         * Destroy callbacks run first and are cleared so a second call does not repeat them; state
         * is then saved and ON_PAUSE, ON_STOP and ON_DESTROY are dispatched in order, each only if
         * the current state is high enough.
         */
        fun destroyOwner() {
            for (callback in destroyCallbacks) {
                try {
                    callback()
                } catch (e: Exception) {
                    Logger.getInstance().log("FloatingWindow", "执行销毁回调时发生异常：${e.message}")
                }
            }
            destroyCallbacks.clear()
            try {
                savedStateController.performSave(Bundle())
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                }
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                }
            } catch (e: Exception) {
                Logger.getInstance().log("FloatingWindow", "生命周期销毁时发生异常：${e.message}")
            }
        }

        /**
         * Saved state is restored once, before any lifecycle event. Each step then checks the
         * current state, so calling it again on a RESUMED owner does nothing, and on a DESTROYED
         * owner no step matches either.
         */
        fun initializeLifecycle() {
            if (!attached) {
                savedStateController.performRestore(null)
                attached = true
            }
            if (lifecycle.currentState == Lifecycle.State.INITIALIZED) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            }
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
        }

        override val lifecycle: Lifecycle
            get() = lifecycleRegistry

        override val savedStateRegistry: SavedStateRegistry
            get() = savedStateController.savedStateRegistry
    }
}
