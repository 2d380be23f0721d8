package dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import app.renratec.bind.R
import permission.ConsentHelper

/**
 * The anniversary editor's dialogs: the reminder's calendar permission and leaving with or without saving; a plain
 * question with two answers (the chat theme list's reset).
 */
object DialogHelper {

    /** Answers whether the reminder may write the calendar, asking the user when it may not yet. */
    fun checkRemindPermission(activity: ComponentActivity, callback: (isEnabled: Boolean) -> Unit) =
        ConsentHelper.requestPermission(activity, callback)

    /**
     * The permission was refused: [onOpenSettings] after opening the app's settings page to allow it
     * there, or [onKeep] to keep the reminder on without it.
     */
    fun choose(activity: ComponentActivity, onOpenSettings: () -> Unit, onKeep: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.i3_remind_permission_denied)
            .setPositiveButton(R.string.i3_open_settings) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
                )
                onOpenSettings()
            }
            .setNegativeButton(R.string.i3_keep_remind) { _, _ -> onKeep() }
            .show()
    }

    /** Asks whether to save before leaving: true to save, false not to. */
    fun confirmExit(activity: ComponentActivity, callback: (isExitWithSave: Boolean) -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.i3_exit_save_question)
            .setPositiveButton(R.string.i3_save) { _, _ -> callback(true) }
            .setNegativeButton(R.string.i3_not_save) { _, _ -> callback(false) }
            .show()
    }

    /** Asks once more: [onConfirm] saves, [onCancel] stays on the page. */
    fun confirm(activity: ComponentActivity, onConfirm: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.i3_confirm_save)
            .setPositiveButton(R.string.i3_save) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.i3_cancel) { _, _ -> onCancel() }
            .show()
    }

    /** Asks [message] under [title]; [positive] runs on the positive answer, the negative one only closes. */
    fun show(context: Context, title: String, message: String, positiveText: String, negativeText: String, positive: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positive() }
            .setNegativeButton(negativeText, null)
            .show()
    }
}
