/*
 * Builds one settings-style menu row whose right side is either an option block or a switch, never
 * both. The public GlobalMenuItem forwards its arguments unchanged to Body, which places Leading,
 * Option and Toggle side by side in one full-width row. The leadingFill flag picks the layout:
 * true gives Leading the spare width and shows Toggle, while false hides Toggle and lets Option
 * fill the space. Nothing is remembered between compositions, so the switch only changes its look
 * when the caller passes a new toggleChecked.
 */
package app.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.bridge2.StringBridge
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.event.ResizeEvent
import app.widget.ModifiedCard
import app.widget.ModifiedLayer
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.JustifyContent
import ui.style.BoxStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3

/**
 * All defaults stand for an empty row with a black option colour and a visible arrow; onClick and
 * onToggle may be null, in which case no handler of that kind is supplied.
 */
@Composable
public fun GlobalMenuItem(
    title: String = "",
    hasLeading: Boolean = false,
    leadingIconSize: String = "24",
    leadingRadius: BindRadius = BindRadius(),
    leadingValue: String = "",
    leadingFill: Boolean = false,
    optionFill: Boolean = false,
    optionTitle: String = "",
    optionRadius: BindRadius = BindRadius(),
    optionValue: String = "",
    optionSwatchColor: String = "",
    optionShowArrow: Boolean = true,
    optionColor: String = "global_color_black_100",
    toggleChecked: Boolean = false,
    toggleShowCrown: Boolean = false,
    onClick: (suspend () -> Unit)? = null,
    onToggle: (suspend (Boolean) -> Unit)? = null,
    visible: Boolean = true,
) {
    // Body takes its arguments by position, so a new parameter must be inserted at the same place
    // in both lists or values will shift into the wrong slots.
    Body(title, hasLeading, leadingIconSize, leadingRadius, leadingValue, leadingFill,
        optionFill, optionTitle, optionRadius, optionValue, optionSwatchColor, optionShowArrow,
        optionColor, toggleChecked, toggleShowCrown, onClick, onToggle, visible)
}

@Composable
private fun Body(
    title: String,
    hasLeading: Boolean,
    leadingIconSize: String,
    leadingRadius: BindRadius,
    leadingValue: String,
    leadingFill: Boolean,
    optionFill: Boolean,
    optionTitle: String,
    optionRadius: BindRadius,
    optionValue: String,
    optionSwatchColor: String,
    optionShowArrow: Boolean,
    optionColor: String,
    toggleChecked: Boolean,
    toggleShowCrown: Boolean,
    onClick: (suspend () -> Unit)?,
    onToggle: (suspend (Boolean) -> Unit)?,
    visible: Boolean,
) {
    // The visible flag on this outer row hides the whole item, including the leading part, option
    // and toggle.
    BindRow(FlexStyle2(width = "fill-container", padding = BindPadding.symmetric("4", "16"),
        visible = visible, minHeight = "52", justifyContent = JustifyContent.Center, alignItems =
    AlignItems.Center), ResizeEvent(onClick = if (onClick != null) {
        { onClick() }
    } else {
        null
    }, onClickFeedback = BindUIClickFeedback.VIBRATE)) {
        // The leading part takes the free width when the toggle is shown, otherwise the option does
        Leading(this, title, hasLeading, leadingIconSize, leadingRadius, leadingValue, leadingFill)
        // hasBlockOption is the inverse of leadingFill, so Option and Toggle are shown in opposite
        // cases.
        Option(this, optionFill, optionTitle, optionRadius, optionValue, optionSwatchColor, optionShowArrow,
            optionColor, !leadingFill)
        Toggle(toggleChecked, toggleShowCrown, onToggle, leadingFill)
    }
}

@Composable
private fun Leading(
    row: RowScope,
    title: String,
    hasLeading: Boolean,
    leadingIconSize: String,
    leadingRadius: BindRadius,
    leadingValue: String,
    leadingFill: Boolean,
) {
    BindRow(FlexStyle2(gap = "8", justifyContent = JustifyContent.Left, alignItems =
    AlignItems.Center), card = if (leadingFill) {
        // Modifier.weight only exists inside RowScope, which is why the caller's RowScope is
        // passed in and entered with with(row).
        ModifiedCard(with(row) { Modifier.weight(1f) })
    } else {
        ModifiedCard()
    }) {
        // Two icons share the title, and hasLeading decides which one receives it. For example,
        // title "x" with hasLeading false gives this icon "" and showEmoji false, while the second
        // icon gets "x" and showEmoji true. A blank title hides both icons.
        GlobalEmojiIcon(icon = if (hasLeading) {
            title
        } else {
            ""
        }, size = leadingIconSize, radius = leadingRadius, showEmoji = (!StringBridge.isBlankText(title))
            .and(hasLeading))
        GlobalEmojiIcon(emoji = if (hasLeading) {
            ""
        } else {
            title
        }, size = leadingIconSize, radius = leadingRadius, showEmoji = (!StringBridge.isBlankText(title))
            .and(!hasLeading))
        // The value text is hidden whenever leadingValue is null or empty.
        BindText(leadingValue, style = TextStyle3(fontWeight = FontWeight.Bold, textColor =
        "global_color_black_100", visible = !StringBridge.isNullOrEmptyText(leadingValue), fontSize = "16"))
    }
}

@Composable
private fun Option(
    row: RowScope,
    optionFill: Boolean,
    optionTitle: String,
    optionRadius: BindRadius,
    optionValue: String,
    optionSwatchColor: String,
    optionShowArrow: Boolean,
    optionColor: String,
    hasBlockOption: Boolean,
) {
    // When leadingFill is true, this block is hidden and left unweighted, so it takes no width
    // from Leading.
    BindRow(FlexStyle2(gap = "4", visible = hasBlockOption, justifyContent = JustifyContent.Right, alignItems =
    AlignItems.Center), card = if (hasBlockOption) {
        ModifiedCard(with(row) { Modifier.weight(1f) })
    } else {
        ModifiedCard()
    }) {
        // optionFill chooses between icon and emoji for optionTitle, the same way hasLeading does
        // in Leading.
        GlobalEmojiIcon(icon = if (optionFill) {
            optionTitle
        } else {
            ""
        }, radius = optionRadius, showEmoji = (!StringBridge.isBlankText(optionTitle))
            .and(optionFill))
        GlobalEmojiIcon(emoji = if (optionFill) {
            ""
        } else {
            optionTitle
        }, radius = optionRadius, showEmoji = (!StringBridge.isBlankText(optionTitle))
            .and(!optionFill))
        // optionSwatchColor fills a round swatch; a blank value hides the swatch
        // instead of drawing an uncoloured circle.
        BindGeometry(BoxStyle(width = "24", height = "24", radius = BindRadius.all("9999"),
            visible = !StringBridge.isBlankText(optionSwatchColor), backgroundColor = optionSwatchColor, borderWidth = "1",
            borderColor = "global_grey_50"))
        // A weight with fill = false lets a long value shrink to a single ellipsised line instead
        // of pushing the arrow out. A short value keeps its natural width.
        BindText(optionValue, style = TextStyle3(textColor = optionColor, lineLimit = 1, showEllipsis = true,
            visible = !StringBridge.isNullOrEmptyText(optionValue), fontSize = "16"), layer =
        ModifiedLayer(Modifier.weight(1f, fill = false)))
        // The arrow is tinted with optionColor so it matches the value text.
        BindImage(path = "global_icon_detail", style = ImageStyle(width = "8", height = "18",
            visible = optionShowArrow, filterColor = optionColor))
    }
}

@Composable
private fun Toggle(
    toggleChecked: Boolean,
    toggleShowCrown: Boolean,
    onToggle: (suspend (Boolean) -> Unit)?,
    visible: Boolean,
) {
    BindRow(FlexStyle2(gap = "8", visible = visible, justifyContent = JustifyContent.Right, alignItems =
    AlignItems.Center)) {
        BindImage(path = "external_icon_crown", style = ImageStyle(height = "24",
            visible = toggleShowCrown))
        // The track is 32 tall with 4 padding on each side, leaving exactly 24 for the thumb. The
        // justifyContent setting moves the thumb to the right when the switch is checked. A click
        // reports !toggleChecked to onToggle, and invokes nothing when onToggle is null.
        BindRow(FlexStyle2(width = "56", height = "32", padding = BindPadding.all("4"),
            backgroundColor = if (toggleChecked) {
            "global_switch_thumb_fill_green"
        } else {
            "global_grey_80"
        }, radius = BindRadius.all("12"), justifyContent = if (toggleChecked) {
            JustifyContent.Right
        } else {
            JustifyContent.Left
        }), ResizeEvent(onClick = { onToggle?.invoke(!toggleChecked) }, onClickFeedback =
            BindUIClickFeedback.VIBRATE)) {
            // The thumb is a 24-wide circle: its 12 radius is half its size.
            BindGeometry(BoxStyle(width = "24px", height = "24px", radius = BindRadius.all("12px")))
        }
    }
}
