/*
 * Shows a web page inside this screen, loading the address that Launcher.start passes in the
 * "param_url" extra. setupWeb wires the close button, then builds an AgentWeb view in the
 * vipPrivilagesContainer layout and loads the address. If the address is empty, it shows a toast
 * and leaves agentWeb null, so every later handler reaches agentWeb through null-safe calls. Back
 * presses, the home button and key events go to the web view first. Pause, resume and destroy are
 * forwarded to the web view's lifecycle before the activity's own.
 */
package app.renratec.bind.module.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import app.renratec.bind.R

import androidx.core.content.res.ResourcesCompat as ResourcesHelper

import util.ActivityUtils

import com.just.agentweb.AgentWeb
import com.just.agentweb.MiddlewareWebChromeBase

import base.BaseActivity

import toast.ToastUtils

class VipPrivilagesWebActivity : BaseActivity() {
    /**
     * Read lazily on first use; a missing extra becomes an empty string, which sends setupWeb down
     * its toast path.
     */
    val url by lazy { intent.getStringExtra("param_url") ?: "" }

    private var agentWeb: AgentWeb? = null

    override val isToolbarEnabled: Boolean get() = true

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupWeb() {
        super.setupWeb()
        // The close button is wired before the address check, so it still finishes the activity
        // when no page is loaded.
        val close = findCachedView<ImageView>(R.id.close)
        close.setOnClickListener {
            finish()
        }
        if (url.isEmpty()) {
            ToastUtils.show("链接为空")
            return
        }
        agentWeb = AgentWeb.with(this).setAgentWebParent(
            findCachedView<LinearLayout>(R.id.vipPrivilagesContainer), LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        ).useDefaultIndicator(ResourcesHelper.getColor(resources, R.color.colorAccent, theme))
            .useMiddlewareWebChrome(TitleChromeClient()).createAgentWeb().ready().go(url)
    }

    inner class TitleChromeClient : MiddlewareWebChromeBase() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }

    override fun getLayoutId() = R.layout.activity_vip_privilages_web


    override fun onBackPressed() {
        // A false result from back(), or a null agentWeb, makes this comparison fail, so the
        // activity handles back itself.
        if (agentWeb?.back() != true) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The web view is torn down before the activity's own destroy runs.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (agentWeb != null && agentWeb?.handleKeyEvent(keyCode, event) == true) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Every item counts as handled; home goes through onBackPressed, so it steps back through
        // web history first.
        return true
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Looks the view up once and caches it; a missing view is not cached and comes back as null.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    companion object Launcher {
        fun start(context: Context, url: String): Boolean {
            val intent = Intent().apply {
                setClass(context, VipPrivilagesWebActivity::class.java)
                putExtra("param_url", url)
            }
            // The result of ActivityUtils.startActivity is returned unchanged to the caller.
            return ActivityUtils.startActivity(context, intent)
        }
    }
}
