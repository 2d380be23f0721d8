/*
 * Matches accessibility nodes with the same test as RecyclerViewNodeChecker.
 */
package app.renratec.bind.platform.accessibility.automation

import android.view.accessibility.AccessibilityNodeInfo
import matcher.NodeMatcher

/**
 * RecyclerView 节点过滤器
 * 
 * 用于判断节点是否为 RecyclerView 的实现类
 */
object RecyclerViewNodeFilter : NodeMatcher {

    override fun matches(node: AccessibilityNodeInfo): Boolean {
        // A null class name yields false, and the substring match is case-sensitive.
        return node.className?.contains("RecyclerView") == true
    }
}
