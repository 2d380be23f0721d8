/*
 * Bundles the composite photo with the collage description of its two source shots and an optional
 * capture device model; toString prints under a different label.
 */
package app.dualcamera

import app.renratec.bind.store.state.PhotoCollageContent
import photo.pick.PhotoPickResult

data class DualCameraPhotoResult(
    val compositeResult: PhotoPickResult,
    val photoCollage: PhotoCollageContent,
    val captureDeviceModel: String?
) {
    override fun toString(): String =
        "DualCameraPhotoResultCBO(compositeResult=$compositeResult, photoCollage=$photoCollage" +
            ", captureDeviceModel=$captureDeviceModel)"
}
