// Stand-in for BGAQRCode core's scanner view (cn.bingoogolapple:bga-qrcode-core, not served): a scanner over the
// device's camera, which this host doesn't have. Starting the camera shows no preview and no frame is ever
// spotted; a picture's QR code is decoded with the served ZXing (com.google.zxing:core) and reported to the delegate.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

abstract class QRCodeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Delegate {
        fun onScanQRCodeSuccess(result: String?)
        fun onCameraAmbientBrightnessChanged(isDark: Boolean)
        fun onScanQRCodeOpenCameraError()
    }

    val scanBoxView = ScanBoxView(context)
    private var delegate: Delegate? = null

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    /** No camera here: nothing is previewed. */
    fun startCamera() {}

    fun stopCamera() {}

    fun startSpot() {}

    fun startSpotAndShowRect() {}

    fun onDestroy() {
        delegate = null
    }

    /** Decodes the QR code in the picture at [picturePath]; the delegate gets its text, or null when none is found. */
    fun decodeQRCode(picturePath: String?) {
        val bitmap = picturePath?.let { BitmapFactory.decodeFile(it) }
        val text = bitmap?.let {
            val pixels = IntArray(it.width * it.height)
            it.getPixels(pixels, 0, it.width, 0, 0, it.width, it.height)
            try {
                MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(it.width, it.height, pixels)))).text
            } catch (e: NotFoundException) {
                null
            }
        }
        delegate?.onScanQRCodeSuccess(text)
    }
}
