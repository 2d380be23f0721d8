package viewmodel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Vibrator
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.renratec.bind.module.qrcode.QRCodeConfirmActivity
import java.io.File
import toast.ToastUtils

/**
 * The QR scan screen's logic (bound as its layout's `data`): the camera permission before the scanner starts, the
 * scanned text handed on to the confirmation screen, a picked picture handed to the scanner to decode.
 */
class ScanViewModel : ViewModel() {

    /** Runs [onGranted] once the camera may be used, else asks for it (the answer comes to onRequestPermissionsResult). */
    fun requestPermission(activity: Activity, onGranted: () -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, onGranted: () -> Unit) {
        if (requestCode == REQUEST_CAMERA && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        }
    }

    /** A code was spotted: a short vibration tells the user. */
    fun onScanSuccess(context: Context) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200L)
    }

    /** Opens the confirmation of the scanned text and closes the scanner; with no text, [onRetry] scans on. */
    fun handleScanResult(activity: Activity, result: String?, onRetry: () -> Unit) {
        if (result.isNullOrBlank()) {
            ToastUtils.show("未识别到二维码")
            onRetry()
            return
        }
        QRCodeConfirmActivity.start(activity, result)
        activity.finish()
    }

    /** A picture picked for this screen: its copy's path goes to [onPicture] to be decoded. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?, onPicture: (String) -> Unit) {
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) return
        val file = File(activity.cacheDir, "qr_scan_picture")
        activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        onPicture(file.path)
    }

    private companion object {
        const val REQUEST_CAMERA = 0x2A01
    }
}
