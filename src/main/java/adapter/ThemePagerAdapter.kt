package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of the chat background page's tabs: one (title, page) pair a tab. */
class ThemePagerAdapter(
    activity: FragmentActivity,
    private val items: List<Pair<String, Fragment>>
) : FragmentStateAdapter(activity) {

    fun getItems(): List<Pair<String, Fragment>> = items

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = items[position].second
}
