package app.map.line

/** Dash shape of a dotted map line. */
enum class DottedLineType { SQUARE, ROUND }
