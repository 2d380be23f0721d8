package i4

import android.app.Activity
import android.content.Intent

/** A started picture pick: the screen's onActivityResult gets the picked picture's uri under [requestCode]. */
class ImagePicker internal constructor(val requestCode: Int)

/** Builds a picture pick for an activity: the system picker for one image, answered to the activity's onActivityResult. */
class ImagePickerBuilder {
    private var activity: Activity? = null
    private var mimeType = "image/*"

    fun withActivity(activity: Activity): ImagePickerBuilder {
        this.activity = activity
        return this
    }

    fun pickImage(): ImagePickerBuilder {
        mimeType = "image/*"
        return this
    }

    fun start(): ImagePicker {
        val picker = ImagePicker(REQUEST_PICK_IMAGE)
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
        requireNotNull(activity) { "no activity to pick for" }.startActivityForResult(intent, picker.requestCode)
        return picker
    }

    private companion object {
        const val REQUEST_PICK_IMAGE = 0x1F01
    }
}
