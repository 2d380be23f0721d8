package location.types

/** A bundled custom map style; its files are under assets/localMapStyle/<dirName>/ (MapStyleLoader). */
enum class MapStyle(val dirName: String) {
    HOME("home"),
    DAY_TRACK("day_track"),
    ARRIVE_TRACK("arrive_track"),
}
