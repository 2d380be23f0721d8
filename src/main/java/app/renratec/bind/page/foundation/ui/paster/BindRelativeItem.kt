/*
 * Wraps content in a Box whose modifier carries a PositionStyle through
 * RelativeItemParentDataModifier. bindStyle applies the same tagging as a chainable modifier.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.style.PositionStyle

/**
 * 按给定 style 摆放的子项。
 *
 * 把 style 通过 [RelativeItemParentDataModifier] 挂到 Box 上。
 */
@Composable
fun BindRelativeItem(
    style: PositionStyle = PositionStyle(),
    content: @Composable () -> Unit,
) {
    Box(modifier = Modifier.bindStyle(style)) {
        content()
    }
}

fun Modifier.bindStyle(style: PositionStyle): Modifier {
    // Appended with then, so modifiers earlier in the chain stay in effect.
    return this.then(RelativeItemParentDataModifier(style))
}
