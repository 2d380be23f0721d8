/*
 * Shows a web page under a toolbar, taking the URL and an optional title from intent extras that
 * start and startWithTitle put there. initView wires the toolbar buttons and, only when a URL is
 * present, builds an AgentWeb view in the container. Key, back and lifecycle events then go to
 * that view first. Page titles reach the toolbar through TitleChromeClient, but only when no title
 * was passed in.
 */
package app.renratec.bind.module.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import app.renratec.bind.R
import base.BaseActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.MiddlewareWebChromeBase
import kotlinx.android.synthetic.main.activity_common_web.*
import util.ActivityUtils

class CommonWebActivity : BaseActivity() {

    private val url by lazy {
        intent.getStringExtra(PARAM_URL).orEmpty()
    }
    private val title by lazy {
        intent.getStringExtra(PARAM_TITLE).orEmpty()
    }

    /**
     * Stays null when the URL is empty, which is why every use goes through ?.; the key, back and
     * lifecycle paths then fall through to the activity defaults.
     */
    var agentWeb: AgentWeb? = null

    override fun getLayoutId(): Int = R.layout.activity_common_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        toolbar.setTitleTextColor(Color.WHITE)
        toolbar_title.text = title
        setSupportActionBar(toolbar)
        close.setOnClickListener { finish() }
        back.setOnClickListener { onBackPressed() }
        // Without a URL no web view is built and the toolbar shows an empty-link message, unless a
        // title was passed in, because updateToolbarTitle then keeps that title.
        if (url.isEmpty()) {
            updateToolbarTitle("链接为空")
            return
        }
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(
                ResourcesCompat.getColor(resources, R.color.colorAccent, theme)
            )
            .useMiddlewareWebChrome(
                TitleChromeClient()
            )
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The web view gets the key first; the activity handles it only when there is no web view
        // or the view does not consume it.
        return (agentWeb?.handleKeyEvent(keyCode, event) ?: false) || super.onKeyDown(
            keyCode,
            event
        )
    }

    override fun onBackPressed() {
        // back() returns true when the web view stepped back in its history; false or a null view
        // both lead to the default back handling.
        if (agentWeb?.back() != true) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every menu item is reported as handled, including items other than home.
        return true
    }

    private inner class TitleChromeClient : MiddlewareWebChromeBase() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            updateToolbarTitle(title)
        }
    }

    // Only shown when no title was passed in with the intent
    private fun updateToolbarTitle(title: String?) {
        if (this.title.isNotBlank()) {
            return
        }
        toolbar_title.text = title
    }

    companion object {
        const val PARAM_URL = "param_url"
        const val PARAM_TITLE = "param_title"

        fun start(context: Context, url: String): Boolean {
            return startWithTitle(context, url, "")
        }

        fun startWithTitle(context: Context, url: String, title: String?): Boolean {
            val intent = Intent()
            intent.setClass(context, CommonWebActivity::class.java)
            intent.putExtra(PARAM_URL, url)
            // A null title is stored as an empty string, so the activity treats it as no title and
            // lets page titles show.
            intent.putExtra(PARAM_TITLE, title.orEmpty())
            return ActivityUtils.startActivity(context, intent)
        }
    }
}
