/*
 * Runs logout as a two-step workflow built in the companion: a confirmation dialog, then a network
 * logout through the settings store. Both steps are wrapped in one ActionGroup, with the dialog
 * listed first. Each step suspends and reports SUCCESS or FAIL as an ActionResult, and the dialog
 * holds its window context only through a weak reference.
 */
package app.renratec.bind.module.settings.action

import account.AccountManager
import hub.AnalyticsHub
import android.content.Context
import app.renratec.bind.R
import com.afollestad.materialdialogs.MaterialDialog
import toast.ToastUtils
import feature.FeatureSwitchManager
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import dialog.dismissDialog
import workflow.Action
import workflow.ActionBase
import workflow.ActionGroup
import workflow.ActionResult
import workflow.SubAction

class LogoutAction(
    windowContext: Context,
) : ActionBase(buildAction(windowContext)) {
    companion object {
        private fun buildAction(windowContext: Context): Action {
            val actions = listOf<SubAction>(
                DialogAction(WeakReference(windowContext)),
                InnerNetworkAction()
            )
            return ActionGroup("settings-logout", actions, "settings-logout")
        }
    }

    private class InnerNetworkAction : SubAction("network") {
        // logout() returns an error message on failure, null on success
        override suspend fun onExecute(): ActionResult {
                val error = AnalyticsHub.SettingsStore.get().logout()
                if (error != null) {
                    ToastUtils.logger.error("退出账号失败：" + error)
                    return ActionResult.FAIL
                }
                return ActionResult.SUCCESS
        }
    }

    /**
     * Because of the weak reference, the dialog step fails instead of showing if the window
     * context has already been collected.
     */
    private class DialogAction(private val windowContext: WeakReference<Context>) :
        SubAction("dialog") {
        override suspend fun onExecute(): ActionResult {
            // The coroutine stays suspended until one of the dialog callbacks resumes it; every
            // path must resume exactly once, since suspendCoroutine throws on a second resume.
            return suspendCoroutine { continuation ->
                val context = windowContext.get()
                if (context == null) {
                    continuation.resume(ActionResult.FAIL)
                } else {
                    MaterialDialog(context).apply {
                        title(res = R.string.settings_logout_dialog_title)
                        message(res = R.string.settings_logout_dialog_message)
                        // Cancelling by back or outside tap resumes with FAIL, like declining.
                        cancelable(true)
                        setOnCancelListener { continuation.resume(ActionResult.FAIL) }
                        positiveButton(
                            res = R.string.settings_logout_dialog_positive
                        ) {
                            // Confirming first runs the account logout; SUCCESS is reported only
                            // from its callback, and when the feature switch is enabled only after
                            // requestAuth calls back as well.
                            AccountManager.get().logout {
                                if (FeatureSwitchManager.isEnabled()) {
                                    FeatureSwitchManager.requestAuth { continuation.resume(ActionResult.SUCCESS) }
                                } else {
                                    continuation.resume(ActionResult.SUCCESS)
                                }
                            }
                        }
                        // Declining closes the dialog and resumes with FAIL, the same result as a
                        // missing context or a cancel.
                        negativeButton(
                            res = R.string.settings_logout_dialog_negative
                        ) {
                            dismissDialog(this)
                            continuation.resume(ActionResult.FAIL)
                        }
                    }.show()
                }
            }
        }
    }
}
