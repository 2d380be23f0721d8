package location.types

/** Which location client a request uses: one fix (SINGLE) or continuous updates (MULTIPLE). */
enum class LocationType { SINGLE, MULTIPLE }
