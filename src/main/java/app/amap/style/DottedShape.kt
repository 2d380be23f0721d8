package app.amap.style

/** Dash shape of a dotted circle outline (CircleManager.getStrokeDottedLineType). */
enum class DottedShape { SQUARE, CIRCLE }
