/*
 * Lets the user paste a shared playlist link, parses it through SongRepository and shows the
 * tracks in a PlaylistPanel. On resume, clipboard text is offered as a paste banner while the
 * field is empty. Confirming requests the list behind a loading dialog, and each outcome is
 * reported to PlayerTracker with a host taken from the text.
 */
package app.renratec.bind.module.music

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.renratec.bind.R
import com.jakewharton.rxbinding3.view.clicks
import core.app.common.lib.feature.floating.FloatManager
import core.app.common.lib.remote.music.SongRepository
import core.app.common.lib.ui.BaseActivity
import core.app.common.lib.util.ClipboardUtils
import core.app.common.lib.util.KeyboardHelper
import core.app.common.lib.util.PlayerTracker
import core.app.common.lib.util.bindLifecycle
import core.app.common.lib.util.launchActivity
import core.app.common.lib.widget.dialog.LoadingDialog
import core.app.common.lib.widget.dialog.PlaylistPanel
import core.app.common.lib.widget.toast.Toaster
import h.h.a.h_2
import kotlinx.android.synthetic.main.activity_listen_music_web.*

class ListenMusicWebActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.launchActivity(Intent(activity, ListenMusicWebActivity::class.java), 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlayerTracker.reportEnter(moduleName())
    }

    override fun initViews() {
        // 状态栏
        h_2.m0(this).apply { f0(false) }.D()

        initEditView()
        initClickEvents()

    }

    private fun initEditView() {
        etUrl.setSelectAllOnFocus(true)
        etUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted, so an edit that only deletes
                // hides the clear button, even if some text remains.
                imgEditDel.visibility = if (count == 0) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    private fun initClickEvents() {
        imgNavBack.clicks().subscribe {
            onBackPressed()
        }.bindLifecycle(this)

        llContactAuthor.clicks().subscribe {
            if (FloatManager.getInstance().contactProvider().get()?.openContact(this) != true) {
                Toaster.show("跳转失败")
            }
        }.bindLifecycle(this)

        flPaste.clicks().subscribe {
            // Clearing first means the watcher runs for the full clipboard text as a new
            // insertion, so the clear button shows whenever that text is non-empty.
            etUrl.setText("")
            etUrl.setText(ClipboardUtils.readText())
            etUrl.clearFocus()
            KeyboardHelper.hideKeyboard(etUrl)
            // The banner stays hidden until a later resume finds the field empty again.
            flPaste.visibility = View.GONE
        }.bindLifecycle(this)

        imgEditDel.clicks().subscribe {
            etUrl.setText("")
        }.bindLifecycle(this)

        tvConfirm.clicks().subscribe {
            etUrl.clearFocus()
            KeyboardHelper.hideKeyboard(etUrl)
            val url = etUrl.text.toString()
            // Blank input (only whitespace) shows a prompt and never reaches the repository.
            if (url.isBlank()) {
                Toaster.show("请输入分享链接")
            } else {
                requestMusicList(url)
            }
        }.bindLifecycle(this)
    }

    /**
     * 获取歌单，并对结果做上报 [PlayerTracker]
     */
    private fun requestMusicList(url: String) {
        LoadingDialog.show(this, getString(R.string.music_loading_song_list))

        // The last character must come from the narrower class, so trailing punctuation such as a
        // sentence's final "." or "," is left out of the match.
        val urlMatched = """(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]""".toRegex().find(url)?.value
        var host = "url 解析 host 失败"
        if (urlMatched == null) {
            host = "未匹配到 url"
        }
        // A null match makes Uri.parse throw, and that is caught here, so host keeps the "no url
        // matched" text; a link without a host keeps the earlier default.
        try {
            Uri.parse(urlMatched).host?.let { host = it }
        } catch (e: Throwable) {
            // 解析失败时保留上面的说明文字
        }

        // The full input is sent, not just the matched link; host is used only for the report.
        SongRepository.instance().parseMusicList(url = url) { n, msg ->
            LoadingDialog.dismiss()

            // msg is checked first, so an error is reported as 0 even when n is also given;
            // success (1) needs both a title and tracks.
            when {
                msg != null -> {
                    Toaster.showError("解析失败：$msg")
                    PlayerTracker.report(moduleName(), url, host, 0)
                }
                n?.title != null && n.tracks != null -> {
                    PlayerTracker.report(moduleName(), url, host, 1)
                    PlaylistPanel.show(this, n.tracks, n.title)
                }
                else -> {
                    Toaster.showError("解析歌单为空 :(")
                    PlayerTracker.report(moduleName(), url, host, 0)
                }
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_listen_music_web
    }

    override fun onResume() {
        super.onResume()

        // Posting runs the check after onResume returns instead of during it. The banner appears
        // only when the clipboard has non-blank text and the field is blank.
        etUrl.post {
            val clipboard = ClipboardUtils.readText()
            if (clipboard.isNotBlank() && etUrl.text.isBlank()) {
                flPaste.visibility = View.VISIBLE
                tvClipboardContent.text = clipboard
            }
        }
    }
}
