/*
 * Hosts a tabbed pager of child pages, with a cloud disk page put first when AnalyticsHub enables
 * it, plus a barrage input bar and a voice button. initView builds the adapter and the tabs from
 * one list and mirrors selection both ways between the ViewPager2 and the TabLayout. The barrage
 * dialog sends its text through MessageSender, and hidden-state changes are passed on to the
 * current page.
 */
package app.renratec.bind.module.dlna.view.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.renratec.bind.R
import appconfig.AnalyticsHub
import base.BaseVmFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.tabs.TabLayout
import databinding.DialogBarrageInputBinding
import databinding.FragmentVideoChildContainerBinding
import dialogstyle.DialogStyles
import message.MessageSender
import pages.ChatFragment
import pages.CloudDiskFragment
import pages.ScreenCastFragment
import pages.VideoPagerAdapter
import tracking.Analytics
import utils.DensityUtils
import utils.InputHelper
import utils.ViewUtils
import viewmodel.VideoContainerViewModel
import viewmodel.VoiceViewModel

class VideoChildFragmentContainer : BaseVmFragment<FragmentVideoChildContainerBinding, VideoContainerViewModel>(R.layout.fragment_video_child_container) {
    private val screenTag = "VideoChildFragmentContainer"

    private val viewModel by activityViewModels<VideoContainerViewModel>()

    /**
     * Title and page pairs in display order. The list is mutable so initView can insert the cloud
     * disk page at index 0, and both the adapter and the tabs are built from it, so their
     * positions match.
     */
    private val tabs = mutableListOf<Pair<String, Fragment>>(
            "投屏" to ScreenCastFragment(),
            "聊天" to ChatFragment()
    )
    lateinit var viewPagerAdapter: VideoPagerAdapter

    val voiceViewModel by activityViewModels<VoiceViewModel>()

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun pageName(): String {
        return screenTag
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        if (AnalyticsHub.getInstance().isCloudDiskEnabled()) {
            tabs.add(0, "云盘" to CloudDiskFragment())
        }
        viewPagerAdapter = VideoPagerAdapter(this, tabs)
        binding.viewPager.apply {
            adapter = viewPagerAdapter

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeps the tab strip in step with swipes. The onTabSelected that follows asks
                    // the pager for the page it already shows.
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
                }
            })
        }
        binding.tabLayout.apply {
            // Clears any existing tabs before one is added for each entry, so a tab's index equals
            // its pager position.
            removeAllTabs()
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    Analytics.trackEvent("video_home_tab_click", "click",
                            "type" to tab?.text.toString(), realTime = true)
                    // The selected look shows the tab's dot and makes the label white and bold.
                    // onTabUnselected undoes this with grey, normal text.
                    tab?.customView?.findViewById<View>(R.id.rec_point)?.let {
                        ViewUtils.show(it)
                    }
                    tab?.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                        textSize = 16f
                        setTextColor(Color.parseColor("#FFFFFF"))
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                    val index = tab!!.position
                    binding.viewPager.setCurrentItem(index)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<View>(R.id.rec_point)?.let {
                        ViewUtils.hide(it)
                    }
                    tab?.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                        setTextColor(Color.parseColor("#CACACA"))
                        textSize = 16f
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // The listener is attached before the tabs are added, so selecting index 0 fires
            // onTabSelected and styles the first tab. The other tabs keep the tab_item look until
            // they are selected once.
            tabs.forEachIndexed { index, pair ->
                addTab(newTab().apply {
                    customView = LayoutInflater.from(requireContext()).inflate(R.layout.tab_item, null).apply {
                        findViewById<ImageView>(R.id.rec_point).apply {
                            setImageResource(R.drawable.rec_point)
                        }
                    }
                    // TabLayout writes the title into the custom view's android.R.id.text1, which
                    // is the view the listeners restyle.
                    text = pair.first
                }, index == 0)
            }
        }
        binding.barrageInput.setOnClickListener {
            Analytics.trackEvent("barrage_input_click", "click", realTime = true)
            showBarrageInput()
        }
        bindVoiceClick()
    }

    fun getCurrentFragment(): Fragment? {
        // Looks up the page by the "f" plus item id tag that ViewPager2's FragmentStateAdapter
        // gives its pages. Returns null while the current page has not been created.
        return childFragmentManager.findFragmentByTag("f${viewPagerAdapter.getItemId(binding.viewPager.currentItem)}")
    }

    override fun provideViewModel(): VideoContainerViewModel = viewModel

    fun bindVoiceClick() {
        binding.voice.setOnClickListener {
            Analytics.trackEvent("voice_button_click", "click", realTime = true)
            voiceViewModel.startVoiceInput(requireActivity())
        }
    }

    fun sendBarrage(string: String) {
        // Sends the text as typed. There is no emptiness or trimming check here, so an empty field
        // is passed on as it is.
        MessageSender.sendText(string)
    }

    fun showBarrageInput() {
        // This local binding shadows the fragment's own, so below this line it refers only to the
        // dialog's views.
        val binding = DialogBarrageInputBinding.inflate(LayoutInflater.from(requireContext()))
        binding.btnSend.setOnClickListener {
            sendBarrage(binding.editText.text.toString())
            binding.editText.setText("")
        }
        binding.editText.setSelectAllOnFocus(true)
        binding.editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Returning true consumes the send action so the keyboard does not run its own
                // handling. The elvis branch returns without sending.
                sendBarrage(binding.editText.text?.toString() ?: return@setOnEditorActionListener true)
                binding.editText.setText("")
                return@setOnEditorActionListener true
            }
            false
        }
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The send button turns dark while there is text and light grey when the field is
                // empty.
                val color = if (editable.toString().isNotEmpty()) {
                    "#494949"
                } else {
                    "#ffb2b2b2"
                }
                binding.btnSend.setTextColor(Color.parseColor(color))
            }

            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        val dialog = MaterialDialog(requireContext(), DialogStyles.Plain)
        dialog.cornerRadius(DensityUtils.dpToPx(0f))
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.customView(view = binding.root, noVerticalPadding = true, horizontalPadding = false)
        dialog.onShow {
            // The width is set once the dialog is shown and its window exists, using
            // DensityUtils.screenWidth. The keyboard is then raised for the field.
            dialog.window?.let {
                val settings = it.attributes
                settings.width = DensityUtils.screenWidth(settings)
                it.attributes = settings
            }
            InputHelper.showKeyboard(binding.editText)
        }
        dialog.onDismiss {
            // The keyboard is hidden however the dialog is dismissed.
            requireActivity().let {
                InputHelper.hideKeyboard(it)
            }
        }
        dialog.show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Child pages are not told when this fragment is hidden or shown, so only the page
        // currently in the pager gets the change passed on.
        getCurrentFragment()?.onHiddenChanged(hidden)
    }
}
