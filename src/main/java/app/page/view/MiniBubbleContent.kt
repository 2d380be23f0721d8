/*
 * Lays out a mini bubble as a row of three text pieces.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.home.map.MapMiniBubbleModel

internal class MiniBubbleContent(
    private val model: MapMiniBubbleModel,
) : @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(
        scope: RowScope,
    ) {
        // The order is fixed: prefix, then content, then suffix, each drawn through
        // MiniBubbleText.
        MiniBubbleText(text = model.prefix)
        MiniBubbleText(text = model.content)
        MiniBubbleText(text = model.suffix)
    }
}
