/*
 * Step outcome: success carries a remark, and failure records the failing step, its reason, and
 * the package and page names.
 */
package app.renratec.bind.platform.accessibility.automation

import accessibility.ResourceColors
import app.renratec.bind.platform.accessibility.automation.pbo.AutomationRemarkPBO

sealed class StepOutcome {
    data class Success(val remark: AutomationRemarkPBO) : StepOutcome()
    data class Failed(
        val step: AutomationStep,
        val reason: ResourceColors,
        val packageName: String,
        val pageName: String,
    ) : StepOutcome()
}
