package maptypes

/** Base map kind (AmapPropertiesCBO.mapType). */
enum class MapType { NORMAL, SATELLITE }
