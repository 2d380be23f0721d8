package ui.style

import androidx.compose.ui.Alignment

/**
 * Cross-axis alignment of a list's children: [horizontal] for a vertical list, [vertical] for a
 * horizontal one.
 */
enum class StackAlignItems(val vertical: Alignment.Vertical, val horizontal: Alignment.Horizontal) {
    Start(Alignment.Top, Alignment.Start),
    Center(Alignment.CenterVertically, Alignment.CenterHorizontally)
}
