package dialog

import android.app.Dialog

/** Closes the dialog (its keyboard too) when it still shows. */
fun dismissDialog(dialog: Dialog) = dialogs.InputHelper.dismiss(dialog)
