/*
 * Reads the adapter of a list page's content recycler view, giving null when either the view or
 * the adapter is missing.
 */
package list.adapter

import androidx.recyclerview.widget.RecyclerView
import list.page.ListPage

/**
 * 获取适配器
 */
fun ListPage.getListAdapter(): RecyclerView.Adapter<*>? {
    val recyclerView = listLayout().contentLayout.recyclerView
    return recyclerView?.adapter
}
