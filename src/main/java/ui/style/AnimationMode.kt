package ui.style

/**
 * How BindAnimatedVisibility shows and hides its content.
 */
enum class AnimationMode {
    FADE,
    FADE_SCALE,
    SLIDE,
    TRANSLATE_SLIDE
}
