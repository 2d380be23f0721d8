/*
 * Edits a love-anniversary schedule. CalendarViewModel holds the state the page shares: the switch
 * listeners write remindEnabled and splashEnabled, and observers push those values back into the
 * switches without firing the listeners. targetTime drives the day counter and the date label.
 * When vipState is false, either switch is flipped back and the VIP page opens. Turning the
 * reminder on first passes a permission check, and the outcome can be deferred to the next resume
 * through remindRestorePending. Layout clicks arrive through ActionHandler, and a successful
 * saveSchedule notifies MessageSender and closes the page.
 */
package app.renratec.bind.module.calendar

import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.renratec.bind.R
import app.renratec.bind.module.bind_lover.BindSuccessOpenVipActivity
import app.renratec.bind.module.calendar.view.MultiScrollNumber
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.kyleduo.switchbutton.SwitchButton
import base.BaseActivity
import util.DateFormatter
import log.LogManager
import analytics.Analytics
import config.ConfigHolder
import toast.ToastUtils
import repository.ScheduleStore
import dialog.DialogHelper
import image.ImageLoader
import util.ThreadUtils
import app.renratec.bind.databinding.ActivityCalendarEditBinding
import hub.AnalyticsHub.SettingsStore
import dialog.LoadingHelper
import util.TimeUtils as DayCounter
import viewmodel.CalendarViewModel
import java.util.Calendar

/**
 * 恋爱纪念日编辑页。
 */
open class CalendarEditActivity : BaseActivity() {

    private lateinit var binding: ActivityCalendarEditBinding

    /**
     * Reading binding before initBinding has run throws UninitializedPropertyAccessException,
     * because the property is lateinit.
     */
    fun getBinding(): ActivityCalendarEditBinding = binding
    /**
     * A ViewModelProvider scoped to this activity returns the same instance across configuration
     * changes. The lazy delegate creates it on first access, which is the binding assignment in
     * initBinding.
     */
    private val viewModel: CalendarViewModel by lazy {
        ViewModelProvider(this)[CalendarViewModel::class.java]
    }

    /** 回到页面时是否需要重新检查提醒权限并回写提醒开关。 */
    private var remindRestorePending = false

    override fun initBinding(savedInstanceState: Bundle?) {
        super.initBinding(savedInstanceState)

        // DataBinding 一键绑定，关联 handler、viewModel 和生命周期拥有者
        binding = DataBindingUtil.setContentView(this, R.layout.activity_calendar_edit)
        binding.handler = ActionHandler()
        // Without a lifecycle owner, LiveData expressions in the layout would not update the
        // views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
    }

    override fun initView() {
        super.initView()
        // The switch listeners are installed before load() pushes values. The observers use
        // setCheckedImmediatelyNoEvent, so loaded values reach the switches without triggering
        // those listeners or their analytics.
        bindSwitches()
        observeViewModel()
        // 加载纪念日数据
        viewModel.load()
        Analytics.logEvent("memorial_love_page_show", "show", params = arrayOf(), true)
    }

    override fun onPageResume() {
        super.onPageResume()
        // 需要时重新检查提醒权限并回写开关
        if (remindRestorePending) {
            // The flag is cleared before the asynchronous check starts. A second resume that
            // arrives before the callback returns therefore does not start another check.
            remindRestorePending = false
            DialogHelper.checkRemindPermission(this) { isEnabled ->
                findViewById<SwitchButton>(R.id.sb_remind).isChecked = isEnabled
            }
        }
    }

    /** Activity 层负责订阅 ViewModel 的少数需要 UI 侧响应的事件。 */
    private fun observeViewModel() {
        // 头像变化时按性别选择占位图重新加载
        SettingsStore.current.mine.profile.avatar.observe(this) { url ->
            ImageLoader.load(
                this,
                url,
                findViewById<AppCompatImageView>(R.id.iv_avatar_mine),
                0,
                ContextCompat.getColor(this, R.color.white),
                if (SettingsStore.current.mine.gender.value == 2) {
                    // A gender value of 2 selects the female placeholder. Any other value,
                    // including null, falls through to the male one.
                    R.drawable.bind_mine_female_head_bg
                } else {
                    R.drawable.bind_mine_male_head_bg
                }
            )
        }

        SettingsStore.current.lover.profile.avatar.observe(this) { url ->
            ImageLoader.load(
                this,
                url,
                findViewById<AppCompatImageView>(R.id.iv_avatar_lover),
                0,
                ContextCompat.getColor(this, R.color.white),
                if (SettingsStore.current.lover.gender.value == 2) {
                    R.drawable.bind_mine_female_head_bg
                } else {
                    R.drawable.bind_mine_male_head_bg
                }
            )
        }

        // 目标时间变更 -> 刷新页面上的距今天数与文案
        viewModel.targetTime.observe(this) { refreshDateDisplay(it) }

        // 开关状态与 ViewModel 不一致时静默同步
        viewModel.remindEnabled.observe(this) { value ->
            val switch = findViewById<SwitchButton>(R.id.sb_remind)
            // The value is compared first because a user toggle has already set the switch and
            // then written the same value here, so nothing needs to be set again.
            if (value != switch.isChecked) {
                switch.setCheckedImmediatelyNoEvent(value)
            }
        }

        viewModel.splashEnabled.observe(this) { value ->
            val switch = findViewById<SwitchButton>(R.id.sb_show_splash)
            if (value != switch.isChecked) {
                switch.setCheckedImmediatelyNoEvent(value)
            }
        }
    }

    /** 跳转 VIP 开通页。 */
    private fun openVipPage() {
        BindSuccessOpenVipActivity.start(this, "恋爱纪念日")
    }

    /** 绑定两个 SwitchButton 的切换逻辑与埋点，非 VIP 会被弹去会员页。 */
    private fun bindSwitches() {
        findViewById<SwitchButton>(R.id.sb_remind).apply {
            setOnCheckedChangeListener { switchButton, isChecked ->
                val type = if (isChecked) "open" else "close"
                Analytics.logEvent(
                    "memorial_love_remind_click",
                    "click",
                    params = arrayOf("type" to type),
                    true
                )
                // Only an explicit false blocks the toggle. A null vipState, for example before it
                // has been loaded, lets the change through.
                if (viewModel.vipState.value == false) {
                    openVipPage()
                    // The switch is flipped back because the user is not VIP. The flip does not
                    // call this listener again: CompoundButton skips listeners while it is
                    // already dispatching a change.
                    switchButton.isChecked = !isChecked
                    return@setOnCheckedChangeListener
                }
                // 打开开关需要系统权限，但关闭开关时不需要
                if (isChecked) {
                    // Only the on branch reaches this point, so isChecked is true and each result
                    // logged below is "1".
                    DialogHelper.checkRemindPermission(this@CalendarEditActivity) { isEnabled ->
                        if (isEnabled) {
                            // The switch is already checked, so the remindEnabled observer sees no
                            // difference and leaves it alone.
                            viewModel.remindEnabled.value = isChecked
                            tracker().logEvent("day_schedule_switch_click") {
                                put("result", if (isChecked) "1" else "0")
                            }
                        } else {
                            // The permission check reported false, so the switch the user just
                            // turned on is unchecked before the choice dialog appears.
                            findViewById<SwitchButton>(R.id.sb_remind).isChecked = false
                            DialogHelper.choose(
                                this@CalendarEditActivity,
                                {
                                    // With the first choice, the decision is deferred:
                                    // onPageResume rechecks the permission on return and writes
                                    // the result to the switch.
                                    remindRestorePending = true
                                },
                                {
                                    remindRestorePending = false
                                    // With the second choice, the reminder is enabled in the
                                    // ViewModel even though the check returned false. The
                                    // remindEnabled observer then sees true against the unchecked
                                    // switch and re-checks it silently.
                                    viewModel.remindEnabled.value = true
                                    tracker().logEvent("day_schedule_switch_click") {
                                        put("result", if (isChecked) "1" else "0")
                                    }
                                }
                            )
                        }
                    }
                } else {
                    // Turning the reminder off needs no permission, so the value is written
                    // directly.
                    viewModel.remindEnabled.value = isChecked
                }
            }
        }

        findViewById<SwitchButton>(R.id.sb_show_splash).apply {
            setOnCheckedChangeListener { switchButton, isChecked ->
                val type = if (isChecked) "open" else "close"
                Analytics.logEvent(
                    "memorial_love_splash_click",
                    "click",
                    params = arrayOf("type" to type),
                    true
                )
                // This applies the same VIP rule as the reminder switch. No permission step
                // follows, so the value is written as soon as the check passes.
                if (viewModel.vipState.value == false) {
                    openVipPage()
                    switchButton.isChecked = !isChecked
                    return@setOnCheckedChangeListener
                }
                viewModel.splashEnabled.value = isChecked
            }
        }
    }

    /** 保存纪念日设置，并在主线程处理保存结果。 */
    private fun saveSchedule(remindEnabled: Boolean) {
        LoadingHelper.show(this, "正在保存...", false)
        // Each callback hops to the main thread before it touches views or calls finish, whichever
        // thread ScheduleStore calls it from.
        viewModel.saveSchedule(remindEnabled, object : ScheduleStore.Listener {
            override fun onSuccess() {
                ThreadUtils.runOnMain {
                    LoadingHelper.dismiss()
                    ToastUtils.show("保存成功")
                    LogManager.logger().info("calendar:", "save suc")
                    // Listeners are notified before finish so they learn of the change while this
                    // page is still closing.
                    MessageSender.notifyChanged()
                    finish()
                }
            }

            override fun onError(message: String) {
                ThreadUtils.runOnMain {
                    LoadingHelper.dismiss()
                    // On error, the loading dialog is dismissed but the page stays open with its
                    // current choices, so the user can save again.
                    ToastUtils.show(message)
                    LogManager.logger().info("calendar:", "save suc:$message")
                }
            }

            override fun onProgress(progress: Int) {
                ThreadUtils.runOnMain {
                    LogManager.logger().info("calendar:", "save progress:$progress")
                }
            }
        })
    }

    /** 弹出日期选择器，选中后写回目标时间。 */
    private fun showDatePicker() {
        val now = ConfigHolder.currentTimeMillis()
        MaterialDialog(this).apply {
            val startDatetime = Calendar.getInstance().apply { timeInMillis = now }
            val endDatetime = Calendar.getInstance().apply {
                val current = viewModel.targetTime.value
                // A targetTime of 0 means no date has been picked, so the picker's date becomes
                // one millisecond before now. Otherwise the stored time is clamped to that bound.
                // For example, with now at 1000, a stored 1500 becomes 999 and a stored 400 stays
                // 400.
                timeInMillis =
                    if (current == 0L) now - 1 else current!!.coerceAtMost(now - 1)
            }
            // Writing targetTime triggers its observer, which calls refreshDateDisplay with the
            // picked date.
            datePicker(null, startDatetime, endDatetime) { _, chooseDatetime ->
                viewModel.targetTime.value = chooseDatetime.timeInMillis
            }
        }.show()
    }

    /** 把 ViewModel 中的毫秒时间展示成天数与具体日期字符串。 */
    private fun refreshDateDisplay(time: Long) {
        // 0 is the unset marker. In that case the counter is computed from the current time and
        // the label shows the pick prompt instead of a formatted date.
        val isEmpty = time == 0L
        val targetTime = if (isEmpty) System.currentTimeMillis() else time
        val day = DayCounter.daysUntil(targetTime)

        // This runs on every targetTime change, so the counter animation restarts each time a date
        // is picked.
        findViewById<MultiScrollNumber>(R.id.scrollNumber).apply {
            setNumber(day)
            setTextSize(60)
            setInterpolator(LinearInterpolator())
            setScrollVelocity(13)
            start()
        }

        findViewById<TextView>(R.id.tv_set_target_time_desc).text =
            if (isEmpty) "请选择" else DateFormatter.format(targetTime, "yyyy-MM-dd")
    }

    /**
     * 布局 XML 中的点击回调入口。
     */
    inner class ActionHandler {

        fun confirmExit() {
            // When the callback passes true, the page saves at once. Otherwise a second confirm
            // dialog offers the save again.
            DialogHelper.confirmExit(this@CalendarEditActivity) { isExitWithSave ->
                if (isExitWithSave) {
                    LoadingHelper.show(this@CalendarEditActivity, "正在保存...", false)
                    // This path calls the ViewModel's save() directly, without the ScheduleStore
                    // listener that saveSchedule attaches.
                    viewModel.save()
                } else {
                    // The first action of this dialog saves. The empty second action leaves the
                    // page as it is.
                    DialogHelper.confirm(
                        this@CalendarEditActivity,
                        {
                            LoadingHelper.show(this@CalendarEditActivity, "正在保存...", false)
                            viewModel.save()
                        },
                        {}
                    )
                }
            }
        }

        /** 保存按钮：目标时间未选择时阻止保存。 */
        fun onSaveClick() {
            Analytics.logEvent("memorial_love_save_button_click", "click", params = arrayOf(), true)
            // 0 is the unset marker written when no date has been chosen. A picked date, which is
            // always a non-zero millisecond value, passes this check.
            if (viewModel.targetTime.value == 0L) {
                ToastUtils.show("请先选择目标日时间")
                return
            }
            // The save button saves with the reminder state currently held by the ViewModel.
            saveSchedule(remindEnabled = viewModel.remindEnabled.value == true)
        }

        fun onDateClick() {
            Analytics.logEvent("memorial_love_date_click", "show", params = arrayOf(), true)
            showDatePicker()
        }
    }
}
