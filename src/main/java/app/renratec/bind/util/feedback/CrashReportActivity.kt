/*
 * Shows a crash log file, either right after a crash or when viewed later, with actions to copy
 * the log and restart the app. onCreate sets up the web view and toolbar. initData then takes the
 * log path from the intent, or falls back to the newest file in CrashLogStore, and finishes the
 * activity if neither is found. A coroutine reads the file on the IO dispatcher, stripping ANSI
 * codes and expanding tabs, then shows the text on the main thread and keeps it in logText for
 * copying. In crash mode, initData first kills the process whose id came in the intent.
 */
package app.renratec.bind.util.feedback

import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.os.Process
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import ansi.stripAnsiCodes
import app.renratec.bind.R
import clipboard.copyToClipboard
import crash.CrashLogStore
import app.renratec.bind.databinding.ActivityCrashReportBinding
import ext.PackageIntents
import ext.startActivitySafely
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import monitor.AppMonitor
import okio.buffer
import okio.source
import toast.ToastHelper

class CrashReportActivity : AppCompatActivity() {
    /**
     * Read lazily from the intent. A missing extra defaults to false, which means view mode.
     */
    private val crashFlag: Boolean by lazy { intent.getBooleanExtra(EXTRA_IS_CRASH, false) }
    private val reportTitle: String by lazy {
        (if (isCrashReport()) getString(R.string.title_crash_report)
        else getString(R.string.title_view_crash_report))
    }
    /**
     * Stays empty until a log loads, so copying before then copies nothing.
     */
    private var logText: String = ""

    private lateinit var binding: ActivityCrashReportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The OR adds the translucent status flag and keeps all flags already set.
        window.attributes.flags = window.attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS

        binding = DataBindingUtil.setContentView(this, R.layout.activity_crash_report)
        // Exposes this activity to the layout's binding expressions.
        binding.setActivity(this)

        setupWebView()
        setupToolbar()
        initData()

        AppMonitor.onCrashReportShown()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the binding still holds it.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes the report.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    fun copyLogToClipboard() {
        copyToClipboard(logText)
        ToastHelper.show("已复制日志到粘贴板")
    }

    fun getTitleText(): String = reportTitle

    // Logs SSL errors and refuses to load the page.
    class SslErrorWebViewClient : WebViewClient() {
        /**
         * The handler is cancelled, so a page with a certificate error never loads.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            AppLogger.get().warn(error)
            handler.cancel()
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun initData() {
        if (isCrashReport()) {
            // A missing extra yields -1, and the pid > 0 check skips the kill for that value and
            // for zero.
            val pid = intent.getIntExtra(EXTRA_CRASH_PROCESS_ID, -1)
            if (pid > 0) {
                Process.killProcess(pid)
            }
        }

        // A blank path counts as missing, so the newest stored log is used instead. For example,
        // "" falls through to CrashLogStore.latestLogFile().
        val crashLogPath = intent.getStringExtra(EXTRA_CRASH_LOG_FILE)
            ?.takeIf { it.isNotBlank() }
            ?: CrashLogStore.latestLogFile()?.absolutePath

        if (crashLogPath.isNullOrBlank()) {
            finish()
            return
        }

        // The coroutine runs in lifecycleScope, so it is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            loadAndShowCrashLog(crashLogPath)
        }
    }

    private fun setupWebView() {
        binding.webView.settings.apply {
            // File and content access are on, while JavaScript, DOM storage and database storage
            // are all off.
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = false
            javaScriptEnabled = false
            databaseEnabled = false
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }

        binding.webView.apply {
            webChromeClient = WebChromeClient()
            webViewClient = SslErrorWebViewClient()
        }
    }

    private fun isCrashReport(): Boolean = crashFlag

    private suspend fun loadAndShowCrashLog(logPath: String) {
        // This runs on the main thread, and readFileLog moves to the IO dispatcher on its own.
        withContext(Dispatchers.Main.immediate) {
            try {
                val content = readFileLog(logPath)
                // A null result means the read failed, and blank means an empty file. Either way a
                // toast is shown and logText is left unchanged.
                if (content.isNullOrBlank()) {
                    ToastHelper.showRes(R.string.view_crash_log_fail)
                    return@withContext
                }
                logText = content
                displayLog(content)
            } catch (throwable: Throwable) {
                AppLogger.get().error(throwable)
            }
        }
    }

    private suspend fun readFileLog(logPath: String): String? = withContext(Dispatchers.IO) {
        // CrashLogStore is flushed on the IO thread before the file is opened.
        CrashLogStore.flush()

        var result: String? = null
        try {
            val raw = StringBuilder("")
            File(logPath).source().buffer()
                .use { reader ->
                    while (true) {
                        // readUtf8Line returns null at end of file, which ends the loop. Each kept
                        // line is rejoined with "\n".
                        val line = reader.readUtf8Line() ?: break
                        val clean = line.stripAnsiCodes()
                        // Any line for which stripAnsiCodes returns null is dropped.
                        if (clean != null) {
                            // Each tab becomes four spaces, for example "\tat Foo" becomes "    at
                            // Foo".
                            raw.append(clean.replace(Regex("\\t"), "    "))
                            raw.append("\n")
                        }
                    }
                }
            result = raw.toString()
        } catch (throwable: Throwable) {
            AppLogger.get().error(throwable)
        }

        result
    }

    private fun displayLog(content: String) {
        binding.tvLog.setText(content)
        binding.tvLog.visibility = View.VISIBLE
    }

    fun restartApp() {
        // When no launch intent is found, nothing happens. Otherwise CLEAR_TASK together with
        // NEW_TASK starts the app in a fresh task, with no transition animation.
        PackageIntents.launchIntent(this, PACKAGE_NAME)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivitySafely(this, it)
        }
    }

    private companion object {
        /**
         * These are the intent extra keys shared with whatever code starts this activity.
         */
        private const val EXTRA_IS_CRASH = "app.renratec.bind.IS_CRASH"
        private const val EXTRA_CRASH_LOG_FILE = "app.renratec.bind.CRASH_LOG_FILE"
        private const val EXTRA_CRASH_PROCESS_ID = "app.renratec.bind.CRASH_PROCESS_ID"
        private const val PACKAGE_NAME = "app.renratec.bind"
    }
}
