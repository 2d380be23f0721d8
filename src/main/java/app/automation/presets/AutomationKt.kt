/*
 * Builds automation step lists and provides short factory functions that wrap a string in each
 * Target kind.
 */
package app.automation.presets

import app.renratec.bind.platform.accessibility.automation.AutomationStep
import app.renratec.bind.platform.accessibility.automation.Target

fun automation(
    block: AutomationBuilder.() -> Unit
): List<AutomationStep> {
    // Runs block with a new builder as its receiver, then returns that builder's own steps list,
    // typed as read-only.
    return AutomationBuilder().apply(block).steps
}

fun Contain(
    value: String
): Target.Contain {
    return Target.Contain(value)
}

fun Desc(
    value: String
): Target.Desc {
    return Target.Desc(value)
}

fun Id(
    value: String
): Target.Id {
    return Target.Id(value)
}

fun Match(
    value: String
): Target.Match {
    return Target.Match(value)
}

fun ContainMix(
    id: String? = null,
    text: String? = null,
    desc: String? = null,
): Target.ContainMix {
    // Every field is optional; if no arguments are given, all three are null.
    return Target.ContainMix(id = id, text = text, desc = desc)
}

fun Regex(
    value: String
): Target.Regex {
    return Target.Regex(value)
}

fun Text(
    value: String
): Target.Text {
    return Target.Text(value)
}
