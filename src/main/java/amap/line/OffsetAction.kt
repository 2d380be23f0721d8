package amap.line

/** Stage of a touch on the map that an ActionOffset reports (the map container's onTouchStart/End/Cancel). */
enum class OffsetAction { START, END, CANCEL }
