// Stand-in for Cling UPnP (org.fourthline.cling:cling-core, not served by Maven Central): a device
// this process publishes, known by its unique id, type and friendly name.
package org.fourthline.cling.model.meta

class LocalDevice(val udn: String, val deviceType: String, val friendlyName: String)
