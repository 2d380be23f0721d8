package callback

import java.io.File

/** A picked picture: its copy on the device and the address it was uploaded to (null when the upload failed). */
class PickResult(val url: String?, val file: File?)

/** Hears of a picked (and uploaded) picture. */
fun interface PickResultCallback {
    fun onResult(result: PickResult)
}
