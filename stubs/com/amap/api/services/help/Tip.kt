// Stand-in for the AMap search SDK class com.amap.api.services.help.Tip: one input suggestion.
package com.amap.api.services.help

import com.amap.api.services.core.LatLonPoint

class Tip(
    val name: String?,
    val district: String?,
    val address: String?,
    val point: LatLonPoint?,
)
