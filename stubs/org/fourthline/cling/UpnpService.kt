// Stand-in for Cling UPnP (org.fourthline.cling:cling-core, not served by Maven Central): the UPnP
// stack of one process, reduced to its device registry.
package org.fourthline.cling

import org.fourthline.cling.registry.Registry

class UpnpService {
    val registry = Registry()

    fun shutdown() {
        registry.removeAllLocalDevices()
    }
}
