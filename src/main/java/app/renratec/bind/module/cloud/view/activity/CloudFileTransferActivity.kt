/*
 * Shows transfer lists in two swipeable tabs, upload at position 0 and download at position 1,
 * with a back button and an edit button in the header. initViews sets the pager adapter, then
 * binds the tab labels, then wires the clicks. The edit click asks TabPagerAdapter.getPageAt for
 * the fragment at the pager's current item and switches it into edit mode. The pager and the click
 * handler share one lazily built adapter, so both use the same position mapping.
 */
package app.renratec.bind.module.cloud.view.activity

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.renratec.bind.R

import base.BaseActivity

import com.google.android.material.tabs.TabLayoutMediator

import log.LogManager

import com.jakewharton.rxbinding3.view.clicks

import rx.DisposableUtils

import transfer.TransferListFragment

class CloudFileTransferActivity : BaseActivity() {
    private val adapter by lazy { TabPagerAdapter() }


    override fun initViews() {
        super.initViews()
        //初始化tab
        findViewById<ViewPager2>(R.id.pager).adapter = getPagerAdapter()
        // Opens on the upload tab without a scroll animation.
        findViewById<ViewPager2>(R.id.pager).setCurrentItem(0, false)
        // Must run after the adapter is set, because attach throws when the ViewPager2 has no
        // adapter. Position 0 gets the upload label and any other position gets the download
        // label.
        TabLayoutMediator(findViewById(R.id.tab), findViewById(R.id.pager)) { tab, position ->
            tab.setText(
                if (position == 0)
                   getString(R.string.h_transfer_upload)
                else
                    getString(R.string.h_transfer_download)
            )
        }.attach()

        bindClicks()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_file_transfer
    }

    fun getPagerAdapter() = adapter

    fun bindClicks() {
        DisposableUtils.bind(findViewById<AppCompatImageView>(R.id.imgBack).clicks().subscribe() {
            onBackPressed()
        }, this)
        //编辑
        DisposableUtils.bind(findViewById<AppCompatImageView>(R.id.imgEdit).clicks().subscribe() {
            // Passing true turns edit mode on for the page currently shown; this button never
            // passes false.
            getPagerAdapter().getPageAt(findViewById<ViewPager2>(R.id.pager).currentItem).onEditModeChanged(true)
        }, this)
    }


    inner class TabPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = 2
        /**
         * Each page is built lazily on its first request, and every later call for that position
         * returns the same instance. pageTwo backs position 0.
         */
        private val pageTwo by lazy { TransferListFragment.UploadFragment() }
        private val pageOne by lazy { TransferListFragment.DownloadFragment() }

        override fun createFragment(position: Int): Fragment {
            LogManager.getInstance().log("createFragment: ", position)
            return if (position == 0) {
                getPageTwoFragment()
            } else {
                getPageOneFragment()
            }
        }

        /**
         * Uses the same position mapping as createFragment, so the edit button reaches the
         * fragment the pager shows. After the activity is recreated the pager restores its own
         * fragments, tagged "f" and the item id, so the restored one is taken first.
         */
        fun getPageAt(position: Int): TransferListFragment {
            (supportFragmentManager.findFragmentByTag("f${getItemId(position)}") as? TransferListFragment)?.let { return it }
            return if (position == 0) {
                getPageTwoFragment()
            } else {
                getPageOneFragment()
            }
        }

        fun getPageOneFragment() = pageOne
        fun getPageTwoFragment() = pageTwo
    }
}
