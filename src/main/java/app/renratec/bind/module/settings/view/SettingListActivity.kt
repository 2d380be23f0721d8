/*
 * Activity that inflates the settings-list layout through data binding, hands itself to the
 * binding, and styles the system bars through ImmersionBar.
 */
package app.renratec.bind.module.settings.view

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import base.BaseActivity
import app.renratec.bind.databinding.ActivitySettingListBinding as SettingListActivityBinding
import com.gyf.immersionbar.ImmersionBar
import logging.LogUtil

class SettingListActivity : BaseActivity() {
    /**
     * Assigned in initViewBinding, so it must not be read before that call.
     */
    lateinit var binding: SettingListActivityBinding
    override fun initViewBinding(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_list)
        binding.setActivity(this)
    }
    override fun initImmersionBar() {
        applyImmersionBar(true)
    }

    /**
     * lightContent true turns dark status-bar font and dark navigation icons off, giving light
     * icons, as initImmersionBar requests.
     */
    fun applyImmersionBar(lightContent: Boolean) {
        LogUtil.logger().info("immersionBarNavigationBar")
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(!lightContent, 0.2f)
            navigationBarDarkIcon(!lightContent, 0.2f)
            init()
        }
    }

    override fun finish() {
        super.finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
