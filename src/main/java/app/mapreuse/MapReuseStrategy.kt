package app.mapreuse

/**
 * How an AmapContainer keeps its MapView (AmapContainerSpecial.mapReuseStrategy): NONE creates a
 * MapView for the container and destroys it with the container; AGGRESSIVE keeps one MapView per
 * mapReuseMapType in AmapContainerCache and hands the same view to the next container of that type
 * (only pausing it when the container leaves).
 */
enum class MapReuseStrategy {
    NONE,
    AGGRESSIVE,
}
