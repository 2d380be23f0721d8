package chatview

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.bind.BindRadius
import n1.g_2
import n1.m0_2
import ui.style.BoxStyle

private object ChatMessageToolbarComposables {
    /**
     * Both stack lambdas are empty and render nothing inside their receiver scope.
     */
    val toolbarStackComposable: @Composable g_2.() -> Unit = {
    }

    val toolbarStackEmptyComposable: @Composable g_2.() -> Unit = {
    }

    /**
     * Draws an 8 by 8 red dot. The radius of 9999 far exceeds half the size, so the corners round
     * into a full circle.
     */
    val toolbarRowComposable: @Composable m0_2.() -> Unit = {
        BindGeometry(
            style = BoxStyle(
                width = "8",
                height = "8",
                backgroundColor = "global_color_red",
                borderRadius = BindRadius.parse("9999"),
            ),
        )
    }
}
