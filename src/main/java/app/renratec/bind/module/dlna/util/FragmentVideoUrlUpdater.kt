/*
 * Checks a video URL with a remote verifier before handing it to the player callback, and stops
 * early when the result points at a local host or marks the video unavailable. loadUrl is the
 * entry point: it stores its arguments, fetches Data for the URL with a user agent chosen from the
 * referer, then shows a blocking dialog, shows a toast, or calls urlApplyBlock. A lifecycle
 * observer registered on the fragment passes a settings check result to a suspended continuation
 * on each resume after the first.
 */
package app.renratec.bind.module.dlna.util

import android.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.renratec.bind.app.App
import app.renratec.bind.module.dlna.verify.Data
import com.didichuxing.doraemonkit.R
import h9.PlaybackConfig
import j9.AdService
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ld.ToastUtils
import o9.VideoVerifier
import t2.DialogBinding
import u2.AnalyticsHub
import u2.Settings
import java.lang.ref.WeakReference

class FragmentVideoUrlUpdater constructor(
    activity: Fragment,
    private val beforeAdShowBlock: (initialized: Boolean, forceLoad: Boolean) -> Unit,
    private val urlApplyBlock: (
        videoUrl: String,
        userAgent: String?,
        autoPlay: Boolean,
        videoHttpHeaderReferer: String?,
    ) -> Unit
) {
    /**
     * Held weakly so this object does not keep the fragment alive; each use reads it again and
     * gives up once it has been cleared.
     */
    private val fragmentRef: WeakReference<Fragment> = WeakReference(activity)

    /**
     * The AdService instance is fetched on first access, not at construction.
     */
    private val adServiceLazy: Lazy<AdService> = lazy { AdService.getInstance() }

    private val adService
        get() = adServiceLazy.value

    // The first resume is skipped; later ones hand the settings result to a waiting caller.
    private val lifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        @Keep
        fun onVideoActivityResume() {
            if (skipNextResume) {
                skipNextResume = false
                return
            }

            val pending = pendingContinuation
            if (pending != null) {
                // The continuation gets whatever the settings' resume check returns at this
                // resume, not a value computed earlier.
                val result = settings.getResumeCheck().invoke()
                pending.resume(result)
            }
        }
    }

    private var pendingContinuation: Continuation<Boolean>? = null
    /**
     * Only the first resume clears this and nothing here sets it back to true, so exactly one
     * resume is ever skipped.
     */
    private var skipNextResume: Boolean = true
    private var initialized: Boolean = false
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private var videoUrl: String? = null
    private var autoPlay: Boolean = true
    private var isStartBySelf: Boolean = true

    private val settingsLazy: Lazy<Settings> = lazy { AnalyticsHub.SettingsStore.getInstance().getSettings() }

    private val settings
        get() = settingsLazy.value

    init {
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    suspend fun loadUrl(
        init: Boolean,
        videoUrl: String?,
        autoPlay: Boolean,
        isStartBySelf: Boolean,
        isForceLoad: Boolean,
        videoHttpHeaderReferer: String,
    ) {
        // Arguments are stored on the instance first, so they are kept even when the method
        // returns early below.
        this.initialized = init
        this.videoUrl = videoUrl
        this.autoPlay = autoPlay
        this.isStartBySelf = isStartBySelf
        // Play mode is read before verification and only affects the availability rule below.
        val driver = PlaybackConfig.playMode.value
        // A null URL ends the call with no dialog, toast or callback.
        val targetUrl = this.videoUrl ?: return
        // Suspends while the URL is verified; a null result skips both checks below and goes
        // straight to applying the URL with no user agent.
        val data: Data? = fetchVideoData(
            videoUrl = targetUrl,
            videoHttpHeaderReferer = videoHttpHeaderReferer,
        )

        if (data != null) {
            val host = data.host
            if (!TextUtils.isEmpty(host) && isLocalAddress(host!!)) {
                showLoadingDialog()
                adService.update("", true)
                return
            }
        }

        if (data != null) {
            // An unavailable result blocks playback unless the play mode is exactly 3; a null play
            // mode counts as not 3, so it blocks too.
            if (!data.available && (driver == null || driver != 3)) {
                val message = data.notice
                // The server notice is shown when it has text; a null or blank notice falls back
                // to the bundled string resource.
                if (message.isNullOrBlank()) {
                    ToastUtils.showRes(R.string.play_unavailable)
                } else {
                    ToastUtils.showText(message)
                }
                adService.update("", true)
                return
            }
        }
        val fragment = fragmentRef.get()
        val activity = fragment?.activity
        // The callback runs only while the fragment is attached to an activity that is not
        // destroyed; otherwise the verified URL is dropped without any message.
        if (activity != null && !activity.isDestroyed) {
            val userAgent = data?.ua
            urlApplyBlock(targetUrl, userAgent, this.autoPlay, videoHttpHeaderReferer)
        } else {
            return
        }
    }

    private fun showLoadingDialog() {
        val fragment = fragmentRef.get() ?: return
        val builder = AlertDialog.Builder(
            fragment.requireContext(),
            R.style.TransparentDialog
        )
        val binding = DialogBinding.inflate(
            LayoutInflater.from(fragment.requireContext())
        )

        // Not cancelable, so back presses and outside taps leave it open and the close button is
        // the way to dismiss it.
        builder.setView(binding.root).setCancelable(false)
        val dialog = builder.show()
        binding.closeButton.setOnClickListener { v: View -> dialog.dismiss() }
    }

    private fun isLocalAddress(str: String): Boolean {
        // Pure text prefix match; no address parsing is done.
        return (str.startsWith("127.0") || str.startsWith("172.16")
                || str.startsWith("169.254") || str.startsWith("192.168"))
    }

    private suspend fun fetchVideoData(
        videoUrl: String,
        videoHttpHeaderReferer: String,
    ): Data? = VideoVerifier.verify(
        videoUrl,
        getUserAgent(videoHttpHeaderReferer),
    )

    private fun getUserAgent(
        videoHttpHeaderReferer: String
    ): String {
        // A referer containing this host gets a fixed desktop browser user agent; any other
        // referer, including an empty one, gets the default WebView user agent.
        if (videoHttpHeaderReferer.contains("bilibili.com")) {
            return "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/92.0.4515.131 Safari/537.36"
        } else {
            return WebView(App.instance).settings.userAgentString
        }
    }
}
