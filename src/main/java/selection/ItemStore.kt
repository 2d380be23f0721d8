package selection

import app.amap.AmapCoordinateCBO

class ItemStore {
    /**
     * Polyline points are grouped by polyline id, with the controlled marker ids and the session id held separately.
     */
    val polylinePointsById: MutableMap<String, List<AmapCoordinateCBO>> = mutableMapOf()
    var sessionId = 0
    var controlledMarkerIds: Set<String> = emptySet()
}
