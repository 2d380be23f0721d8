package model

/** The screen's width and height in dp. */
data class ScreenMetrics(val width: Int, val height: Int)
