/*
 * Holds the fallback join and cap styles used when a polyline model leaves them unset.
 */
package amap.overlay

import com.amap.api.maps.model.PolylineOptions

val defaultLineJoin = PolylineOptions.LineJoinType.LineJoinBevel
val defaultLineCap = PolylineOptions.LineCapType.LineCapRound
