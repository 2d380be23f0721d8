/*
 * Sets the tab titles for a TabLayoutMediator, picking one of two fixed labels by page position.
 */
package app.renratec.bind.module.dlna

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object TabTitleBinder : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Position 0 gets the first title; any other position, not just 1, gets the second.
        val title = when {
            0 == position -> {
                "APP投屏"
            }
            else -> {
                "网址播放"
            }
        }
        tab.setText(title)
    }

}
