/*
 * Flexible spacer for a Column or Row: weight 1f takes the leftover main-axis space, shared
 * equally with other weight-1 siblings.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ColumnScope.BindSpacer() {
    Spacer(Modifier.weight(1f))
}

@Composable
fun RowScope.BindSpacer() {
    Spacer(Modifier.weight(1f))
}
