package location.types

/** Which location client a request uses: one fix (SINGLE) or continuous updates (MULTIPLE); UNKNOWN when a request names neither. */
enum class LocationType { SINGLE, MULTIPLE, UNKNOWN }
