package page

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bridge2.StringBridge
import app.launch.HomeService
import app.renratec.bind.R
import app.renratec.bind.databinding.FragmentDailyReportContentBinding
import app.renratec.bind.repository.response.DailySummaryAllResponse
import base.BindingFragment
import enums.ResultCode
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import report.DailyReportViewModel
import state.UserHolder

/**
 * One day's page of the daily report (argument "page_data": the day's key, its local date): the app's daily summary
 * of that day from the server (HomeService.fetchDailySummary, as the daily summary page asks for it) — days together,
 * the partner's steps and distance, and the places they stayed. Without premium the numbers and places are masked,
 * as on the daily summary page.
 */
class DailyReportContentFragment : BindingFragment<FragmentDailyReportContentBinding>(R.layout.fragment_daily_report_content) {

    override fun initData() {
        val dayKey = arguments?.getString("page_data") ?: return
        val day = SimpleDateFormat(DailyReportViewModel.DAY_KEY_PATTERN, Locale.ROOT).parse(dayKey)?.time ?: return
        binding.tvDate.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(day))
        viewLifecycleOwner.lifecycleScope.launch {
            val answer = HomeService.fetchDailySummary(day)
            val summary = answer.data
            if (answer.code != ResultCode.SUCCESS.code || summary == null) {
                binding.tvTogether.text = getString(R.string.global_noData)
                return@launch
            }
            show(summary, day)
        }
    }

    private fun show(summary: DailySummaryAllResponse, day: Long) {
        val vip = UserHolder.isEnabled
        val noData = getString(R.string.global_noData)
        binding.tvTogether.text = summary.daysTogether?.let { getString(R.string.q_daily_report_days_together, it) }
            ?: getString(R.string.DailySummary_SetTheDateTogether)
        val dayData = summary.recentSevenDays.firstOrNull { it.day == day }
        binding.tvSteps.text = StringBridge.formatVipText(vip, dayData?.step?.let { getString(R.string.q_daily_report_steps, it) } ?: noData)
        binding.tvDistance.text = StringBridge.formatVipText(vip, dayData?.distance?.let { getString(R.string.q_daily_report_distance, it) } ?: noData)
        binding.layoutPlaces.removeAllViews()
        summary.arriveList.forEach { place ->
            val street = when {
                place.street.isBlank() -> noData
                vip -> place.street
                else -> getString(R.string.global_mask_address)
            }
            val stay = StringBridge.formatVipText(vip, getString(R.string.q_daily_report_stay, place.arrivalTime, (place.stayTime ?: 0L) / 60_000L))
            binding.layoutPlaces.addView(TextView(requireContext()).apply { text = getString(R.string.q_daily_report_place, stay, street) })
        }
    }
}
