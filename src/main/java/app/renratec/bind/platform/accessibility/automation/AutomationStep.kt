/*
 * Defines the script vocabulary for accessibility automation as a sealed family of immutable data
 * classes, each holding only the parameters of one action such as back, click, swipe, launch or
 * wait. Each subclass gets its own Moshi-generated JSON adapter, and defaults fill in omitted
 * fields. IfElse holds nested step lists, so a script can form a tree of steps.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonClass

sealed class AutomationStep {
    /**
     * Moshi codegen uses the Kotlin default for any property missing from the JSON, so an empty
     * object decodes to Back(times = 1).
     */
    @JsonClass(generateAdapter = true)
    data class Back(val times: Int = 1) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class BackToSelf(val maxCount: Int = 10) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class Click(
        val target: Target?,
        val maxCount: Int = 3,
        val skipEnabled: Boolean = false,
        val pathClick: Boolean = false,
        val inScope: Boolean = false,
        val timeoutMs: Long = 3_000L,
        val isLong: Boolean = false
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class EnsureSwitch(
        val target: Target,
        val targetChecked: Boolean,
        val remark: String = "",
        val needTransform: Boolean = true,
        val pathClick: Boolean = false,
        val timeoutMs: Long = 3_000L,
        val skipEnabled: Boolean = false
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class Exists(
        val target: Target,
        val inScope: Boolean = false,
        val timeoutMs: Long = 3_000L
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class FindTaskCard(
        val target: Target
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class IfElse(
        val conditionStep: List<AutomationStep>,
        val ifSteps: List<AutomationStep>,
        val elseSteps: List<AutomationStep> = emptyList(),
        val timeoutMs: Long = 3_000L
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class InputText(
        val target: Target,
        val text: String,
        val timeoutMs: Long = 3_000L,
        val skipEnabled: Boolean = false
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class Launch(
        val packageName: String,
        val activity: String? = null,
        val action: String? = null
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class LaunchSetting(
        val packageName: String = ""
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class OpenRecentApps(
        val maxCount: Int = 1,
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class ScrollUntil(
        val target: Target,
        val maxCount: Int = 5,
        // 滚动后是否执行点击操作
        val needClick: Boolean = true,
        val skipEnabled: Boolean = false
    ) : AutomationStep()

    @JsonClass(generateAdapter = true)
    data class Swipe(
        val direction: String = "UP",
        val target: Target? = null,
        val inScope: Boolean = false,
        val distancePercent: Float = 0.5f,
        val durationMs: Long = 300L,
        val repeatCount: Int = 1
    ) : AutomationStep()

    /**
     * Ms has no default, so JSON without it fails to decode rather than producing a zero wait.
     */
    @JsonClass(generateAdapter = true)
    data class Wait(val ms: Long) : AutomationStep()
}
