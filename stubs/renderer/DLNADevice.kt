// Stand-in for the DLNA media renderer engine (renderer.DLNADevice, not served by Maven Central): a renderer
// is not rebuilt. It describes this phone as one UPnP media renderer for the Cling registry and plays
// nothing; the commands it would pass to `commandReceiver` never arrive without a network stack.
package renderer

import android.content.Context
import android.os.Build
import org.fourthline.cling.model.meta.LocalDevice
import java.util.UUID

class DLNADevice(val commandReceiver: Int, val accessKey: String, context: Context) {
    private val device = LocalDevice(
        udn = "uuid:" + UUID.nameUUIDFromBytes((context.packageName + Build.MODEL).toByteArray()),
        deviceType = "urn:schemas-upnp-org:device:MediaRenderer:1",
        friendlyName = Build.MODEL,
    )

    private var destroyed = false

    fun localDevice(): LocalDevice = device

    fun destroy() {
        destroyed = true
    }
}
