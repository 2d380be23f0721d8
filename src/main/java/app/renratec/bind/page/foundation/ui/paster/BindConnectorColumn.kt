/*
 * Draws a vertical connector line from the vertical center of one content slot to the center of
 * another slot below it. Each slot reports its measured height into remembered state. That state
 * change recomposes Body, which recomputes the line's offset and length from both heights and the
 * parsed gap.
 */
package app.renratec.bind.page.foundation.ui.paster

import ui.style.StackAlign
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.ui.event.ClickSizeEvent
import app.bind.BindOffset
import util2.SizeParser
import ui.style.BoxStyle
import ui.style.FlexStyle
import ui.style.LineStyle
import ui.style.BoxStyle3

/**
 * Public entry point that forwards all three arguments unchanged to the private Body.
 */
@Composable
fun BindConnectorColumn(
    style: LineStyle,
    startContent: @Composable ColumnScope.() -> Unit,
    endContent: @Composable ColumnScope.() -> Unit,
) {
    Body(style, startContent, endContent)
}

@Composable
private fun Body(
    style: LineStyle,
    startContent: @Composable ColumnScope.() -> Unit,
    endContent: @Composable ColumnScope.() -> Unit,
) {
    // These hold the measured heights of the two items; both stay 0 until the
    // first size callback, so the line has zero height on the first pass.
    var startHeight by remember { mutableFloatStateOf(0f) } // 第一个元素高度
    var endHeight by remember { mutableFloatStateOf(0f) } // 第二个元素高度
    // A gap that is null or fails to parse counts as 0, so the line then runs straight from one
    // center to the other.
    val gap = SizeParser.parseFloatOrNull(style.gap) ?: 0f
    // 连接线, 居中处理
    val top = (startHeight / 2)
    // For example, heights 40 and 60 with gap "8" give top 20 and length 20+8+30=58, so the line
    // ends at y=78, the second slot's center at 40+8+30; coerceAtLeast stops a negative length.
    val bottomHeight = (startHeight / 2 + gap + endHeight / 2).coerceAtLeast(0f)
    BindStack(
        style =
            BoxStyle3(
                width = style.width,
                stackAlign = StackAlign.TopStart,
            ),
    ) {
        // The line is shifted horizontally by anchorX, defaulting to "0", and down by top; the
        // float values are passed as strings.
        BindGeometry(
            BoxStyle(
                width = style.lineWidth,
                height = bottomHeight.toString(),
                backgroundColor = style.lineColor,
                offset =
                    BindOffset(
                        x = style.anchorX ?: "0",
                        y = top.toString(),
                    ),
                radius = style.lineRadius,
            ),
        )
        // This gap must stay equal to the one parsed above, or the line's end drifts off the
        // second slot's center.
        BindColumn(
            style =
                FlexStyle(
                    width = style.width,
                    gap = style.gap,
                ),
        ) {
            // 第一个元素
            BindColumn(
                style =
                    FlexStyle(
                        width = style.width,
                    ),
                event =
                    ClickSizeEvent(
                        onSizeChange = { size ->
                            startHeight = SizeParser.parseFloatOrNull(size.height) ?: 0f
                        },
                    ),
            ) {
                // This slot's height sets both where the line starts and part of its length.
                startContent()
            }

            // 第二个元素
            BindColumn(
                style =
                    FlexStyle(
                        width = style.width,
                    ),
                event =
                    ClickSizeEvent(
                        onSizeChange = { size ->
                            endHeight = SizeParser.parseFloatOrNull(size.height) ?: 0f
                        },
                    ),
            ) {
                // This slot's height only changes the line's length, through endHeight / 2.
                endContent()
            }
        }
    }
}
