/*
 * Script result: success, with an optional change flag and inner step outcome, or failure with a
 * reason.
 */
package app.renratec.bind.platform.accessibility.automation

import accessibility.ResourceColors

sealed class ScriptResult {
    data class Success(
        val hasChanged: Boolean = false,
        val innerScriptResult: StepOutcome? = null,
    ) : ScriptResult()

    data class Failed(val reason: ResourceColors) : ScriptResult()
}
