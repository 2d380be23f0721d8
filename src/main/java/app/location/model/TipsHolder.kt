/*
 * Wraps a list of PoiInfo entries so it travels as one object.
 */
package app.location.model

class TipsHolder(
    val tips: List<PoiInfo>
)
