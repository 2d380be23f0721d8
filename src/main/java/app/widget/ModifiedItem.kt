package app.widget

import androidx.compose.ui.Modifier

/**
 * Base class for items that carry a [Modifier].
 */
sealed class ModifiedItem {
    /**
     * Always the empty Modifier, whatever modifier the subclass carries.
     */
    val defaultModifier: Modifier = Modifier

    abstract val modifier: Modifier
}
