package root

import app.ui.common.GlobalCallFloatingWindow
import app.ui.common.GlobalDialog
import app.ui.common.GlobalLoading
import overlay.SplashDaysTogether
import overlay.renderGlobalFullScreenEffect
import overlay.renderGlobalToast
import app.renratec.bind.page.foundation.ui.paster.BindPanel
import app.renratec.bind.page.foundation.ui.paster.BindStack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import p2.a
import app.widget.BlurredMapItem
import style.BoxStyle
import layout.StackAlign
import model.OverlayModel

/**
 * OverlayLayerView Composable
 *
 * 作用：在一个铺满全屏的 BindStack 中依次叠加各个全局 Layer。
 *
 * @param model 各个 Layer 的状态持有者
 */
@Composable
fun OverlayLayerView(model: OverlayModel) {
    Content(model = model)
}

@Composable
private fun Content(model: OverlayModel) {
    // Both dimensions fill the container so every layer can cover the whole screen, anchored at
    // the top start corner.
    BindStack(
        properties = BoxStyle(
            height = "fill-container",
            width = "fill-container",
            alignContent = StackAlign.TopStart,
        ),
        children = {
            // 各全局 Layer 按以下顺序依次叠加
            BindPanel(model = model.panel)
            GlobalCallFloatingWindow(model = model.callFloatingWindow)
            renderGlobalFullScreenEffect(model = model.fullScreenEffect)
            GlobalLoading(model = model.loading)
            renderGlobalToast(model = model.toast)
            GlobalDialog(model = model.dialog)
            SplashDaysTogether()
        },
        eventHandlers = BlurredMapItem(
            modifier = Modifier.a(2f),
        ),
    )
}
