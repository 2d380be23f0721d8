package model

/** The screen's width and height in px. */
data class ScreenMetrics(val width: Int, val height: Int)
