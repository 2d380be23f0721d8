// Stand-in for Huawei HMS Scan Kit's analyzer options (com.huawei.hms:scan, served only by Huawei's
// repository): the builder util/BitmapLoader uses. Photo mode means one still picture, not camera frames.
package com.huawei.hms.ml.scan

class HmsScanAnalyzerOptions private constructor(val photoMode: Boolean) {

    class Creator {
        private var photoMode = false

        fun setPhotoMode(photoMode: Boolean): Creator = apply { this.photoMode = photoMode }

        fun create(): HmsScanAnalyzerOptions = HmsScanAnalyzerOptions(photoMode)
    }
}
