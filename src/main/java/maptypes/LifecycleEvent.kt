package maptypes

/** Lifecycle of a map view, as the map container reports it. */
enum class LifecycleEvent { RESUMED, PAUSED, DESTROYED }
