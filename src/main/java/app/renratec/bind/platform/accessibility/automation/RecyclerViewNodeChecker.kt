/*
 * Matches accessibility nodes whose class name contains RecyclerView.
 */
package app.renratec.bind.platform.accessibility.automation

import android.view.accessibility.AccessibilityNodeInfo
import matcher.NodeMatcher

/**
 * RecyclerView 节点检查器
 * 
 * 用于判断节点是否为 RecyclerView 的实现类
 */
object RecyclerViewNodeChecker : NodeMatcher {
    
    override fun matches(node: AccessibilityNodeInfo): Boolean {
        // A null class name compares null to true, so it yields false.
        return node.className?.contains("RecyclerView") == true
    }
}
