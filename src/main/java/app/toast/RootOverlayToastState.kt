/*
 * Holds the visibility, text and optional custom image, animation and size settings of a toast.
 */
package app.toast

data class RootOverlayToastState(val isVisible: Boolean, val message: String,
                                         val isCustom: Boolean, val customImageKey: String, val customLottieKey: String, val customWidth: String,
                                         val customHeight: String
)
