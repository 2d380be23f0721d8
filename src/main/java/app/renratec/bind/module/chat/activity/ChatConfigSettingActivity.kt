/*
 * Hosts the chat configuration settings screen. initContentView inflates the data-binding layout,
 * gives it this activity as lifecycle owner and the ChatConfigViewModel as its vm variable, then
 * stores it in the binding field. initViews logs the screen view and makes the avatar open the
 * user info screen. initViews reads binding, so initContentView must run first.
 */
package app.renratec.bind.module.chat.activity

import android.os.Bundle
import app.renratec.bind.R
import androidx.activity.viewModels
import app.renratec.bind.module.settings.UserInfoActivity
import analytics.Analytics
import base.BaseActivity
import chatconfig.ChatConfigViewModel
import app.renratec.bind.databinding.ChatConfigSettingBinding
import statusbar.StatusBarHelper

class ChatConfigSettingActivity : BaseActivity() {

    /**
     * Assigned only in initContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ChatConfigSettingBinding

    override fun getStatusBarColor(): Int {
        return R.color.h_chat_config_status_bar
    }

    override fun initViews() {
        super.initViews()
        Analytics.track("chat_screen_set_show", "show")

        binding.ivAvatar.setOnClickListener {
            UserInfoActivity.start(this, "mine_info")
            reportTracker().event("head_portrait_click")
        }

    }

    override fun isSwipeBackEnabled(): Boolean = false

    override fun finish() {
        super.finish()

        // The exit slide animation runs after super.finish() so it applies to this closing
        // activity.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right)

    }


    val viewModel by viewModels<ChatConfigViewModel>()

    override fun initContentView(savedInstanceState: Bundle?) {
        super.initContentView(savedInstanceState)
        val binding = ChatConfigSettingBinding.inflate(layoutInflater)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = this
        binding.vm = viewModel
        this.binding = binding
        setContentView(binding.root)

        StatusBarHelper.setup(this)
    }

    override fun onResume() {
        super.onResume()
    }
}
