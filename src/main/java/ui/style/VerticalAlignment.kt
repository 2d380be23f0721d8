package ui.style

import androidx.compose.ui.Alignment

/**
 * Vertical placement of a box's children, read by the BindStack kit as [alignment].
 */
enum class VerticalAlignment(val alignment: Alignment.Vertical) {
    Top(Alignment.Top),
    Center(Alignment.CenterVertically),
    Bottom(Alignment.Bottom)
}
