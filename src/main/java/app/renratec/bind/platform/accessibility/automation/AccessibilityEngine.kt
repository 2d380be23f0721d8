package app.renratec.bind.platform.accessibility.automation

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.accessibility.AccessibilityNodeInfo
import cn.vove7.andro_accessibility_api.AccessibilityApi
import kotlinx.coroutines.delay

/**
 * Runs automation steps through the connected accessibility service: global actions for the
 * navigation steps, node look-ups in the active window for the targeted ones. A script stops at
 * the first step that fails; without a connected service nothing runs.
 */
object AccessibilityEngine {

    private const val POLL_MS = 200L
    private const val SETTLE_MS = 500L

    /** True when every step ran. */
    suspend fun executeScript(steps: List<AutomationStep>, context: Context): Boolean {
        val service = AccessibilityApi.baseService ?: return false
        return steps.all { runStep(service, it, context) }
    }

    private suspend fun runStep(service: AccessibilityService, step: AutomationStep, context: Context): Boolean =
        when (step) {
            is AutomationStep.Back -> {
                repeat(step.times) {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
                    delay(SETTLE_MS)
                }
                true
            }
            is AutomationStep.BackToSelf -> backToSelf(service, step.maxCount, context.packageName)
            is AutomationStep.Click -> {
                val node = step.target?.let { findNode(service, it, step.timeoutMs) }
                if (node == null) step.skipEnabled else click(node, step.isLong) || step.skipEnabled
            }
            is AutomationStep.EnsureSwitch -> {
                val node = findNode(service, step.target, step.timeoutMs)
                when {
                    node == null -> step.skipEnabled
                    node.isChecked == step.targetChecked -> true
                    else -> click(node, false)
                }
            }
            is AutomationStep.Exists -> findNode(service, step.target, step.timeoutMs) != null
            is AutomationStep.FindTaskCard -> findNode(service, step.target, SETTLE_MS) != null
            is AutomationStep.IfElse -> {
                val condition = step.conditionStep.all { runStep(service, it, context) }
                val branch = if (condition) step.ifSteps else step.elseSteps
                branch.all { runStep(service, it, context) }
            }
            is AutomationStep.InputText -> {
                val node = findNode(service, step.target, step.timeoutMs)
                if (node == null) {
                    step.skipEnabled
                } else {
                    val arguments = Bundle().apply {
                        putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, step.text)
                    }
                    node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
                }
            }
            is AutomationStep.Launch -> {
                val intent = when {
                    step.action != null -> Intent(step.action).setPackage(step.packageName)
                    step.activity != null -> Intent().setClassName(step.packageName, step.activity)
                    else -> context.packageManager.getLaunchIntentForPackage(step.packageName)
                }
                startActivity(context, intent)
            }
            is AutomationStep.LaunchSetting -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", step.packageName.ifEmpty { context.packageName }, null))
                startActivity(context, intent)
            }
            is AutomationStep.OpenRecentApps -> {
                repeat(step.maxCount) {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS)
                    delay(SETTLE_MS)
                }
                true
            }
            is AutomationStep.ScrollUntil -> scrollUntil(service, step)
            is AutomationStep.Swipe -> {
                val scrollable = findScrollable(service.rootInActiveWindow)
                val action = if (step.direction.equals("UP", ignoreCase = true) || step.direction.equals("LEFT", ignoreCase = true)) {
                    AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
                } else {
                    AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                }
                scrollable != null && (1..step.repeatCount).all { scrollable.performAction(action) }
            }
            is AutomationStep.Wait -> {
                delay(step.ms)
                true
            }
        }

    /** Presses back until this app's window is in front, at most [maxCount] times. */
    private suspend fun backToSelf(service: AccessibilityService, maxCount: Int, packageName: String): Boolean {
        repeat(maxCount) {
            if (service.rootInActiveWindow?.packageName?.toString() == packageName) return true
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            delay(SETTLE_MS)
        }
        return service.rootInActiveWindow?.packageName?.toString() == packageName
    }

    private suspend fun scrollUntil(service: AccessibilityService, step: AutomationStep.ScrollUntil): Boolean {
        repeat(step.maxCount) {
            val node = service.rootInActiveWindow?.let { root -> matches(root, step.target) }
            if (node != null) return if (step.needClick) click(node, false) else true
            val scrollable = findScrollable(service.rootInActiveWindow) ?: return step.skipEnabled
            if (!scrollable.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) return step.skipEnabled
            delay(SETTLE_MS)
        }
        return step.skipEnabled
    }

    private fun startActivity(context: Context, intent: Intent?): Boolean {
        intent ?: return false
        return runCatching {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.isSuccess
    }

    /** Polls the active window for the target until [timeoutMs] has passed. */
    private suspend fun findNode(service: AccessibilityService, target: Target, timeoutMs: Long): AccessibilityNodeInfo? {
        var waited = 0L
        while (true) {
            service.rootInActiveWindow?.let { root -> matches(root, target) }?.let { return it }
            if (waited >= timeoutMs) return null
            delay(POLL_MS)
            waited += POLL_MS
        }
    }

    private fun matches(root: AccessibilityNodeInfo, target: Target): AccessibilityNodeInfo? {
        if (target is Target.Id) {
            return root.findAccessibilityNodeInfosByViewId(target.value).firstOrNull()
        }
        return findFirst(root) { node -> isMatch(node, target) }
    }

    private fun isMatch(node: AccessibilityNodeInfo, target: Target): Boolean {
        val text = node.text?.toString()
        val desc = node.contentDescription?.toString()
        return when (target) {
            is Target.Contain -> text?.contains(target.value) == true
            is Target.Desc -> desc == target.value
            is Target.Id -> node.viewIdResourceName == target.value
            is Target.Match -> text == target.value || desc == target.value
            is Target.ContainMix ->
                (target.id == null || node.viewIdResourceName == target.id) &&
                    (target.text == null || text?.contains(target.text) == true) &&
                    (target.desc == null || desc?.contains(target.desc) == true)
            is Target.Regex -> text != null && Regex(target.value).containsMatchIn(text)
            is Target.Text -> text == target.value
        }
    }

    private fun findFirst(node: AccessibilityNodeInfo, predicate: (AccessibilityNodeInfo) -> Boolean): AccessibilityNodeInfo? {
        if (predicate(node)) return node
        for (index in 0 until node.childCount) {
            val child = node.getChild(index) ?: continue
            findFirst(child, predicate)?.let { return it }
        }
        return null
    }

    private fun findScrollable(root: AccessibilityNodeInfo?): AccessibilityNodeInfo? =
        root?.let { findFirst(it) { node -> node.isScrollable } }

    /** Clicks the node, or its nearest clickable ancestor when the node itself is not clickable. */
    private fun click(node: AccessibilityNodeInfo, isLong: Boolean): Boolean {
        var current: AccessibilityNodeInfo? = node
        val action = if (isLong) AccessibilityNodeInfo.ACTION_LONG_CLICK else AccessibilityNodeInfo.ACTION_CLICK
        while (current != null) {
            if (if (isLong) current.isLongClickable else current.isClickable) return current.performAction(action)
            current = current.parent
        }
        return false
    }
}
