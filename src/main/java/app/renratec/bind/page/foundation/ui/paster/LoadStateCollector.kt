/*
 * Turns drag interactions into a boolean: the flag is true from a drag's start until that drag
 * stops or is cancelled.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateCollector(
    private val flag: MutableState<Boolean>,
) : FlowCollector<Interaction> {
    override suspend fun emit(interaction: Interaction) {
        // Any other interaction, such as a press, leaves the flag unchanged.
        when (interaction) {
            is DragInteraction.Start -> writeBooleanState(flag, true)
            is DragInteraction.Stop,
            is DragInteraction.Cancel,
                -> writeBooleanState(flag, false)
        }
    }
}
