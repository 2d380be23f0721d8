package app.ui.common

import androidx.compose.runtime.Composable
import app.facade.NavigationFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.bind.BindPadding
import app.ui.event.ClickResultEvent
import app.ui.event.ClickSizeEvent2
import enums.PageType
import ui.style.AlignItems
import ui.style.FlexStyle2
import ui.style.FontWeight
import ui.style.ImageStyle
import ui.style.TextAlign
import ui.style.TextStyle3

/**
 * The title bar of the page [pageType]: a back button on the left (by default it goes back one
 * page, or closes the top panel), the title (with an optional [subtitle] line under it), and an
 * optional icon (or [rightText]) on the right.
 */
@Composable
fun GlobalNavigationBar(
    title: String,
    pageType: PageType? = null,
    leftIcon: String = "navigation_back",
    onLeftClick: (suspend () -> Unit)? = null,
    rightIcon: String? = null,
    onRightClick: (suspend () -> Unit)? = null,
    backgroundColor: String? = null,
    subtitle: String? = null,
    rightText: String? = null,
) {
    BindRow(
        style = FlexStyle2(width = "fill-container", height = "44", backgroundColor = backgroundColor, alignItems = AlignItems.Center),
    ) {
        BindImage(
            leftIcon,
            style = ImageStyle(width = "44", height = "44"),
            event = ClickResultEvent(onClick = onLeftClick ?: { NavigationFacade.goBack(null, null) }),
        )
        BindSpacer()
        BindColumn {
            BindText(title, style = TextStyle3(fontSize = "17", fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, lineLimit = 1, showEllipsis = true))
            // The second line (a date, a count…) shows only when the page passes one.
            if (!subtitle.isNullOrEmpty()) {
                BindText(subtitle, style = TextStyle3(fontSize = "12", textColor = "global_grey_50", textAlign = TextAlign.Center, lineLimit = 1, showEllipsis = true))
            }
        }
        BindSpacer()
        // A right text button (e.g. a settings or menu word) takes the icon's place when given.
        if (!rightText.isNullOrEmpty()) {
            BindText(
                rightText,
                style = TextStyle3(fontSize = "16", textColor = "global_link_blue", padding = BindPadding.horizontal("12")),
                event = ClickSizeEvent2(onClick = onRightClick),
            )
        } else {
            BindImage(
                rightIcon.orEmpty(),
                style = ImageStyle(width = "44", height = "44"),
                event = ClickResultEvent(onClick = onRightClick),
            )
        }
    }
}
