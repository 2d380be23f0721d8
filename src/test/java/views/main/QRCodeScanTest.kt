package views.main

import android.Manifest
import app.renratec.bind.module.qrcode.QRCodeConfirmActivity
import app.renratec.bind.module.qrcode.QRCodeGuideActivity
import app.renratec.bind.module.qrcode.QRCodeScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scanner opens after its one-time guide; a scanned text goes on to the confirmation screen and closes the scanner. */
@RunWith(RobolectricTestRunner::class)
class QRCodeScanTest {
    @Test
    fun guideFirstThenScannedTextOpensItsConfirmation() {
        val app = RuntimeEnvironment.getApplication()
        QRCodeScanActivity.start(app)
        assertEquals(QRCodeGuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        QRCodeScanActivity.start(app)
        val scanIntent = shadowOf(app).nextStartedActivity
        assertEquals(QRCodeScanActivity::class.java.name, scanIntent.component?.className)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(QRCodeScanActivity::class.java, scanIntent).setup().get()
        val text = "https://example.invalid/pair?bindCode=482913"
        activity.onScanQRCodeSuccess(text)
        val confirm = shadowOf(activity).nextStartedActivity
        assertEquals(QRCodeConfirmActivity::class.java.name, confirm.component?.className)
        assertEquals(text, confirm.getStringExtra("qr_code_string"))
        assertTrue(activity.isFinishing)
    }
}
