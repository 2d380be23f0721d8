package ui.style

import androidx.compose.ui.Alignment

/**
 * Where a child sits inside a stack; [alignment] is the Compose alignment the stack uses.
 */
enum class StackAlign(val alignment: Alignment) {
    TopStart(Alignment.TopStart),
    Top(Alignment.TopCenter),
    TopEnd(Alignment.TopEnd),
    Start(Alignment.CenterStart),
    Center(Alignment.Center),
    End(Alignment.CenterEnd),
    Bottom(Alignment.BottomCenter),
    BottomEnd(Alignment.BottomEnd)
}
