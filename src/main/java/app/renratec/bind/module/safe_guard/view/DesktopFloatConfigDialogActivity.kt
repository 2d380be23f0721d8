/*
 * Shows a dialog-style screen for editing desktop float guard settings: the SafeGuardSafetyConfig
 * from the launching intent is loaded into SafeGuardViewModel, and the view model's mode, switch
 * and place LiveData are mirrored into the layout. Click handlers open the opportunity, place and
 * time pickers only while openState is false, and otherwise launch BindSuccessOpenVipActivity.
 * Switch changes pass three checks before being forwarded to the view model after a delay. Confirm
 * returns resultConfig as the "safetyGuardConfig" result extra, and finish fades the background
 * out before closing.
 */
package app.renratec.bind.module.safe_guard.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.databinding.DialogDesktopFloatBinding
import app.renratec.bind.module.bind_lover.BindSuccessOpenVipActivity
import app.renratec.bind.module.small_report.network.SafeGuardSafetyConfig

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.timePicker
import com.gyf.immersionbar.ImmersionBar

import analytics.Analytics
import logger.SwitchLogger
import extensions.showSafely
import dialog.OpportunityDialog
import dialog.PlaceChoiceDialog
import crash.ErrorReporter
import safeguard.GuardPlace
import safeguard.GuardTimeMode
import safeguard.OpportunityType
import safeguard.SafeGuardViewModel
import toast.Toaster
import screen.ScreenUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Calendar

class DesktopFloatConfigDialogActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener, observer or animation that reads it.
     */
    lateinit var binding: DialogDesktopFloatBinding
    /**
     * Makes startBgAnimation run only on the first onResume, so returning from the permission
     * guide or the VIP screen does not fade the background in again.
     */
    private var firstResume: Boolean = true

    /**
     * Scoped to this activity and also handed to the binding, so layout expressions and these
     * handlers share one instance.
     */
    val viewModel: SafeGuardViewModel by viewModels()

    /**
     * 开启时机选择
     */
    private fun onOpportunityOpenClick(v: View) {
        // A null openState is not equal to false, so null also takes the else branch and launches
        // the VIP screen.
        if (viewModel.openState.value == false) {
            OpportunityDialog(OpportunityType.FLOAT_OPEN).showSafely(
                supportFragmentManager,
                "SafeGuardOpportunityDialog"
            )
        } else {
            BindSuccessOpenVipActivity.launch(this, "报平安-实时桌面守护选择开启时机")
        }
    }

    /**
     * 地点
     */
    private fun onPlaceClick(v: View) {
        Analytics.track("safetyguard_page_select_address_click", "click")
        if (viewModel.openState.value == false) {
            PlaceChoiceDialog().showSafely(supportFragmentManager, "SafeGuardPlaceChoiceDialog")
        } else {
            BindSuccessOpenVipActivity.launch(this, "报平安-实时桌面守护选择守护地点")
        }
    }

    /**
     * 时间选择
     */
    private fun onTimeClick(v: View) {
        if (viewModel.openState.value == false) {
            showTimePicker()
        } else {
            BindSuccessOpenVipActivity.launch(this, "报平安-实时桌面守护选择守护时间")
        }
    }

    /**
     * 关闭时机
     */
    private fun onCloseChoiceClick(v: View) {
        Analytics.track("safetyguard_page_safety_opportunity_close_click", "click")
        if (viewModel.openState.value == false) {
            OpportunityDialog(OpportunityType.FLOAT_CLOSE).showSafely(
                supportFragmentManager,
                "SafeGuardOpportunityDialog"
            )
        } else {
            BindSuccessOpenVipActivity.launch(this, "报平安-实时桌面守护选择关闭时机")
        }
    }

    /**
     * 空点击事件
     */
    private fun onNoOpClick(v: View) {

    }

    /**
     * Checks run in order: openState, then float permission, then place. Each failing check
     * reverts the switch and returns before tracking. Example: the user turns the switch on while
     * permission is false, so the switch is set back to off and the permission guide opens.
     */
    private fun onGuardSwitchChanged(compoundButton: CompoundButton, checked: Boolean) {
        SwitchLogger.log()
        // 当前状态是否为开启
        val current = viewModel.openState.value ?: false
        if (current) {
            // Reverting without an event keeps this listener from being called again by the
            // programmatic change.
            binding.guardSwitch.setCheckedImmediatelyNoEvent(!checked)
            BindSuccessOpenVipActivity.launch(compoundButton.context, "报平安-实时桌面守护开关")
            return
        } else if (viewModel.permission.state.value == false) {
            // 权限未开启
            binding.guardSwitch.setCheckedImmediatelyNoEvent(!checked)
            val context: Context = compoundButton.context
            val intent = Intent(context, FloatPermissionGuideActivity::class.java)
            try {
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                ErrorReporter.getInstance().report(e)
            }
            return
        } else if (viewModel.placeAddress.value?.isEmpty() == true) {
            binding.guardSwitch.setCheckedImmediatelyNoEvent(!checked)
            Toaster.show("请先设置守护地点")
            return
        }
        // 统计
        Analytics.track(
            "safetyguard_page_safety_guard_switch", "click",
            "source" to if (checked) "1" else "0"
        )

        // setSwitch runs 250 ms later on the main thread. lifecycleScope drops it if the activity
        // is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(250L)
            viewModel.setSwitch(checked)
        }
    }

    /**
     * The extra holds whatever resultConfig currently contains, which may be null. The overridden
     * finish then animates the close.
     */
    private fun onConfirmClick(v: View) {
        val inte = Intent()
        inte.putExtra("safetyGuardConfig", viewModel.resultConfig.value)
        setResult(RESULT_OK, inte)
        finish()
    }

    /**
     * The title is always updated, but modes other than ALL_DAY and NIGHT leave both layouts at
     * their current visibility.
     */
    private fun bindModeState(mode: GuardTimeMode) {
        binding.timeModeText.text = mode.title
        when (mode) {
            GuardTimeMode.ALL_DAY -> {
                binding.timeLayout.visibility = View.GONE
                binding.closeOpportunityLayout.visibility = View.GONE
            }
            GuardTimeMode.NIGHT -> {
                binding.timeLayout.visibility = View.VISIBLE
                binding.closeOpportunityLayout.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * 绑定开关状态
     */
    private fun bindSwitchState(state: Boolean) {
        // Setting the switch without an event keeps LiveData updates from re-entering
        // onGuardSwitchChanged.
        binding.guardSwitch.setCheckedImmediatelyNoEvent(state)
    }

    /**
     * 绑定地址显示
     */
    private fun bindPlaceText(place: GuardPlace) {
        binding.placeText.text = place.title
    }

    private fun bindClicks() {
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.openOpportunityLayout.setOnClickListener { onOpportunityOpenClick(it) }
        binding.placeLayout.setOnClickListener { onPlaceClick(it) }
        binding.timeLayout.setOnClickListener { onTimeClick(it) }
        binding.closeOpportunityLayout.setOnClickListener { onCloseChoiceClick(it) }
        // A click listener makes contentLayout clickable, so taps on it are consumed instead of
        // reaching views behind it.
        binding.contentLayout.setOnClickListener { onNoOpClick(it) }
        binding.guardSwitch.setOnCheckedChangeListener { compoundButton, checked ->
            onGuardSwitchChanged(
                compoundButton,
                checked
            )
        }
    }

    private fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarColor(com.just.agentweb.R.color.white)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.navigationBarDarkIcon(true, 0.2f)
        immersionBar.init()
        // Skipped when the layout has no status_bar_view; otherwise the spacer is sized to the
        // status bar height.
        findViewById<View>(R.id.status_bar_view)?.run {
            layoutParams = layoutParams.apply {
                height = ScreenUtils.statusBarHeight(this@DesktopFloatConfigDialogActivity)
            }
            requestLayout()
        }
    }

    /**
     * Observers follow this activity's lifecycle and push each new value into the views while it
     * is started.
     */
    private fun observeLiveData() {
        viewModel.modeLiveData.observe(this) {
            bindModeState(it)
        }
        viewModel.switchState.observe(this) {
            bindSwitchState(it)
        }
        viewModel.placeLive.observe(this) {
            bindPlaceText(it)
        }
    }

    /**
     * Fades bgView from 1 to 0 over 200 ms, waits the same 200 ms, then really finishes. It runs
     * in App.appScope rather than lifecycleScope, so the fade is not cancelled with the activity's
     * lifecycle.
     */
    override fun finish() {
        App.appScope.launch(Dispatchers.Main) {
            val anim = ValueAnimator.ofFloat(1f, 0f)
            anim.interpolator = LinearInterpolator()
            anim.duration = 200
            anim.addUpdateListener { updateAlpha(it) }
            anim.start()
            delay(200)
            super.finish()
            // Applied after super.finish so the exit animation replaces the default transition.
            overridePendingTransition(R.anim.no_anim, R.anim.anim_dialog_exit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the enter animation is used for this activity's opening.
        overridePendingTransition(R.anim.anim_dialog_enter, R.anim.no_anim)
        super.onCreate(savedInstanceState)
        // Portrait is requested on every SDK except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_desktop_float)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // Transparent, edge-to-edge system bars are applied only when notchHeight reports zero or
        // less.
        if (ScreenUtils.notchHeight(this) <= 0) {
            // 没有刘海时，将状态栏和导航栏设为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        initImmersionBar()
        val config = intent.getParcelableExtra<SafeGuardSafetyConfig>("safetyGuardConfig")
        // When the extra is absent, isVip defaults to true.
        val isVip = intent.getBooleanExtra("safetyGuardConfigVip", true)
        // Without a config the activity starts finishing, but the observers and click bindings
        // below are still set up.
        if (config != null) {
            viewModel.load(config, isVip)
        } else {
            finish()
        }
        observeLiveData()
        bindClicks()
    }

    override fun onResume() {
        super.onResume()
        Analytics.pageStart(javaClass.simpleName)
        // Refreshed on every resume, so the permission check in the switch handler sees the result
        // of a visit to FloatPermissionGuideActivity.
        viewModel.permission.refresh()
        if (firstResume) {
            firstResume = false
            startBgAnimation()
        }
    }

    override fun onStop() {
        super.onStop()
        Analytics.pageStop(javaClass.simpleName)
    }

    // 屏蔽返回键
    override fun onBackPressed() {
    }

    /**
     * 开始alpha动画
     */
    private fun startBgAnimation() {
        App.appScope.launch(Dispatchers.Main) {
            // The background starts fully transparent, waits 300 ms, then fades to fully opaque
            // over 250 ms.
            binding.bgView.alpha = 0f
            delay(300)
            val alphaAnim = ValueAnimator.ofFloat(0f, 1f)
            alphaAnim.interpolator = LinearInterpolator()
            alphaAnim.duration = 250
            alphaAnim.addUpdateListener {
                updateAlpha(it)
            }
            alphaAnim.start()
        }
    }

    /**
     * Shared by the fade-in and fade-out animators; animatedValue is a Float because both are
     * built with ofFloat.
     */
    private fun updateAlpha(animator: ValueAnimator) {
        binding.bgView.alpha = animator.animatedValue as Float
    }

    /**
     * 选择守护时间
     */
    private fun showTimePicker() {
        val calendar = Calendar.getInstance()
        // Falls back to "00:00". An empty part before or after the colon becomes "00"; for example
        // ":30" gives hour 00 and minute 30.
        val time = viewModel.guardTime.value ?: "00:00"
        var hour = time.split(":").run { first().ifEmpty { "00" } }
        var minute = time.split(":").run { last().ifEmpty { "00" } }
        calendar.set(Calendar.HOUR_OF_DAY, hour.toInt())
        calendar.set(Calendar.MINUTE, minute.toInt())
        val dialog = MaterialDialog(this)
        dialog.title(text = "请设置开启时间")
        // Holds the picker's time in epoch millis, written by the timePicker callback and read by
        // the positive button. It starts at 0.
        var pickedTime = 0L
        dialog.timePicker(currentTime = calendar) { _, c ->
            pickedTime = c.timeInMillis
        }
        dialog.positiveButton {
            // 格式化
            val hourMinute = formatTime(pickedTime)
            Analytics.track(
                "safetyguard_page_safety_guard_time_choice", "click",
                "source" to hourMinute
            )
            // The view model stores the formatted "HH:mm" string rather than the millis.
            viewModel.setGuardTime(hourMinute)
        }
        dialog.negativeButton {
        }
        dialog.show()
    }

    /**
     * Pads single digits with a zero: 9 h 5 min gives "09:05". A time of 0 millis becomes the
     * local clock time at the epoch, for example "08:00" in UTC+8.
     */
    private fun formatTime(time: Long): String {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        val hour = calendar[Calendar.HOUR_OF_DAY].toString()
            .run { if (length == 1) "0" + this else this }
        val minute =
            calendar[Calendar.MINUTE].toString().run { if (length == 1) "0" + this else this }
        return "$hour:$minute"
    }

}
