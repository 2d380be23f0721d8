package app.ui.common

import androidx.compose.runtime.Composable
import app.facade.NavigationFacade
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.event.ClickResultEvent
import enums.PageType
import ui.style.AlignItems
import ui.style.FlexStyle2
import ui.style.FontWeight
import ui.style.ImageStyle
import ui.style.TextAlign
import ui.style.TextStyle3

/**
 * The title bar of the page [pageType]: a back button on the left (by default it goes back one
 * page, or closes the top panel), the title, and an optional icon on the right.
 */
@Composable
fun GlobalNavigationBar(
    title: String,
    pageType: PageType,
    leftIcon: String = "navigation_back",
    onLeftClick: (suspend () -> Unit)? = null,
    rightIcon: String? = null,
    onRightClick: (suspend () -> Unit)? = null,
    backgroundColor: String? = null,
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
        BindText(title, style = TextStyle3(fontSize = "17", fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, lineLimit = 1, showEllipsis = true))
        BindSpacer()
        BindImage(
            rightIcon.orEmpty(),
            style = ImageStyle(width = "44", height = "44"),
            event = ClickResultEvent(onClick = onRightClick),
        )
    }
}
