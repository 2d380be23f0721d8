/*
 * Draws a Compose Row whose spacing, alignment and modifiers come from a FlexStyle2, and draws
 * nothing when the style is invisible. The modifier chain adds the shared common modifiers, a
 * vertical background gradient and, only when a callback is set, a size-change report in dp. The
 * gradient uses the stop-list form when it is valid and otherwise falls back to a top/bottom color
 * pair.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onSizeChanged
import app.bridge2.LayoutBridge
import app.ui.event.ResizeEvent
import app.bind.BindSize
import ui.style.FlexStyle2
import util2.bindCommonModifier
import util2.rememberColorOrNull
import util2.SizeParser
import app.widget.ModifiedCard

/**
 * BindRow 是对 Compose 中 RowScope 的封装, 保持和 Compose 一致.
 *
 * BindRow is Compose's own RowScope wrapper that is consistent with Compose.
 */
@Suppress("UNUSED")
@Composable
fun BindRow(
    style: FlexStyle2 = FlexStyle2(),
    event: ResizeEvent = ResizeEvent(),
    card: ModifiedCard = ModifiedCard(),
    content: @Composable RowScope.() -> Unit
) {
    // An invisible style renders nothing
    if (!style.isVisible) return
    Body(style, event, card, content)
}

@Composable
fun Body(
    style: FlexStyle2,
    event: ResizeEvent,
    card: ModifiedCard,
    content: @Composable RowScope.() -> Unit
) {
    // The gap is parsed into dp and used as the spacing between children, while justifyContent
    // decides where the group sits along the row.
    Row(
        modifier = bindRowModifier(
            Modifier,
            style,
            event,
            card
        ),
        horizontalArrangement = Arrangement.spacedBy(SizeParser.parseDp(style.gap), style.justifyContent.alignment),
        verticalAlignment = style.alignItems.alignment
    ) { content() }
}

@Composable
fun bindBackgroundGradient(
    modifier: Modifier,
    style: FlexStyle2
): Modifier {
    val colors = style.backgroundGradientColorList.orEmpty()
    val locations = style.backgroundGradientLocationList.orEmpty()

    // A list gradient needs at least two colors and one location per color; for example, three
    // colors with two locations skip to the top/bottom pair below.
    if (colors.size >= 2 && colors.size == locations.size) {
        // Invalid locations return the modifier with no background at all, and do not fall back to
        // the top/bottom pair.
        if (!areLocationsValid(locations)) return modifier

        // If any one color fails to parse, the whole gradient is dropped, not just that stop.
        val parsedStops = colors.indices.map { index ->
            val color = rememberColorOrNull(colors[index]) ?: return modifier
            locations[index] to color
        }

        return modifier.background(
            Brush.verticalGradient(colorStops = *parsedStops.toTypedArray())
        )
    }

    // The fallback applies only when both colors are set and both parse.
    val topColor = style.backgroundGradientTopColor ?: return modifier
    val bottomColor = style.backgroundGradientBottomColor ?: return modifier
    val top = rememberColorOrNull(topColor) ?: return modifier
    val bottom = rememberColorOrNull(bottomColor) ?: return modifier

    return modifier.background(Brush.verticalGradient(listOf(top, bottom)))
}

/**
 * Only the card's modifier is carried over, with the gradient appended to it, into the card given
 * to the common modifier.
 */
@Suppress("UNUSED")
@Composable
fun bindRowModifier(
    modifier: Modifier,
    style: FlexStyle2,
    event: ResizeEvent,
    card: ModifiedCard
): Modifier =
    modifier.bindCommonModifier(
        style,
        event,
        ModifiedCard(modifier = bindBackgroundGradient(card.modifier, style)),
    ).then(
        if (event.onSizeChange !== null) {
            // Pixel sizes are converted to dp and passed on as strings.
            Modifier.onSizeChanged { size ->
                event.onSizeChange.invoke(
                    BindSize(
                        width = LayoutBridge.pxToDp(size.width).toString(),
                        height = LayoutBridge.pxToDp(size.height).toString()
                    )
                )
            }
        } else Modifier
    )

// Locations must be finite, within 0..1 and in non-decreasing order
fun areLocationsValid(locationList: List<Float>): Boolean {
    // An empty list passes this check; [0, 0.5, 0.5, 1] is valid because equal neighbours are
    // allowed, while [0.6, 0.4] fails the order check below.
    val inRange =
        locationList.isEmpty() || locationList.all { !it.isInfinite() && !it.isNaN() && it in 0f..1f }
    if (!inRange) return false
    return locationList.zipWithNext().all { (current, next) -> current <= next }
}
