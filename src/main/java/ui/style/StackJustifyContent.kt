package ui.style

import androidx.compose.ui.Alignment

/**
 * Main-axis placement of a list's children: [vertical] for a vertical list, [horizontal] for a
 * horizontal one.
 */
enum class StackJustifyContent(val vertical: Alignment.Vertical, val horizontal: Alignment.Horizontal) {
    Start(Alignment.Top, Alignment.Start),
    Center(Alignment.CenterVertically, Alignment.CenterHorizontally)
}
