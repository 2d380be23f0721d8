/*
 * Shows a feedback web page in an AgentWeb view inside the layout's container. When a user is
 * signed in, the page is loaded by posting their profile and device details; otherwise it gets an
 * empty POST. A custom WebChromeClient keeps the page's file request in filePathCallback.
 * FileChooserUiController asks for storage permission and opens a one-image picker with request
 * code 3, and onActivityResult answers the stored callback. Toolbar buttons, the popup menu, back
 * and key handling, and the pause, resume and destroy callbacks all go through the same AgentWeb
 * instance.
 */
package app.renratec.bind.module.feedback.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.LinearLayout

import java.net.URLEncoder

import androidx.appcompat.widget.PopupMenu

import app.renratec.bind.R

import base.BaseActivity

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebUIControllerImplBase
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.WebChromeClient
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import config.AppConfig

import hub.AnalyticsHub
import hub.AnalyticsHub.UserSession

import kotlinx.android.synthetic.main.activity_webview.*

import util.PermissionHelper

import web.WebLauncher

class FeedbackActivity : BaseActivity(R.layout.activity_webview) {

    /**
     * Read when the activity object is constructed, before setupWeb builds the POST body from it.
     */
    val userSession: UserSession = AnalyticsHub.settingsStore.instance().userSession()

    /**
     * Null until setupWeb runs; every later use goes through ?., so calls made before then do
     * nothing.
     */
    private var agentWeb: AgentWeb? = null

    private var popupMenu: PopupMenu? = null
    /**
     * Holds the page's pending file request. It is set to null once answered, so each request gets
     * at most one reply from onActivityResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val chromeClient = object : WebChromeClient() {

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: android.webkit.WebChromeClient.FileChooserParams?,
        ): Boolean {
            // Stored before delegating so the result can be delivered after the picker activity
            // returns.
            this@FeedbackActivity.filePathCallback = filePathCallback
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }

    }

    private val menuItemListener: PopupMenu.OnMenuItemClickListener =
        PopupMenu.OnMenuItemClickListener { item ->
            return@OnMenuItemClickListener onMenuItemSelected(item)
        }

    fun onCloseClick(view: View) {
        finish()
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    fun onMoreClick(view: View) {
        showPopupMenu(view)
    }

    /**
     * Returns true for copy, open and refresh, and false for any other id so the menu treats it as
     * unhandled. Copy and open do nothing while the WebView has no URL.
     */
    fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.copy -> {
                val url: String? = agentWeb?.webCreator?.webView?.url
                if (url != null) WebLauncher.copyToClipboard(url)
            }
            R.id.open -> {
                val url: String? = agentWeb?.webCreator?.webView?.url
                url?.let {
                    WebLauncher.openInBrowser(this, it)
                }
            }
            R.id.refresh -> agentWeb?.urlLoader?.reload()
            else -> return false
        }
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupWeb() {

        // The toolbar starts with the activity title; TitleChromeMiddleware later replaces it with
        // the page title.
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar_title.text = title
        setSupportActionBar(toolbar)

        close.setOnClickListener { onCloseClick(it) }
        back.setOnClickListener { onBackClick(it) }
        imgNavMore.setOnClickListener { onMoreClick(it) }


        // go(null) creates the view without loading a page; the feedback URL is loaded by postUrl
        // below.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorAccent, theme
                )
            )
            .setAgentWebUIController(FileChooserUiController())
            .setWebChromeClient(chromeClient)
            .useMiddlewareWebChrome(TitleChromeMiddleware())
            .createAgentWeb()
            .ready()
            .go(null)
        val baseUrl =
            "https://support.qq.com/product/" + AppConfig.instance().feedbackProductId()

        val settings = AnalyticsHub.settingsStore
        // A signed-out user gets a cleared cache and a POST with no body, so the page receives no
        // profile fields.
        if (!settings.instance().isLoggedIn().invoke()) {

            agentWeb?.clearWebCache()
            agentWeb?.urlLoader?.postUrl(baseUrl, null)

            return
        }
        // Nickname and avatar are URL encoded, so an "&" or "=" inside them cannot change how the
        // form body splits.
        val postdata = "nickname=${URLEncoder.encode(userSession.nickname().invoke().toString(), "UTF-8")}" +
                "&avatar=${URLEncoder.encode(userSession.avatar().invoke().toString(), "UTF-8")}" +
                "&openid=${userSession.getUserID().invoke()}" +
                "&clientInfo=${DeviceUtils.getModel()}" +
                "&imei=${DeviceUtils.getUniqueDeviceId()}" +
                "&os=Android" +
                "&osVersion=${DeviceUtils.getSDKVersionName()}" +
                "&netType=${NetworkUtils.getNetworkType()}" +
                "&clientVersion=3.9.9.34" +
                "&customInfo=bindCode:" +
                settings.instance().bindCode().value

        // toByteArray encodes the form body as UTF-8, the same charset used for the encoded
        // fields.
        agentWeb?.urlLoader?.postUrl(baseUrl, postdata.toByteArray())

    }


    /**
     * 将网页标题同步到工具栏
     */
    internal inner class TitleChromeMiddleware : MiddlewareWebChromeBase() {
        override fun onReceivedTitle(view: WebView, s: String) {
            super.onReceivedTitle(view, s)
            toolbar_title.text = s
        }
    }

    internal inner class FileChooserUiController : AgentWebUIControllerImplBase() {

        /**
         * acceptType is not consulted: the picker always offers images only, one at a time, with
         * no camera capture.
         */
        override fun onSelectItemsPrompt(
            view: WebView?, url: String?,
            acceptType: Array<String>?,
            quest: Handler.Callback?,
        ) {
            PermissionHelper.request(
                this@FeedbackActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            ) {
                // Request code 3 is the one onActivityResult matches to answer filePathCallback.
                Matisse.from(this@FeedbackActivity)
                    .choose(MimeType.ofImage())
                    .theme(R.style.Matisse_Custom)
                    .countable(false)
                    .capture(false)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .showSingleMediaType(true)
                    .forResult(3)
            }

        }

    }

    /**
     * The menu is built once, anchored to the first view passed in; later calls reuse it whatever
     * anchor they pass.
     */
    protected fun showPopupMenu(anchor: View) {
        if (popupMenu == null) {
            val menu = PopupMenu(this, anchor)
            menu.inflate(R.menu.webview)
            menu.setOnMenuItemClickListener(menuItemListener)
            popupMenu = menu
        }
        popupMenu?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result for request code 3 answers the page with null; a successful one
        // delivers the picked file.
        if (requestCode == 3 && resultCode != RESULT_OK) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // With no stored request there is nothing to answer, so the picked file is dropped.
            if (filePathCallback == null) return

            val result: List<Uri> = Matisse.obtainResult(data)
            if (result.isEmpty()) {
                filePathCallback?.onReceiveValue(null)
                this.filePathCallback = null
                return
            }
            // Only the first URI is sent; maxSelectable(1) in the picker keeps the list to one
            // item.
            val uri = result[0]

            filePathCallback?.onReceiveValue(arrayOf(uri))
            filePathCallback = null
        }

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The storage answer opens the picker the page asked for (PermissionHelper runs the granted block).
        PermissionHelper.checkResult(this, permissions, grantResults)
    }

    override fun onBackPressed() {
        // A true result from back() means AgentWeb consumed the press. False, or null before
        // setupWeb, falls through to the activity's default back handling.
        if (agentWeb?.back() != true) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is torn down through AgentWeb before the activity's own destroy runs.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Keys that AgentWeb handles stop here; the rest go to the default handling.
        if (agentWeb?.handleKeyEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //actionbar 点击事件
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every item is reported as handled, including items other than home.
        return true
    }

    override fun onPause() {
        // The web lifecycle is paused here, and resumed in onResume, before the activity's own
        // callbacks run.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    companion object

}
