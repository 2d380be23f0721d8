package app.blur

/**
 * The colour drawn over a stack where a real blur can't be drawn (before API 31, or over a map);
 * [value] is a colour resource name.
 */
enum class HostBackgroundBlurFallbackColor(val value: String) {
    DEFAULT("global_color_white_98")
}
