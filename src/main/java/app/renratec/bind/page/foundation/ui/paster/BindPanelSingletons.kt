/*
 * Keeps one composable lambda, created when the object is first used, so every caller shares the
 * same full-size backdrop that navigates back when tapped.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.runtime.Composable
import app.facade.NavigationFacade
import app.ui.event.ClickEvent
import ui.style.BoxStyle

internal object BindPanelSingletons {
    // 铺满容器的半透明黑色遮罩，点击时交给 NavigationFacade 处理
    val dismissScrim: @Composable () -> Unit = {
        BindGeometry(
            BoxStyle("fill-container", "fill-container", backgroundColor = "global_color_black_50"),
            ClickEvent(onClick = { NavigationFacade.goBack(null, null) })
        )
    }
}
