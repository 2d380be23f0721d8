/*
 * Shows the screen that follows a successful couple binding, with the title taken from the
 * "param_title_flag" extra that start puts on the intent. The back button does nothing, so the
 * user leaves only by one of the two buttons. Skip saves the location setting as off and closes.
 * Open settings saves it as on, launches the location permission screen and closes.
 */
package app.renratec.bind.module.bind_lover

import android.content.Context
import android.os.Bundle
import android.view.View
import app.renratec.bind.module.permission.LocationPermissionSettingActivity
import base.BaseActivity
import repository.CalendarRepository
import util.ActivityUtils
import util.createIntent
import app.renratec.bind.databinding.ActivityBindSuccessBinding

/**
 * 绑定情侣成功
 */
class BindSuccessActivity : BaseActivity() {

    private lateinit var binding: ActivityBindSuccessBinding

    /**
     * binding is lateinit, so initView's reads of it work only after this method has assigned it.
     */
    override fun initContentView(savedInstanceState: Bundle?) {
        super.initContentView(savedInstanceState)
        binding = ActivityBindSuccessBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    /**
     * 不允许返回
     */
    override fun onBackPressed() {

    }

    override fun initView() {
        super.initView()
        binding.skip.setOnClickListener(::onSkipClick)
        binding.openSettings.setOnClickListener(::onOpenSettingsClick)
        // If the activity is started without start(), the extra is null and the flag text is left
        // empty.
        binding.flag.text = intent.getStringExtra("param_title_flag")
    }

    private fun onSkipClick(view: View) {
        // The choice is saved before finish().
        CalendarRepository.settings.config().setLocationSettingEnabled(false)
        finish()
    }

    private fun onOpenSettingsClick(view: View) {
        CalendarRepository.settings.config().setLocationSettingEnabled(true)
        // The location screen is launched before finish(), so this screen is not left behind in
        // the back stack.
        LocationPermissionSettingActivity.launch(view.context, true)
        finish()
    }

    companion object {
        fun start(context: Context, title: String) {
            val intent = context.createIntent(BindSuccessActivity::class)
            // This key must match the one read in initView.
            intent.putExtra("param_title_flag", title)
            ActivityUtils.startActivity(context, intent)
        }
    }
}
