/*
 * Builds the chat theme tool box, a bottom panel that shows a two-tab switch, a restore-to-default
 * link and four menu rows for bubble color, text color, chat appearance and background photo. The
 * panel keeps no state of its own: every value it shows is read from the passed
 * ChatBubbleStyleState, and every tap runs one of the caller's suspend callbacks. model.showSender
 * decides which tab is highlighted and which pair of model color fields the two swatches show. The
 * caller must supply a new model after a tab click for the highlight and swatches to change.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.bridge2.LayoutBridge
import app.facade.DeviceInfoFacade
import app.home.map.ChatBubbleStyleState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.common.GlobalMenuItem
import app.ui.event.ClickSizeEvent2
import ui.style.AlignItems
import ui.style.ChatAppearance
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.VerticalAlignment
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.TextStyle3

@Composable
internal fun chatThemeToolBox(

    model: ChatBubbleStyleState,

    onTabClick: suspend (Boolean) -> Unit,

    onResetClick: suspend () -> Unit,

    onTextColorClick: suspend () -> Unit,

    onChatAppearanceClick: suspend () -> Unit,

    onBubbleColorClick: suspend () -> Unit,

    onBackgroundPhotoClick: suspend () -> Unit

) {



    // The column is rounded only at its top two corners, and its bottom padding is computed from
    // the device's bottom inset.
    BindColumn(

        style = FlexStyle(

            width = "fill-container",

            padding = defaultSpacing(),

            backgroundColor = "global_grey_97",

            radius = BindRadius(topLeft = "32", topRight = "32"),

            justifyContent = VerticalAlignment.Center,

            alignItems = HorizontalAlignment.Center,

            gap = "4"

        )

    ) {



        // model.showSender is passed as the self-selected flag, so the self tab is highlighted
        // when showSender is true.
        showHeader(model.showSender, onTabClick, onResetClick)



        // The swatch color comes from a different model field for each tab, as chosen in
        // bubbleColorOf.
        GlobalMenuItem(

            leadingValue = DeviceInfoFacade.localize(

                "ChatTheme_MessageBubbleColor",

            ),

            optionSwatchColor = bubbleColorOf(model),

            onClick = onBubbleColorClick

        )



        GlobalMenuItem(

            leadingValue = DeviceInfoFacade.localize(

                "ChatTheme_MessageTextColor",

            ),

            optionSwatchColor = textColorOf(model),

            onClick = onTextColorClick

        )



        // The label depends only on whether themeMode equals ChatAppearance.Dark.value.
        GlobalMenuItem(

            leadingValue = DeviceInfoFacade.localize(

                "ChatTheme_ChatAppearance",

            ),

            optionValue = chatAppearanceLabel(model.themeMode),

            onClick = onChatAppearanceClick

        )



        // The option text is always the same localized string, so this row never shows which
        // background photo is currently set.
        GlobalMenuItem(

            leadingValue = DeviceInfoFacade.localize(

                "ChatTheme_BackgroudPhotoForBoth",

            ),

            optionValue = DeviceInfoFacade.localize(

                "chatMessage_photoMessage_chooseFromLibrary",

            ),

            onClick = onBackgroundPhotoClick

        )

    }

}



@Composable

private fun showHeader(

    selfSelected: Boolean,

    onTabClick: suspend (Boolean) -> Unit,

    onResetClick: suspend () -> Unit

) {

    // Both header parts share one stack. The reset row fills the full width and pushes its text to
    // the right edge.
    BindStack(

        style = BoxStyle3(

            width = "fill-container",

            padding = BindPadding.horizontal("16"),

            stackAlign = StackAlign.Center

        )

    ) {

        showTabSwitch(selfSelected, onTabClick)

        showResetButton(onResetClick)

    }

}



@Composable

private fun showTabSwitch(

    selfSelected: Boolean,

    onTabClick: suspend (Boolean) -> Unit

) {

    BindRow(

        style = FlexStyle2(

            padding = BindPadding.all("2"),

            backgroundColor = "global_grey_90",

            borderColor = "global_grey_90",

            borderWidth = "1",

            radius = BindRadius.all("4")

        )

    ) {

        // The partner tab's flag is the negation of the self tab's flag, so exactly one tab is
        // highlighted at any time. Tapping the partner tab reports false and tapping the self tab
        // reports true.
        showPartnerTab(

            selected = !selfSelected,

            onClick = { onTabClick(false) }

        )

        showSelfTab(

            selected = selfSelected,

            onClick = { onTabClick(true) }

        )

    }

}



@Composable

private fun showPartnerTab(

    selected: Boolean,

    onClick: suspend () -> Unit

) {

    tabText(

        text = DeviceInfoFacade.localize("global_user_partner"),

        selected = selected,

        onClick = onClick

    )

}



@Composable

private fun showSelfTab(

    selected: Boolean,

    onClick: suspend () -> Unit

) {

    tabText(

        text = DeviceInfoFacade.localize("global_user_you"),

        selected = selected,

        onClick = onClick

    )

}



@Composable

private fun showResetButton(

    onClick: suspend () -> Unit

) {

    BindRow(

        style = FlexStyle2(

            width = "fill-container",

            justifyContent = JustifyContent.Right,

            alignItems = AlignItems.Center

        )

    ) {

        // Tapping the reset text vibrates and then runs onResetClick. The view itself resets
        // nothing.
        BindText(

            text = DeviceInfoFacade.localize(

                "ChatTheme_RestoreToDefault",

            ),

            style = TextStyle3(

                padding = BindPadding.vertical("6"),

                fontSize = "12",

                textColor = "global_link_blue"

            ),

            event = ClickSizeEvent2(

                onClick = onClick,

                onClickFeedback = BindUIClickFeedback.VIBRATE

            )

        )

    }

}

@Composable
private fun tabText(
    text: String,
    selected: Boolean,
    onClick: suspend () -> Unit
) {

    // A selected tab has a white background and full-black text. An unselected tab has no
    // background and uses the 50 black shade, so only the selected tab looks raised.
    BindText(
        text = text,
        style = TextStyle3(

            padding = BindPadding.symmetric("4", "16"),
            backgroundColor = if (selected) "global_color_white_100" else null,
            textColor = if (selected) {
                "global_color_black_100"
            } else {
                "global_color_black_50"
            },
            fontWeight = FontWeight.Bold,
            radius = BindRadius.all("4"),
            fontSize = "12"
        ),
        event = ClickSizeEvent2(
            onClick = onClick,
            onClickFeedback = BindUIClickFeedback.VIBRATE
        )
    )

}

/**
 * When showSender is true, the swatch shows bubbleColor; when it is false, it shows bubbleFill.
 */
private fun bubbleColorOf(model: ChatBubbleStyleState): String {
    return if (model.showSender) {
        model.bubbleColor
    } else {
        model.bubbleFill
    }

}

/**
 * Only an exact match with ChatAppearance.Dark.value selects the first key. Every other integer,
 * including values outside ChatAppearance, selects the second.
 */
private fun chatAppearanceLabel(chatAppearance: Int): String {
    return if (chatAppearance == ChatAppearance.Dark.value) {
        DeviceInfoFacade.localize("ChatTheme_White")
    } else {
        DeviceInfoFacade.localize("ChatTheme_Black")
    }

}

// Bottom padding covers the bottom safe area plus an extra 8.
private fun defaultSpacing(): BindPadding {
    // The inset string is parsed as an integer, and a non-integer falls back to zero. For example,
    // "34" gives a bottom padding of "42", while "34.5" or an empty string gives "8".
    val bottomInset = LayoutBridge.createFloatingLayout(true, false).bottom.toIntOrNull() ?: 0
    val extra = "8".toIntOrNull() ?: 0

    return BindPadding(
        top = "8",
        bottom = (bottomInset + extra).toString()
    )
}

/**
 * This mirrors bubbleColorOf: true shows textColor and false shows subtitleColor.
 */
private fun textColorOf(model: ChatBubbleStyleState): String {
    return if (model.showSender) {
        model.textColor
    } else {
        model.subtitleColor
    }

}
