/*
 * Dialog button listener that hands the dialog to DialogHelper.dismiss, whichever button was
 * pressed.
 */
package app.renratec.bind.module.dlna

import android.content.DialogInterface

import shared.app.core.base.ui.dialog.DialogHelper

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        DialogHelper.dismiss(dialog)
    }
}
