/*
 * Hosts the daily report screen: it inflates a data-bound layout with the activity as its
 * variable, sets light status and navigation bars on view setup, and fades in on open and out on
 * close.
 */
package app.renratec.bind.module.daily_report

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import base.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import app.renratec.bind.databinding.ActivityDailyReportBinding
import event.EventDispatcher

class DailyReportActivity : BaseActivity() {

    private lateinit var binding: ActivityDailyReportBinding

    override fun initBinding(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_daily_report)
        binding.setActivity(this)
    }

    override fun initView() {
        setImmersionBar(true)
    }

    fun setImmersionBar(isLightStatusBar: Boolean) {
        EventDispatcher.send("immersionBarNavigationBar")
        val mBarConfig = ImmersionBar.with(this, false)
        // The flag is inverted, so passing true turns dark font and dark icons off.
        mBarConfig.statusBarDarkFont(!isLightStatusBar, 0.2f)
        mBarConfig.navigationBarDarkIcon(!isLightStatusBar, 0.2f)
        mBarConfig.init()
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the fade-out replaces the default exit animation.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.fade_in, R.anim.hold)
        super.onCreate(savedInstanceState)
    }
}
