package selection

import app.amap.AmapCoordinateCBO

class ItemStore {
    /**
     * Coordinate lists are grouped by string key, with keys and version held separately.
     */
    val itemsByKey: MutableMap<String, List<AmapCoordinateCBO>> = mutableMapOf()
    var version = 0
    var keys: Set<String> = emptySet()
}
