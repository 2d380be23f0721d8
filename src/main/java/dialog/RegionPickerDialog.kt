package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.renratec.bind.framework.cache.phone.PhoneNumberRegionBean

/** A list of the regions; the picked one is answered as its calling code, "+86". */
object RegionPickerDialog {
    fun show(activity: Activity, regions: List<PhoneNumberRegionBean>, onPicked: (String) -> Unit) {
        AlertDialog.Builder(activity)
            .setItems(regions.map { "${it.name} +${it.code}" }.toTypedArray()) { _, which -> onPicked("+${regions[which].code}") }
            .show()
    }
}
