/*
 * Draws a vertical Compose Column driven by a FlexStyle. BindColumn skips all work when the style
 * is hidden. Body maps gap, justifyContent and alignItems onto the Column's arrangement and
 * alignment. bindColumnModifier chains the shared bind modifier with an optional size listener,
 * which reports sizes to the caller as dp strings.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import app.bind.BindSize
import app.bridge2.LayoutBridge
import app.ui.event.ClickSizeEvent
import util2.bindCommonModifier
import util2.SizeParser
import app.widget.ModifiedBox
import ui.style.FlexStyle
import ui.style.Style

/**
 * Bind 列容器
 * 
 * 提供垂直线性布局容器，支持通用样式、点击、尺寸变化等属性配置。
 * 
 * @param modifier 容器修饰配置
 * @param content 列容器的子组件内容
 */
@Composable
public fun BindColumn(
    style: FlexStyle = FlexStyle(),
    event: ClickSizeEvent = ClickSizeEvent(),
    modifier: ModifiedBox = ModifiedBox(),
    content: @Composable ColumnScope.() -> Unit,
) {
    // 样式不可见时不渲染
    if (!style.isVisible) return
    Body(style,event,modifier,content)
}

@Composable
private fun Body(
    style: FlexStyle,
    event: ClickSizeEvent,
    modifier: ModifiedBox,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Children are spaced by the parsed gap, and justifyContent places the group vertically; for
    // example, a gap parsed to 8.dp with three children gives two 8.dp spaces between them and
    // none at the edges.
    Column(
        modifier = bindColumnModifier(Modifier, style, event, modifier),
        verticalArrangement = Arrangement.spacedBy(SizeParser.parseDp(style.gap), style.justifyContent.alignment),
        horizontalAlignment = style.alignItems.alignment,
        content = content,
    )
}

@Composable
private
fun bindColumnModifier(
    modifier: Modifier,
    style: Style,
    event: ClickSizeEvent,
    box: ModifiedBox
): Modifier {
    // The common style, click and box settings are applied first, and the size listener is
    // appended after them in the chain.
    val columnModifier = modifier
        .bindCommonModifier(style, event, box)
        .then(
            if (event.onSizeChange != null) {
                Modifier.onSizeChanged {
                    // Pixel width and height pass through LayoutBridge.pxToDp and reach the
                    // callback as strings, on the first layout and on every later size change.
                    event.onSizeChange(
                        BindSize(
                            width = LayoutBridge.pxToDp(it.width).toString(),
                            height = LayoutBridge.pxToDp(it.height).toString(),
                        )
                    )
                }
            } else {
                // A bare Modifier adds nothing to the chain, so no size tracking is installed when
                // the callback is null.
                Modifier
            }
        )
    return columnModifier
}
