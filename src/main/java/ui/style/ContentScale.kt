package ui.style

/**
 * How an image fills its box; [contentScale] is the Compose scale the kit's images use.
 */
enum class ContentScale(val contentScale: androidx.compose.ui.layout.ContentScale) {
    CROP(androidx.compose.ui.layout.ContentScale.Crop),
    FIT(androidx.compose.ui.layout.ContentScale.Fit)
}
