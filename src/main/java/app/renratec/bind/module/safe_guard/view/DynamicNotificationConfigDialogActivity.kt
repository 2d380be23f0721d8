/*
 * Shows a dialog-style screen for editing the real-time dynamic notification settings. The screen
 * is seeded from the "dynamicNoticeConfig" and "dynamicNoticeVip" intent extras, and on confirm it
 * returns the view model's dynamicConfig as the activity result. onCreate pushes the starting
 * config into DynamicNotificationViewModel, whose timeMode and alwaysOnState LiveData then drive
 * the time row and the switch. Switch, opportunity and time taps read the view model's
 * notificationSwitch and permission state to choose between the VIP page, the permission screens
 * and a view model update. The background fades in once on the first resume and fades out inside
 * finish before the activity really closes.
 */
package app.renratec.bind.module.safe_guard.view

import android.animation.ValueAnimator
import android.app.Activity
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
import app.renratec.bind.module.bind_lover.BindSuccessOpenVipActivity
import app.renratec.bind.module.permission.NotificationPermissionGuideActivity
import app.renratec.bind.module.permission.bean.SystemPermissionGuide
import app.renratec.bind.module.small_report.network.SafeGuardDynamicConfig

import com.gyf.immersionbar.ImmersionBar

import databinding.DialogDynamicNotificationsBinding

import opportunity.OpportunityDialog

import crash.ErrorReporter

import safeguard.DynamicNotificationViewModel
import safeguard.OpportunityType
import safeguard.TimeMode

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import statistics.StatisticsReporter
import tracking.TrackingManager
import datetime.timePicker
import dialog.SafeGuardDialogs
import guide.PermissionGuideRepository
import materialdialog.MaterialDialog
import screen.ScreenUtils
import permission.PermissionUtils

/**
 * 实时风险动态通知配置对话框
 */
class DynamicNotificationConfigDialogActivity : AppCompatActivity() {

    /**
     * Scoped to this activity by viewModels(), so the state survives configuration changes while
     * onCreate re-applies the intent config each time.
     */
    private val viewModel: DynamicNotificationViewModel by viewModels()
    private lateinit var binding: DialogDynamicNotificationsBinding
    /**
     * Lets the fade-in run only on the first onResume, not again when returning from the
     * permission, settings or VIP screens.
     */
    private var firstResume = true
    override fun onCreate(savedInstanceState: Bundle?) {
        // 添加进入动画
        overridePendingTransition(R.anim.slide_up, R.anim.anim_remain)
        super.onCreate(savedInstanceState)

        // The portrait lock is skipped only on API 26 exactly; every other version forces
        // portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 竖屏展示
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = DataBindingUtil.setContentView(this, R.layout.dialog_dynamic_notifications)
        // The lifecycle owner is required for LiveData expressions in the layout to update the
        // bound views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // 透明状态栏
        if (ScreenUtils.getNotchHeight(this) <= 0) {
            // The edge-to-edge flags are applied only when ScreenUtils reports no notch height
            // (zero or less).
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Runs after the transparent-bar block, so ImmersionBar's white status bar and dark icons
        // are applied last.
        setupStatusBar()
        // 解析初始数据
        val initialConfig: SafeGuardDynamicConfig? = intent.getParcelableExtra(
            "dynamicNoticeConfig"
        )
        // If the extra is absent, this defaults to true.
        val vipState = intent.getBooleanExtra("dynamicNoticeVip", true)
        if (initialConfig != null) {
            viewModel.updateConfig(initialConfig, vipState)
        } else {
            // finish is overridden to close after a fade, so it does not stop onCreate; observers
            // and listeners below are still attached.
            finish()
        }
        observeViewModel()

        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()

        // 埋点
        StatisticsReporter.onPageResume(this::class.java.simpleName)
        // Both permissions are re-read on every resume, so a grant made in settings or on a guide
        // screen is seen as soon as the user comes back.
        viewModel.permissions.refreshNotification()
        viewModel.permissions.refreshFloat()
        if (firstResume) {
            firstResume = false
            startBackgroundAnimation()
        }
    }

    override fun onStop() {
        super.onStop()
        // 埋点
        StatisticsReporter.onPageStop(this::class.java.simpleName)
    }

    /**
     * 设置状态栏
     */
    private fun setupStatusBar() {
        ImmersionBar.with(this, false)
            .apply {
                statusBarColor(R.color.white)
                statusBarDarkFont(true, 0.2f) // 设置状态栏深色字体
                navigationBarDarkFont(true, 0.2f) // 设置导航栏深色字体
                init()
            }
        // 手动设置占位View的高度为状态栏高度
        val statusBarSpace = findViewById<View>(R.id.status_bar_space)
        // Safe-called, so a layout without status_bar_space simply skips the height adjustment.
        statusBarSpace?.let { space ->
            val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
            val params = space.layoutParams
            params.height = statusBarHeight
            space.layoutParams = params
            space.requestLayout()
        }
    }

    /**
     * 观察ViewModel数据变化并更新UI
     */
    private fun observeViewModel() {
        viewModel.timeMode.observe(this) { timeMode ->
            applyTimeMode(timeMode)
        }
        viewModel.alwaysOnState.observe(this) { isEnabled ->
            applySwitchState(isEnabled)
        }
    }

    /**
     * 应用时间模式的视觉效果
     * @param timeMode 时间模式
     */
    private fun applyTimeMode(timeMode: TimeMode?) {
        // A null mode returns early and leaves the previous label and row visibility in place.
        timeMode ?: return
        binding.timeText.text = timeMode.label
        // Only NIGHT shows the time setting row; ALL_DAY and TRAVEL hide it.
        when (timeMode) {
            TimeMode.ALL_DAY -> {
                // 全天守护
                binding.timeSettingLayout.visibility = View.GONE
            }


            TimeMode.NIGHT -> {
                binding.timeSettingLayout.visibility = View.VISIBLE
            }


            TimeMode.TRAVEL -> {
                binding.timeSettingLayout.visibility = View.GONE
            }

        }
    }

    /**
     * 应用开关状态
     * @param isEnabled 是否开启
     */
    private fun applySwitchState(isEnabled: Boolean?) {
        binding.notificationSwitch.setCheckedImmediatelyNoEvent(isEnabled!!)
    }

    /**
     * 绑定点击监听器
     */
    private fun bindClickListeners() {
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.opportunityButton.setOnClickListener { onOpportunityClick(it) }
        binding.timeSettingLayout.setOnClickListener { onTimeSettingClick(it) }
        binding.ignoreButton.setOnClickListener { onIgnoreClick(it) }
        binding.notificationSwitch.setOnCheckedChangeListener { it, isActive ->
            onNotificationSwitchChanged(it, isActive)
        }
    }

    /**
     * 开关状态变化回调
     */
    private fun onNotificationSwitchChanged(switch: CompoundButton, isActive: Boolean) {
        TrackingManager.init()
        // A true value reverts the toggle and opens the VIP page; false or null falls through to
        // the permission checks.
        if (viewModel.notificationSwitch.value == true) {
            // The switch has already flipped visually, so it is set back to the opposite of
            // isActive.
            binding.notificationSwitch.setCheckedImmediatelyNoEvent(!isActive)
            BindSuccessOpenVipActivity.start(
                switch.context,
                "报平安-实时动态通知开关"
            )
        } else {
            // 检查通知权限
            if (viewModel.permissions.notificationPermission.value == false) {
                // 手动恢复开关状态
                binding.notificationSwitch.setCheckedImmediatelyNoEvent(!isActive)
                // The guide is loaded on the IO dispatcher; when no "safeGuard" guide exists, the
                // code falls back to the system settings screen.
                lifecycleScope.launch(Dispatchers.IO) {
                    val guide: SystemPermissionGuide? =
                        PermissionGuideRepository.loadGuide("safeGuard")
                    if (guide == null) {
                        PermissionUtils.openSettings(switch.context)
                    } else {
                        NotificationPermissionGuideActivity.start(switch.context, guide)
                    }
                }
                // Returning here means updateDynamicNotice is never called while notification
                // permission is missing.
                return
            }
            // 检查悬浮窗权限
            if (viewModel.permissions.floatPermission.value == false) {
                // 手动恢复开关状态
                binding.notificationSwitch.setCheckedImmediatelyNoEvent(!isActive)
                val context = switch.context
                val intent = Intent(
                    context,
                    FloatPermissionGuideActivity::class.java
                )
                try {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Throwable) {
                    // Launch failures are reported and swallowed, so the switch just stays
                    // reverted.
                    ErrorReporter.get().report(e)
                }
                return
            }
            // 执行开关
            StatisticsReporter.reportEvent(
                "safetyguard_page_dynamic_report_switch",
                "click",
                "source" to if (isActive) "1" else "0"
            )
            // The change is applied 250 ms after the tap on the main thread, in lifecycleScope, so
            // it is dropped if the activity is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(250)
                viewModel.updateDynamicNotice(isActive)
            }
        }
    }

    /**
     * 确认按钮
     */
    private fun onConfirmClick(view: View) {
        val result = Intent().apply {
            // Returns whatever dynamicConfig holds at the moment of the tap.
            putExtra("dynamicNoticeConfig", viewModel.dynamicConfig.value)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * 机会入口按钮
     */
    private fun onOpportunityClick(view: View) {
        // Only an explicit false shows the opportunity dialog; true or null opens the VIP page.
        if (viewModel.notificationSwitch.value == false) {
            // 展示时机
            SafeGuardDialogs.show(
                OpportunityDialog(OpportunityType.NOTIFICATION_OPEN),
                supportFragmentManager,
                "SafeGuardOpportunityDialog"
            )
        } else {
            // VIP
            BindSuccessOpenVipActivity.start(this, "报平安-实时动态通知选择开启时机")
        }
    }

    /**
     * 时间设置点击事件
     */
    private fun onTimeSettingClick(view: View) {
        // As with the opportunity button, only false opens the picker, and null goes to the VIP
        // page.
        if (viewModel.notificationSwitch.value == false) {
            // 时间设置
            showTimePicker()
        } else {
            // VIP
            BindSuccessOpenVipActivity.start(this, "报平安-实时桌面守护选择守护时间")
        }
    }

    /**
     * 点击不做处理
     */
    private fun onIgnoreClick(view: View) {

    }

    // 屏蔽返回键
    override fun onBackPressed() {}

    /**
     * 延迟关闭
     */
    override fun finish() {
        // Runs in App.appScope instead of lifecycleScope, so the close is not cancelled with the
        // activity's lifecycle. The background fades from 1 to 0 over 200 ms, and super.finish
        // runs after a matching 200 ms delay. Back presses are ignored, so closing happens only
        // through confirm, a missing config or other finish calls.
        App.appScope.launch(Dispatchers.Main) {
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                interpolator = LinearInterpolator()
                duration = 200
                addUpdateListener { animation ->
                    binding.background.alpha = (animation.animatedValue as Float)
                }
            }
            animator.start()

            // 等待动画完成后再执行finish
            delay(200)
            super.finish()
            // 添加退出动画
            overridePendingTransition(R.anim.anim_remain, R.anim.slide_down)
        }
    }

    /**
     * 启动背景渐变动画
     */
    private fun startBackgroundAnimation() {
        // Alpha is forced to 0 and held for 300 ms, then animated to 1 over 250 ms, so the
        // background is fully visible about 550 ms after the first resume.
        App.appScope.launch(Dispatchers.Main) {
            // 先将背景设为透明，延迟300ms后再渐显
            binding.background.alpha = 0f
            delay(300)
            val animator = ValueAnimator.ofFloat(0f, 1.0f).apply {
                interpolator = LinearInterpolator()
                duration = 250
                addUpdateListener { animation ->
                    binding.background.alpha = (animation.animatedValue as Float)
                }
            }
            animator.start()
        }
    }

    /**
     * 展示时间选择器
     */
    private fun showTimePicker() {
        val localCalendar = Calendar.getInstance()
        // The stored time falls back to "00:00" when timeText is null.
        val containTime = viewModel.timeText.value ?: "00:00"
        // Empty halves default to "00". For example, "7:" splits to ["7", ""] and gives hour 7,
        // minute 0, while an empty string splits to [""] and gives 00:00.
        val (containHour, containMinutes) = containTime.split(":").let {
            // 防止数据不规则
            val hourStr = if (it.first().isNullOrEmpty()) "00" else it.first()
            val minuteStr = if (it.last().isNullOrEmpty()) "00" else it.last()
            hourStr to minuteStr
        }
        // 将日历设置为时间
        localCalendar.apply {
            set(Calendar.HOUR_OF_DAY, containHour.toInt())
            set(Calendar.MINUTE, containMinutes.toInt())
        }
        val materialDialog = MaterialDialog(this).also {
            it.title(text = "请设置开启时间")
        }
        // Holds the millis from the picker's callback, and the positive button formats that value.
        var time = 0L
        materialDialog.timePicker(calendar = localCalendar) { _, date ->
            time = date.timeInMillis
        }
        materialDialog.positiveButton {
            // Only the hour and minute of the chosen instant are kept, as "HH:mm".
            val startTimeStr = formatTimeMillis(time)
            StatisticsReporter.reportEvent(
                "safetyguard_page_dynamic_report_time_choice",
                "click",
                "source" to startTimeStr
            )
            viewModel.updateTime(startTimeStr)
        }
        // An empty handler, so cancelling leaves the view model's time unchanged.
        materialDialog.negativeButton {}
        materialDialog.show()
    }

    /**
     * Pads one-digit values with a leading zero. For example, 9:05 gives "09:05" and 14:30 gives
     * "14:30", using the device's default time zone.
     */
    private fun formatTimeMillis(timeMillis: Long): String {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = timeMillis
        }
        val hour = calendar.get(Calendar.HOUR_OF_DAY).toString()
        val minute = calendar.get(Calendar.MINUTE).toString()
        // 对小于10的数字进行补0处理
        val formattedHour = if (hour.length == 1) "0$hour" else hour
        val formattedMinute = if (minute.length == 1) "0$minute" else minute
        return "$formattedHour:$formattedMinute"
    }
}
