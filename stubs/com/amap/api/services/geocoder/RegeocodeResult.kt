// Stand-in for the AMap search SDK classes com.amap.api.services.geocoder.RegeocodeResult and
// RegeocodeAddress: the address found for a point.
package com.amap.api.services.geocoder

class RegeocodeAddress(
    val formatAddress: String?,
    val province: String?,
    val city: String?,
    val district: String?,
)

class RegeocodeResult(val regeocodeQuery: RegeocodeQuery, val regeocodeAddress: RegeocodeAddress?)
