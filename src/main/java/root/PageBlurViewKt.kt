/*
 * Wraps content in a stack that renders a mask only when the model asks for one.
 */
package root

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindStack
import page.PageModel
import ui.style.BoxStyle3

@Composable
fun PageBlurView(model: PageModel, content: @Composable () -> Unit) {
    val attrHost = model.attrHost
    var visible = attrHost.maskConfig?.isShowMask
    // A missing mask config leaves visible null, which counts as no mask.
    BindStack(BoxStyle3(isRenderMask = visible == true)) {
        content()
    }
}
