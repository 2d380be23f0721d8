/*
 * Collects accessibility automation steps in call order. Each method wraps its arguments in one
 * AutomationStep variant and appends it to the shared steps list. Several methods build the same
 * variant and differ only in fixed flags such as inScope, pathClick, needTransform or isLong. Each
 * method returns the Boolean from add rather than the builder, so calls cannot be chained.
 */
package app.automation.presets

import app.renratec.bind.platform.accessibility.automation.AutomationStep
import app.renratec.bind.platform.accessibility.automation.Target

class AutomationBuilder {
    /**
     * This list is public and mutable, so callers can read or edit it directly. The automation
     * helper returns this same list.
     */
    val steps: MutableList<AutomationStep> = ArrayList()

    fun backToSelf() = steps.add(
        AutomationStep.BackToSelf()
    )

    fun click(target: Target) = steps.add(
        AutomationStep.Click(target = target)
    )

    /**
     * A long press that, like a skipped step, counts as done when the target is missing.
     */
    fun longClick(target: Target) = steps.add(
        AutomationStep.Click(target = target, skipEnabled = true, isLong = true)
    )

    /**
     * Unlike click, the target may be null, and pathClick and inScope are always set to true;
     * isLong defaults to false.
     */
    fun clickMaybeLong(isLong: Boolean = false, target: Target? = null) = steps.add(
        AutomationStep.Click(target = target, pathClick = true, inScope = true, isLong = isLong)
    )

    fun exists(target: Target) = steps.add(
        AutomationStep.Exists(target = target, inScope = true)
    )

    fun findTaskCard(
        target: Target,
    ) = steps.add(
        AutomationStep.FindTaskCard(
            target = target
        )
    )

    fun ifElse(condition: List<AutomationStep>, ifSteps: List<AutomationStep>, elseSteps: List<AutomationStep>) = steps.add(
        AutomationStep.IfElse(
            conditionStep = condition,
            ifSteps = ifSteps,
            elseSteps = elseSteps
        )
    )

    fun inputText(target: Target, text: String) = steps.add(
        AutomationStep.InputText(target = target, text = text)
    )

    fun launch(pkg: String) = steps.add(
        AutomationStep.Launch(pkg)
    )

    fun launchSettings() = steps.add(
        AutomationStep.LaunchSetting()
    )

    fun openRecentApps() = steps.add(
        AutomationStep.OpenRecentApps()
    )

    fun scrollUntil(target: Target, maxCount: Int = 5) = steps.add(
        AutomationStep.ScrollUntil(target = target, maxCount = maxCount)
    )

    fun swipe(direction: String) = steps.add(
        AutomationStep.Swipe(direction)
    )

    /**
     * Same as swipe, except that inScope is set to true.
     */
    fun swipeAlt(direction: String) = steps.add(
        AutomationStep.Swipe(direction, inScope = true)
    )

    fun ensureSwitch(target: Target, on: Boolean, remark: String) = steps.add(
        AutomationStep.EnsureSwitch(target, on, remark)
    )

    /**
     * Same as ensureSwitch, but with needTransform set to false; the on argument is passed through
     * unchanged.
     */
    fun ensureSwitchOff(target: Target, on: Boolean, remark: String) = steps.add(
        AutomationStep.EnsureSwitch(target, on, remark, needTransform = false)
    )

    /**
     * Like ensureSwitchOff, but it also sets pathClick to true.
     */
    fun ensureSwitchStrict(target: Target, on: Boolean, remark: String) = steps.add(
        AutomationStep.EnsureSwitch(target, on, remark, needTransform = false, pathClick = true)
    )

    fun wait(ms: Long) = steps.add(
        AutomationStep.Wait(ms)
    )
}
