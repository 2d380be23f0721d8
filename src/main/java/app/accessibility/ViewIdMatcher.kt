package app.accessibility

import android.view.accessibility.AccessibilityNodeInfo

import matcher.NodeMatcher

/**
 * Matches a node whose view resource id contains key, ignoring case; a node with no resource id
 * never matches.
 */
class ViewIdMatcher(private val key: String) : NodeMatcher {
    override fun matches(node: AccessibilityNodeInfo): Boolean {
        // A null resource name returns false before any comparison is made.
        val resId = node.viewIdResourceName ?: return false
        return resId.contains(key, ignoreCase = true)
    }
    override fun toString(): String = "ID contains $key"
}
