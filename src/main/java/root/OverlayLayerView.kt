/*
 * Draws a set of global overlay layers, whose state comes from one OverlayModel, inside a single
 * BindStack. The public entry only forwards the model to a private Content, which configures the
 * stack and then calls each layer in a fixed order.
 */
package root

import app.ui.common.GlobalCallFloatingWindow
import app.ui.common.GlobalDialog
import app.ui.common.GlobalLoading
import app.ui.common.GlobalSplashDaysTogether
import app.ui.common.renderGlobalFullScreenEffect
import app.ui.common.renderGlobalToast
import app.renratec.bind.page.foundation.ui.paster.BindPanel
import app.renratec.bind.page.foundation.ui.paster.BindStack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import app.widget.BlurredMapItem
import ui.style.BoxStyle3
import ui.style.StackAlign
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
    // Width and height both use "fill-container" with top-start alignment, and the BlurredMapItem
    // frame is given zIndex 2f.
    BindStack(
        style = BoxStyle3(
            height = "fill-container",
            width = "fill-container",
            stackAlign = StackAlign.TopStart,
        ),
        frame = BlurredMapItem(
            modifier = Modifier.zIndex(2f),
        ),
    ) {
        // 各全局 Layer 按以下顺序依次叠加
        BindPanel(state = model.panel)
        GlobalCallFloatingWindow(state = model.callFloatingWindow)
        renderGlobalFullScreenEffect(state = model.fullScreenEffect)
        GlobalLoading(state = model.loading)
        renderGlobalToast(state = model.toast)
        GlobalDialog(state = model.dialog)
        // Unlike the six layers above, this one receives no state from the model.
        GlobalSplashDaysTogether()
    }
}
