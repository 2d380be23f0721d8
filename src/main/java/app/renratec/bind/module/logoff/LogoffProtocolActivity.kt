/*
 * Runs a two-stage account-deletion screen. In the protocol stage, a checkbox enables the confirm
 * button. The second-confirmation stage then leads to a dialog whose positive button starts the
 * deletion. If the profile phone is empty, the account is deleted here and a result dialog sends
 * the user to MainActivity. Otherwise the flow moves to the SMS verification screen. Back and
 * confirm both read whether ctProtocol is visible to decide which stage is on screen. The
 * show*Content methods are the only place that switches the stage.
 */
package app.renratec.bind.module.logoff

import account.AccountManager
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CheckedTextView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import app.renratec.bind.R
import app.renratec.bind.module.main.view.activity.MainActivity
import base.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding4.view.clicks
import ext.startActivityCompat
import ext.untilStop
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils as Toaster
import widget.dismissSafely

class LogoffProtocolActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_logoff_protocol

    override fun initView() {
        // Each click subscription is handed to untilStop with this activity.
        findViewById<TextView>(R.id.tvBack).clicks().subscribe {
            handleBack()
        }.untilStop(this)
        // Taps on the checkbox and on its label text are merged, so either one toggles the same
        // checked state.
        findViewById<CheckedTextView>(R.id.ctProtocol).let { ctProtocol ->
            Observable.merge(ctProtocol.clicks(), findViewById<TextView>(R.id.tvProtocolConfirm).clicks())
                .subscribe {
                    onProtocolToggled()
                }.untilStop(this)
        }
        findViewById<TextView>(R.id.tvConfirm).clicks().subscribe {
            onConfirmClicked()
        }.untilStop(this)
        findViewById<TextView>(R.id.tvCancel).clicks().subscribe {
            finish()
        }.untilStop(this)
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        // Visibility here depends on groupCheckBox being hidden in the second stage. Back from
        // that stage returns to the protocol instead of closing the screen.
        if (findViewById<CheckedTextView>(R.id.ctProtocol).isVisible) {
            // 显示协议内容，直接关闭
            finish()
        } else {
            // 当前是二次确认内容，切回协议内容
            showProtocolContent()
        }
    }

    private fun onProtocolToggled() {
        findViewById<CheckedTextView>(R.id.ctProtocol).let { ctProtocol ->
            ctProtocol.isChecked = !ctProtocol.isChecked
            // The confirm button follows the checked state. Its state before the first toggle
            // comes from the layout.
            updateConfirmButton(ctProtocol.isChecked)
        }
    }

    private fun updateConfirmButton(enable: Boolean) {
        findViewById<TextView>(R.id.tvConfirm).let {
            it.setTextColor(if (enable) Color.parseColor("#FFFFFF") else Color.parseColor("#666666"))
            it.isEnabled = enable
        }
    }

    private fun onConfirmClicked() {
        // The first confirm only changes the content. The dialog appears only on a confirm in the
        // second stage.
        if (findViewById<CheckedTextView>(R.id.ctProtocol).isVisible) {
            // 当前是协议内容，切换到二次确认内容
            showDoubleConfirmContent()
        } else {
            // 当前是二次确认内容
            showDoubleConfirmDialog()
        }
    }

    private fun checkPhoneNumber() {
        // With no phone on the profile, deletion runs here on the IO dispatcher. With a phone, it
        // must go through SMS code verification.
        if (AccountManager.instance.profile().phone().invoke().isEmpty()) {
            activityScope().launch(Dispatchers.IO) {
                val error = AccountManager.instance.logoff()
                // On failure, the error message is shown and the screen stays as it is. Only
                // success switches to Main to show the result dialog.
                if (error != null) {
                    Toaster.show(error.message())
                } else {
                    withContext(Dispatchers.Main) {
                        showLogoffResultDialog()
                    }
                }
            }
        } else {
            // 跳转到带验证码输入的页面再次确认注销
            startActivityCompat(Intent(this, LogoffSmsVerifyCodeActivity::class.java))
            // This screen is finished so that going back from the SMS screen does not return to
            // the protocol.
            finish()
        }
    }

    private fun showProtocolContent() {
        findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.i_logoff_title_protocol))
        // This must set the same four views as showDoubleConfirmContent, each to the opposite
        // value, or the visibility check in handleBack and onConfirmClicked would pick the wrong
        // stage.
        findViewById<View>(R.id.layoutDoubleConfirmContent).isVisible = false
        findViewById<ScrollView>(R.id.slProtocol).isVisible = true
        findViewById<Group>(R.id.groupCheckBox).isVisible = true
        findViewById<TextView>(R.id.tvCancel).setText(getString(R.string.i_logoff_cancel))
    }

    private fun showDoubleConfirmContent() {
        findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.i_logoff_title_confirm))
        findViewById<View>(R.id.layoutDoubleConfirmContent).isVisible = true
        findViewById<ScrollView>(R.id.slProtocol).isVisible = false
        findViewById<Group>(R.id.groupCheckBox).isVisible = false
        findViewById<TextView>(R.id.tvCancel).setText(getString(R.string.i_logoff_think_again))
    }

    /**
     * 注销二次确认框
     */
    private fun showDoubleConfirmDialog() {
        MaterialDialog(this).apply {
            title(R.string.i_logoff_dialog_title)
            message(R.string.i_logoff_dialog_message)
            cancelOnTouchOutside(true)
            positiveButton(R.string.i_logoff_dialog_confirm) {
                // Deletion starts only from this button. Dismissing the dialog any other way
                // leaves the account unchanged.
                checkPhoneNumber()
            }
            negativeButton(R.string.i_logoff_dialog_cancel) {
                dismissSafely()
            }
            show()
        }
    }

    /**
     * 最终注销结果弹窗
     */
    private fun showLogoffResultDialog() {
        MaterialDialog(this).apply {
            title(R.string.i_logoff_result_title)
            message(R.string.i_logoff_result_message)
            cancelOnTouchOutside(true)
            positiveButton(R.string.i_logoff_result_ok) {
                dismissSafely()
                // The OK button and the cancel listener both open MainActivity and finish this
                // screen, so the deleted account cannot stay on this page.
                this@LogoffProtocolActivity.startActivityCompat(
                    Intent(this@LogoffProtocolActivity, MainActivity::class.java)
                )
                this@LogoffProtocolActivity.finish()
            }
            // Because cancelOnTouchOutside is true, an outside tap or the back key triggers this
            // listener and also leads home.
            setOnCancelListener {
                // 返回首页
                this@LogoffProtocolActivity.startActivityCompat(
                    Intent(this@LogoffProtocolActivity, MainActivity::class.java)
                )
                this@LogoffProtocolActivity.finish()
            }
            show()
        }
    }
}
