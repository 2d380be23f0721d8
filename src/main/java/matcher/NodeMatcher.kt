package matcher

import android.view.accessibility.AccessibilityNodeInfo

/** A test an accessibility node passes or fails, used to pick nodes in the active window. */
interface NodeMatcher {
    fun matches(node: AccessibilityNodeInfo): Boolean
}
