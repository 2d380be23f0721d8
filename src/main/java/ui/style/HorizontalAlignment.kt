package ui.style

import androidx.compose.ui.Alignment

/**
 * Horizontal placement of a box's children, read by the BindStack kit as [alignment].
 */
enum class HorizontalAlignment(val alignment: Alignment.Horizontal) {
    Left(Alignment.Start),
    Center(Alignment.CenterHorizontally),
    Right(Alignment.End)
}
