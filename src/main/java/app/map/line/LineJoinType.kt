package app.map.line

/** Corner shape of a map line. */
enum class LineJoinType { BEVEL, ROUND }
