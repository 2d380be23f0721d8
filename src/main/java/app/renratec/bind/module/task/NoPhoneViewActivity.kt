/*
 * Shows one day of phone usage as four pairs of bars, each comparing the user's figure on the left
 * with another user's on the right. The view model's flows drive the screen: loadUsage fills
 * usageFlow, and bindUsage hands each result to four bind methods. Each of those picks a bar scale
 * from the larger of the two values, then sets the progress and label text. Picking a date writes
 * durationFlow, and a changed value cancels any loading in progress. The binding field is only
 * assigned in initView, so the click setup, initData and every bind method depend on initView
 * having run first.
 */
package app.renratec.bind.module.task

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan

import androidx.activity.viewModels
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.lifecycleScope

import app.renratec.bind.framework.task.phone.PhoneUsageDayHistoryBean

import analytics.Analytics

import base.BaseActivity

import common.CustomTypefaceSpan
import common.NoPhoneViewModel

import config.ConfigHolder

import core.AppCore

import databinding.NoPhoneViewBinding

import dialog.DatePickerDialog

import java.util.Calendar

import kotlin.random.Random

import notification.NotificationStatus

import picker.show

import state.ScrollStateTracker

import util.dp
import util.renderInto
import util.setVisible

class NoPhoneViewActivity : BaseActivity() {

    private lateinit var binding: NoPhoneViewBinding
    private val viewModel by viewModels<NoPhoneViewModel>()
    private val stateHolder = ScrollStateTracker()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Setting lifecycleOwner and the binding's viewModel lets layout expressions follow the
        // view model's live values. Inside apply, the qualified this@ is needed to reach the
        // activity's property instead of the binding's own variable of the same name.
        binding = NoPhoneViewBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@NoPhoneViewActivity
            viewModel = this@NoPhoneViewActivity.viewModel
        }
        setContentView(binding.root)
        initClickEvents()
    }

    private fun initClickEvents() {
        with(binding) {
            // Forwards the tap to btnDateTime, so tapping the date text also logs the analytics
            // events and opens the picker.
            tvDate.setOnClickListener { btnDateTime.performClick() }
            btnDateTime.setOnClickListener {
                Analytics.logEvent("play_less_mobile_date_click", "click")
                tracker.report("play_less_mobile_date_click")
                // Flips the calendar icon while the picker is open; the picker's dismiss listener
                // turns it back to 0.
                ivCalendar.animate().rotation(-180F)
                showDatePicker()
            }
            ryListLeft.setOnClickListener {  }
        }
        // Observed with the scroll tracker as owner, so the callback gets both the new and old
        // values. Loading is cancelled only when the selected date really changes.
        viewModel.durationFlow.observe(stateHolder) { new, old ->
            if (new != old) viewModel.cancelLoading()
        }
        viewModel.usageFlow.observe(this) {
            bindUsage(it)
        }
        viewModel.subtitleFlow.observe(this) { renderInto(this, it, binding.tvSubtitle) }
        viewModel.titleFlow.observe(this) { renderInto(this, it, binding.tvTitle) }
        lifecycleScope.launchWhenCreated {
            // curTime is set before loadUsage so the load can use it; it is null when the intent
            // has no "curTimeKey" extra.
            viewModel.curTime = intent.getStringExtra("curTimeKey")
            viewModel.loadUsage()
        }
        // The blur overlay is shown only while not loading.
        viewModel.loadingFlow.observe(this) {
            binding.blurView.setVisible(!it)
        }
    }

    override fun initData() {
        super.initData()
        // bindUsage returns early under the same condition, so these random bars stay on screen
        // and the real values are never drawn.
        if (AppCore.get().userState.dataVisible.value.not()) {
            // Random placeholder bars while the real figures are hidden
            binding.imgPlaying.imgProgressLeft.setProgress(Random.nextInt(100))
            binding.imgPlaying.imgProgressRight.setProgress(Random.nextInt(100))
            binding.imgAverageDuration.imgProgressLeft.setProgress(Random.nextInt(100))
            binding.imgAverageDuration.imgProgressRight.setProgress(Random.nextInt(100))
            binding.imgFrequency.imgProgressLeft.setProgress(Random.nextInt(100))
            binding.imgFrequency.imgProgressRight.setProgress(Random.nextInt(100))
            binding.imgContinuous.imgProgressLeft.setProgress(Random.nextInt(100))
            binding.imgContinuous.imgProgressRight.setProgress(Random.nextInt(100))
        }
        binding.imgPlaying.tvBarTitle.text = "玩手机时长"
        binding.imgFrequency.tvBarTitle.text = "拿手机次数"
        binding.imgContinuous.tvBarTitle.text = "最长连续使用"
        binding.imgAverageDuration.tvBarTitle.text = "平均使用时长"
        Analytics.logEvent("play_less_mobile_page_show", "show")
        tracker.report("play_less_mobile_page_show")
    }

    /**
     * Takes a duration in seconds. Whole hours are shown only when there is at least one hour, and
     * the leftover minutes are rounded to the nearest minute by adding 0.5 and truncating. For
     * example, 3725 s gives hours = 1 and minutes = 125 / 60 ≈ 2.08, which rounds to 2.
     */
    private fun formatDuration(duration: Long): SpannedString {
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60f
        return buildSpannedString {
            if (hours > 0)
                inSpans(AbsoluteSizeSpan(12.dp), CustomTypefaceSpan("din_alternate_bold", Typeface.DEFAULT)) {
                    append("$hours")
                }.append("小时")
            inSpans(RelativeSizeSpan(1.5f), CustomTypefaceSpan("din_alternate_bold", Typeface.DEFAULT)) { append("${(minutes + 0.5).toInt()}") }.append("分钟")
        }
    }

    /**
     * Values under 30 always map to 0, so very short durations show an empty bar. Otherwise the
     * result is value × 100 / max, truncated. For example, 900 against a max of 3600 gives 25.
     * Every caller passes a bucketed max greater than zero.
     */
    private fun Long.toPercent(maxDuration: Long): Int {
        if (this < 30) return 0
        return (this * 100 / maxDuration).toInt()
    }

    private fun bindAverageDuration(
        usage: PhoneUsageDayHistoryBean,
    ) {
        // The !! on userPlayingInfo and otherUserPlayingInfo throws if either side is null. The
        // same holds in every bind method.
        val userPlayLong = usage.userPlayingInfo!!.averageServiceTime
        val otherPlayLong = usage.otherUserPlayingInfo!!.averageServiceTime
        // The larger of the two values picks a fixed scale in seconds, so the bars share one
        // scale. For example, 450 and 300 fall in the first bucket, giving a 600 s scale; the bars
        // then show 75 and 50.
        val maxDuration = maxOf(userPlayLong, otherPlayLong).let {
            when {
                it <= 480L -> 10 * 60L
                it in 481..1440L -> 30 * 60L
                it in 1441..3000L -> 60 * 60L
                it in 3001..6000L -> 120 * 60L
                it in 6001..12000L -> 240 * 60L
                it in 12001..24000L -> 480 * 60L
                it in 24001..48000L -> 1080 * 60L
                else -> 1440 * 60L
            }
        }
        with(binding.imgAverageDuration) {
            imgProgressLeft.setAnimateProgress(userPlayLong.toPercent(maxDuration))
            imgProgressRight.setAnimateProgress(otherPlayLong.toPercent(maxDuration))
            tvRightNumber.text = formatDuration(otherPlayLong)
            tvLeftNumber.text = formatDuration(userPlayLong)
        }
    }

    private fun bindUsage(usage: PhoneUsageDayHistoryBean) {
        if (AppCore.get().userState.dataVisible.value.not()) return
        bindPlayTime(usage)
        bindPickupCount(usage)
        bindLongestStreak(usage)
        bindAverageDuration(usage)
    }

    private fun bindLongestStreak(usage: PhoneUsageDayHistoryBean) {
        val userPlayLong = usage.userPlayingInfo!!.longestServiceTime
        val otherPlayLong = usage.otherUserPlayingInfo!!.longestServiceTime
        // Same bucket table as bindPlayTime, but with no bucket below one hour. For example, a max
        // of 5000 s falls in 3001..6000, giving a 7200 s scale; the larger bar then shows 69.
        val maxDuration = maxOf(userPlayLong, otherPlayLong).let {
            when {
                it <= 3000L -> 60 * 60L
                it in 3001..6000L -> 120 * 60L
                it in 6001..12000L -> 240 * 60L
                it in 12001..24000L -> 480 * 60L
                it in 24001..48000L -> 1080 * 60L
                else -> 1440 * 60L
            }
        }
        with(binding.imgContinuous) {
            imgProgressLeft.setAnimateProgress(userPlayLong.toPercent(maxDuration))
            imgProgressRight.setAnimateProgress(otherPlayLong.toPercent(maxDuration))
            tvRightNumber.text = formatDuration(otherPlayLong)
            tvLeftNumber.text = formatDuration(userPlayLong)
        }
    }

    private fun bindPlayTime(usage: PhoneUsageDayHistoryBean) {
        val userPlayLong = usage.userPlayingInfo!!.serviceTotalTime
        val otherPlayLong = usage.otherUserPlayingInfo!!.serviceTotalTime
        // For example, 2000 and 1500 both fall under 3000, so the scale is 3600 s and the bars
        // show 55 and 41.
        val maxDuration = maxOf(userPlayLong, otherPlayLong).let {
            when {
                it <= 3000L -> 60 * 60L
                it in 3001..6000L -> 120 * 60L
                it in 6001..12000L -> 240 * 60L
                it in 12001..24000L -> 480 * 60L
                it in 24001..48000L -> 1080 * 60L
                else -> 1440 * 60L
            }
        }

        with(binding.imgPlaying) {
            imgProgressLeft.setAnimateProgress(userPlayLong.toPercent(maxDuration))
            imgProgressRight.setAnimateProgress(otherPlayLong.toPercent(maxDuration))
            tvRightNumber.text = formatDuration(otherPlayLong)
            tvLeftNumber.text = formatDuration(userPlayLong)
        }
    }

    private fun bindPickupCount(usage: PhoneUsageDayHistoryBean) {
        val userPickUpCount = usage.userPlayingInfo!!.unlockTimes
        val otherPickUpCount = usage.otherUserPlayingInfo!!.unlockTimes
        // Scales are counts rather than seconds. Above 800 the scale equals the larger count
        // itself, so that bar reaches 100. For example, 40 and 10 give a scale of 60 and bars of
        // 66 and 16. Unlike toPercent, there is no minimum below which the bar is 0.
        val maxCount = maxOf(userPickUpCount, otherPickUpCount).let {
            when {
                it <= 15L -> 20L
                it in 16..50L -> 60L
                it in 51..100L -> 120L
                it in 101..200L -> 240L
                it in 201..400L -> 480L
                it in 401..800L -> 960L
                else -> it
            }
        }
        with(binding.imgFrequency) {
            // The left bar and label use the user's count and the right ones the other user's,
            // matching the duration bars.
            imgProgressLeft.setAnimateProgress((100 * userPickUpCount / maxCount).toInt())
            imgProgressRight.setAnimateProgress((100 * otherPickUpCount / maxCount).toInt())
            tvRightNumber.text = buildSpannedString {
                inSpans(RelativeSizeSpan(1.5f), TypefaceSpan("din_alternate_bold")) {
                    append("$otherPickUpCount")
                }
                append("次")
            }

            tvLeftNumber.text = buildSpannedString {
                inSpans(RelativeSizeSpan(1.5f), TypefaceSpan("din_alternate_bold")) {
                    append("$userPickUpCount")
                }
                append("次")
            }
        }
    }

    private fun showDatePicker() {
        // The range handed to the picker runs from start = now to end = the stored date. The end
        // is capped at one millisecond before now, and a stored value of 0 means no date has been
        // picked yet, so now − 1 is used instead.
        val now = ConfigHolder.current.now()
        val dp = DatePickerDialog(this)
        dp.setOnDismissListener {
            binding.ivCalendar.animate().rotation(0F)
        }
        val cs = Calendar.getInstance().apply { timeInMillis = now }
        val ce = Calendar.getInstance().apply {
            val value = viewModel.durationFlow.value
            // A null durationFlow value makes the !! throw.
            timeInMillis = if (value == 0L) now - 1 else value!!.coerceAtMost(now - 1)
        }
        // The show extension sets the range and the selection callback, and the following
        // dp.show() opens the dialog. The chosen time goes into durationFlow, which triggers the
        // cancelLoading observer set up in initClickEvents.
        dp.show(start = cs, end = ce) { _, datetime -> viewModel.durationFlow.update(datetime.timeInMillis) }
        dp.show()
    }

    override fun onPause() {
        super.onPause()
        // Tells the view model the page is hidden each time the activity pauses.
        viewModel.onPageHidden()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads whether notifications are enabled on every resume, so the value stays current
        // after the user returns from system settings.
        viewModel.settingsFlow.value = NotificationStatus.from(this).isEnabled()
    }

    companion object
}
