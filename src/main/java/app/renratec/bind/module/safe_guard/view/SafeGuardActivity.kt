/*
 * Shows the safe-guard settings screen. setupBinding inflates the data-bound layout and attaches
 * the view model, then initialize wires the listeners and starts observing. Tapping either row
 * sends the view model's current config and VIP flag to a dialog activity, and the config that
 * comes back goes through the matching launcher to the view model's update method. The switch
 * works both ways: switchChecked values are pushed into it, and user changes go back through
 * onSwitchChanged. Each resume restarts and refreshes the view model's session state.
 */
package app.renratec.bind.module.safe_guard.view

import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.module.small_report.network.SafeGuardDynamicConfig
import app.renratec.bind.module.small_report.network.SafeGuardSafetyConfig
import base.BaseActivity
import com.jakewharton.rxbinding4.view.clicks
import databinding.ActivitySafeGuardBinding
import utils.DisplayUtils
import utils.IntentUtils
import utils.Tracker
import viewmodel.SafeGuardViewModel
import java.util.concurrent.TimeUnit

/**
 * 安全防护界面
 */
internal class SafeGuardActivity : BaseActivity() {

    /**
     * Assigned in setupBinding and read in initialize, so setupBinding has to run first or the
     * lateinit access throws.
     */
    lateinit var binding: ActivitySafeGuardBinding
    private val viewModel: SafeGuardViewModel by viewModels()

    /**
     * Registered as a property initializer, during construction, because AndroidX requires result
     * launchers to be registered before the activity is STARTED.
     */
    private val dynamicConfigLauncher = registerForActivityResult(StartActivityForResult()) {
        onDynamicConfigResult(it)
    }

    private val safetyConfigLauncher = registerForActivityResult(StartActivityForResult()) {
        onSafetyConfigResult(it)
    }

    override fun setupBinding(bundle: Bundle?) {
        binding = DataBindingUtil.setContentView<ActivitySafeGuardBinding>(this, R.layout.activity_safe_guard).apply {
            lifecycleOwner = this@SafeGuardActivity
            viewModel = this@SafeGuardActivity.viewModel
        }
    }

    override fun initialize() {
        setupListeners()
        observeViewModel()
    }

    @SuppressLint("CheckResult")
    fun setupListeners() {
        binding.titleBar.setTitleViewSize(DisplayUtils.dp(18F))
        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap opens one dialog, not two.
        binding.clSafeGuardNotification.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            onDynamicNoticeClick(it)
        }
        binding.clSafeGuardFloat.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            onSafetyGuardClick(it)
        }
        binding.sbSafeGuardCar.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onSwitchCheckedChanged(buttonView, isChecked)
        }
    }

    fun observeViewModel() {
        // Mirrors each switchChecked value into the switch, while onSwitchCheckedChanged carries
        // user changes back the other way.
        viewModel.switchChecked.observe(this) {
            updateSwitchChecked(it)
        }
        viewModel.refresh()
    }

    private fun updateSwitchChecked(isChecked: Boolean) {
        binding.sbSafeGuardCar.setCheckedImmediatelyNoEvent(isChecked)
    }

    private fun onDynamicNoticeClick(x: kotlin.Unit) {
        // The click is logged before the config check, so it is counted even when no config has
        // loaded and the method returns early.
        Analytics.event("safetyguard_page_dynamic_report_click", "click")
        val config = viewModel.dynamicConfig.value ?: return
        // If no VIP value has loaded yet, the dialog is told the user is VIP (true).
        val vip = viewModel.dynamicVip.value ?: true
        Analytics.page(this.javaClass.simpleName)
        val intent = IntentUtils.intentFor(this, DynamicNotificationConfigDialogActivity::class)
        // onDynamicConfigResult reads the same extra key back, so the dialog has to return its
        // edited config under this name.
        intent.putExtra("dynamicNoticeConfig", config)
        intent.putExtra("dynamicNoticeVip", vip)
        dynamicConfigLauncher.launch(intent)
    }

    /**
     * 通知配置结果
     */
    private fun onDynamicConfigResult(activityResult: ActivityResult) {
        // A result with no intent, or an intent without the config extra, leaves the view model
        // unchanged.
        if (activityResult.data == null) return
        val dynamicConfig = activityResult.data!!.getParcelableExtra<SafeGuardDynamicConfig>("dynamicNoticeConfig")
        dynamicConfig ?: return
        viewModel.updateDynamicConfig(dynamicConfig)
    }

    private fun onSafetyGuardClick(x: kotlin.Unit) {
        Analytics.event("safetyguard_page_safety_guard_click", "click")
        val config = viewModel.safetyConfig.value ?: return
        val vip = viewModel.safetyVip.value ?: true
        Analytics.page(this.javaClass.simpleName)
        val intent = IntentUtils.intentFor(this, DesktopFloatConfigDialogActivity::class)
        // onSafetyConfigResult reads the edited config back under this same key.
        intent.putExtra("safetyGuardConfig", config)
        intent.putExtra("safetyGuardConfigVip", vip)
        safetyConfigLauncher.launch(intent)
    }

    /**
     * 安全防护配置结果
     */
    private fun onSafetyConfigResult(activityResult: ActivityResult) {
        if (activityResult.data == null) return
        val safetyConfig = activityResult.data!!.getParcelableExtra<SafeGuardSafetyConfig>("safetyGuardConfig")
        safetyConfig ?: return
        viewModel.updateSafetyConfig(safetyConfig)
    }

    private fun onSwitchCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        Tracker.track()
        viewModel.onSwitchChanged(binding.sbSafeGuardCar, isChecked)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from either config dialog.
        viewModel.sessionState().start()
        viewModel.sessionState().refresh()
    }
}
