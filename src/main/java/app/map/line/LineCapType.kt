package app.map.line

/** End shape of a map line. */
enum class LineCapType { BUTT, ROUND }
