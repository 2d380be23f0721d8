package ui.style

import androidx.compose.ui.Alignment

/**
 * Main-axis placement of a row's children, read by the kit as [alignment].
 */
enum class JustifyContent(val alignment: Alignment.Horizontal) {
    Left(Alignment.Start),
    Center(Alignment.CenterHorizontally),
    Right(Alignment.End)
}
