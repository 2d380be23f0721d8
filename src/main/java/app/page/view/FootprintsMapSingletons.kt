/*
 * Supplies shared composables for a MarkerRefresher receiver. overlayContent draws an 8 by 8 white
 * stack, and since its 9999 radius is far more than half its size, the shape renders as a circle.
 * The stack's children come from content, which draws nothing.
 */
package app.page.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.bind.BindRadius
import app.amap.MarkerRefresher
import ui.style.StackStyle
import ui.style.BoxStyle3

internal object FootprintsMapSingletons {
  val content: @Composable BoxScope.() -> Unit =
      {
        // 不绘制任何内容
      }

  val overlayContent: @Composable MarkerRefresher.() -> Unit =
      {
        BindStack(
            style = BoxStyle3(
                    width = "8",
                    height = "8",
                    backgroundColor = "global_color_white_100",
                    radius = BindRadius.all("9999"),
                ),
            content = content,
        )
      }
}
