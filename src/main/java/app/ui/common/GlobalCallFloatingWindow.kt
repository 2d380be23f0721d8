package app.ui.common

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import app.bind.BindRadius
import app.facade.FloatWindowFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.toast.RootOverlayCallFloatingWindowState
import app.ui.event.ClickResultEvent
import app.ui.event.ClickSizeEvent
import app.ui.event.ClickSizeEvent2
import enums.WindowMode
import kotlin.math.roundToInt
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextAlign
import ui.style.TextStyle3

/**
 * The voice call window over every page: a small draggable bubble (MINI) that opens the call, or
 * the full call panel (FULL) with the partner, the call status and the call buttons. The window's
 * content and position come from the call store (CallFloatingWindowHelper); taps go back to it.
 */
@Composable
internal fun GlobalCallFloatingWindow(state: RootOverlayCallFloatingWindowState) {
    if (!state.isVisible || state.windowMode == WindowMode.NONE) return
    if (state.windowMode == WindowMode.MINI) MiniWindow(state) else FullWindow(state)
}

@Composable
private fun MiniWindow(state: RootOverlayCallFloatingWindowState) {
    Box(
        modifier = Modifier
            .offset { IntOffset(state.positionX.roundToInt(), state.positionY.roundToInt()) }
            .pointerInput(Unit) {
                detectDragGestures { change, drag ->
                    change.consume()
                    FloatWindowFacade.moveTo(state.positionX + drag.x, state.positionY + drag.y)
                }
            }
    ) {
        BindColumn(
            style = FlexStyle(width = "72", height = "72", backgroundColor = "global_color_white_100", radius = BindRadius.all("16")),
            event = ClickSizeEvent(onClick = { FloatWindowFacade.onClick() }),
        ) {
            BindImage(state.imageData, style = ImageStyle(width = "32", height = "32"))
            BindText(state.text, style = TextStyle3(fontSize = "11", textAlign = TextAlign.Center))
        }
    }
}

@Composable
private fun FullWindow(state: RootOverlayCallFloatingWindowState) {
    BindColumn(
        style = FlexStyle(width = "fill-container", height = "fill-container", backgroundColor = "global_color_black_80", gap = "16"),
    ) {
        BindText("—", style = TextStyle3(width = "32", height = "32", fontSize = "24", textColor = "global_color_white_100"), event = ClickSizeEvent2(onClick = { FloatWindowFacade.onMinimizeClick() }))
        BindImage(state.avatar, placeholder = state.avatarPlaceholder, style = ImageStyle(width = "96", height = "96", radius = BindRadius.all("48")))
        BindText(state.nickname, style = TextStyle3(fontSize = "20", textColor = "global_color_white_100", textAlign = TextAlign.Center))
        BindText(state.title, style = TextStyle3(fontSize = "16", textColor = "global_color_white_100", textAlign = TextAlign.Center))
        BindText(state.subTitle, style = TextStyle3(fontSize = "13", textColor = "global_color_white_50", textAlign = TextAlign.Center))
        BindRow(style = FlexStyle2(gap = "32")) {
            state.buttons.forEach { button ->
                BindImage(
                    button.image,
                    style = ImageStyle(width = "64", height = "64"),
                    event = ClickResultEvent(onClick = { FloatWindowFacade.dispatchAction(button.action) }),
                )
            }
        }
    }
}
