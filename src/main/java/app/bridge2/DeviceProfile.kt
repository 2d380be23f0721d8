package app.bridge2

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import app.renratec.bind.app.AppEntry
import app.renratec.bind.util.obo.DeviceInfoOBO

/**
 * The device as the startup request describes it, read from the system build and settings.
 */
object DeviceProfile {

    val platform: String = "android"

    val manufacturer: String
        get() = Build.MANUFACTURER.orEmpty()

    val brand: String
        get() = Build.BRAND.orEmpty()

    val model: String
        get() = Build.MODEL.orEmpty()

    val osVersion: String
        get() = Build.VERSION.RELEASE.orEmpty()

    val osApiVersion: String
        get() = Build.VERSION.SDK_INT.toString()

    /** Apps can't read the IMEI (it needs a privileged permission), so this is empty. */
    val imei: String = ""

    @get:SuppressLint("HardwareIds")
    val androidId: String
        get() = Settings.Secure.getString(AppEntry.getInstance().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    val deviceInfo: DeviceInfoOBO
        get() = DeviceInfoOBO(
            brand = Build.BRAND,
            device = Build.DEVICE,
            displayVersion = Build.DISPLAY,
            id = Build.ID,
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            product = Build.PRODUCT,
            hardware = Build.HARDWARE,
            board = Build.BOARD,
            bootLoader = Build.BOOTLOADER,
            user = Build.USER,
            type = Build.TYPE,
            tags = Build.TAGS,
            buildTime = Build.TIME,
            codeName = Build.VERSION.CODENAME,
            release = Build.VERSION.RELEASE,
            securityPatch = Build.VERSION.SECURITY_PATCH,
        )
}
