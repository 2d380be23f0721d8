package ui.style

import androidx.compose.ui.Alignment

/**
 * Cross-axis alignment of a row's children, read by the kit as [alignment].
 */
enum class AlignItems(val alignment: Alignment.Vertical) {
    Top(Alignment.Top),
    Center(Alignment.CenterVertically),
    Bottom(Alignment.Bottom),
    TextBaseline(Alignment.Bottom)
}
