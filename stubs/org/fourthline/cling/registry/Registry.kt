// Stand-in for Cling UPnP (org.fourthline.cling:cling-core, not served by Maven Central): the devices
// the UPnP service publishes, kept in memory (no network announcement).
package org.fourthline.cling.registry

import org.fourthline.cling.model.meta.LocalDevice

class Registry {
    private val devices = linkedMapOf<String, LocalDevice>()

    val localDevices: Collection<LocalDevice> get() = devices.values

    fun addDevice(device: LocalDevice) {
        devices[device.udn] = device
    }

    fun removeAllLocalDevices() {
        devices.clear()
    }
}
