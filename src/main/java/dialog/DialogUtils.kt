package dialog

import android.app.Activity
import android.content.DialogInterface
import com.afollestad.materialdialogs.MaterialDialog

/** Dialog helpers of the View generation. */
object DialogUtils {

    /** Dismisses the dialog, ignoring one whose window is already gone (its screen was closed). */
    fun dismissSafely(dialog: DialogInterface?) {
        runCatching { dialog?.dismiss() }
    }

    /** Asks before WeChat is unlinked from the account. */
    fun showUnbindWechatDialog(activity: Activity, onCancel: () -> Unit, onConfirm: () -> Unit) =
        confirm(activity, "解除微信绑定?", "解除后将不能再用微信登录此账号", "解除", onCancel, onConfirm)

    /** Asks before the pair with the partner is ended. */
    fun showBreakupDialog(activity: Activity, onCancel: () -> Unit, onConfirm: () -> Unit) =
        confirm(activity, "确定解除绑定?", "解除后双方将不再共享位置和聊天", "解除绑定", onCancel, onConfirm)

    private fun confirm(activity: Activity, title: String, message: String, positive: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
        MaterialDialog(activity).show {
            title(text = title)
            message(text = message)
            positiveButton(text = positive) { onConfirm() }
            negativeButton(text = "取消") { onCancel() }
        }
    }
}
