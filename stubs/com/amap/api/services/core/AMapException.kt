// Stand-in for the AMap search SDK class com.amap.api.services.core.AMapException: result codes.
package com.amap.api.services.core

class AMapException(message: String) : Exception(message) {
    companion object {
        const val CODE_AMAP_SUCCESS = 1000
        const val CODE_AMAP_SERVICE_UNAVAILABLE = 1802
        const val CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901
    }
}
