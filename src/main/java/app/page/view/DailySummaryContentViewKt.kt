package app.page.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.home.map.DailySummaryChartBar
import app.home.map.DailySummaryState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindDatePicker
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.event.BindClickEvent
import app.ui.event.BindTapEvent
import app.ui.layout.BindModifier
import app.ui.layout.BindStackModifier
import i18n.Localization
import state.UserHolder
import ui.style.AlignItems
import ui.style.BindColumnStyle
import ui.style.BindContentScale
import ui.style.BindFontWeight
import ui.style.BindImageStyle
import ui.style.BindRowStyle
import ui.style.BindScrollViewStyle
import ui.style.BindStackStyle
import ui.style.BindTextAlign
import ui.style.BindTextStyle
import ui.style.DatePickerMode
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.VerticalAlignment
import java.util.Date

@Composable
private fun ActivityCard(state: DailySummaryState, onActivityClick: suspend () -> Unit, onActivityTrailingClick: (suspend () -> Unit)?) {
    BindColumn(style = BindColumnStyle(width = "fill-container",  padding = BindPadding.all("16"),  backgroundColor = "global_color_white_100",  cornerRadius = BindRadius.all("24"),  gap = "8",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left),
        event = BindTapEvent(onTap = { onActivityClick() },  clickFeedback = BindUIClickFeedback.vibrateOnly)) {
        // Activity is the only card built with showDetail = true, so VIP users get the detail
        // arrow on it.
        CardTitle(icon = "dailysummary_chart",title = "DailySummary_Title_Activity",color = "DailySummary_green",showDetail = true,state = state,onClick = onActivityClick,onTrailingClick = onActivityTrailingClick)
        ActivityDetails(state)
    }
}

@Composable
private fun ActivityDetails(state: DailySummaryState) {
    BindRow(style = BindRowStyle(width = "fill-container",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        ActivityInfo(state)
    }
}

@Composable
private fun RowScope.ActivityInfo(state: DailySummaryState) {
    // The weight of 1 lets the text column take whatever width the row leaves.
    BindColumn(style = BindColumnStyle(width = "fill-container",  padding = BindPadding.vertical("8"),  gap = "8",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left),
        modifier = BindModifier(Modifier.weight(1F))) {
        // One text block per item, in list order; an empty items list leaves only the padded empty
        // column under the title.
        for (v in state.items) {
            BindColumn(style = BindColumnStyle(width = "fill-container",  gap = "4",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
               ActivityInfoTexts(v)
            }
        }
    }
}

@Composable
private fun CardTitle(icon: String, title: String, color: String, showDetail: Boolean, state: DailySummaryState, onClick: (suspend () -> Unit)? = null, onTrailingClick: (suspend () -> Unit)? = null) {
    BindRow(style = BindRowStyle(width = "fill-container",  gap = "4",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        BindImage(src = icon,  style = BindImageStyle(height = "24",  contentScale = BindContentScale.FIT))
        // Title and color are resource keys; the title is looked up through Localization and cut
        // to one line when it overflows.
        BindText(value = Localization.getProperty(title),  style = BindTextStyle(size = "16",  weight = BindFontWeight.Bold,  color = color,  maxLine = 1,  fontOverflow = true))
        // The trailing area shows for non-VIP users on every card, but for VIP users only when
        // showDetail is true, so VIP users see nothing on the Sleep, Screen Time and Steps titles.
        BindRow(style = BindRowStyle(visible = !UserHolder.isVip || showDetail,  gap = "4",  justifyContent = JustifyContent.Center,  alignItems = AlignItems.Center)) {
           Trailing(showDetail,state,onClick,onTrailingClick)
        }
    }
}

@Composable
private fun ChartBar(bar: DailySummaryChartBar) {
    // Bar height comes from the state per bar; the fixed 80 top margin and the row's bottom
    // alignment make bars of different heights line up at their base.
    BindColumn(style = BindColumnStyle(width = "12",  height = bar.height,  backgroundColor = bar.color,  cornerRadius = BindRadius.all("9999"),  marginTop = "80",  marginRight = "16")) {}
}

@Composable
fun ColumnScope.DailySummaryContentView(state: DailySummaryState, onFootprintsClick: suspend () -> Unit, onSummaryClick: (suspend () -> Unit)?, onQueryDatePickerConfirm: suspend (Date) -> Unit, onQueryDatePickerClose: suspend () -> Unit, onDaysTogetherClick: suspend () -> Unit, onDaysTogetherDatePickerConfirm: suspend (Date) -> Unit, onDaysTogetherDatePickerClose: suspend () -> Unit) {
    BindStack(style = BindStackStyle(width = "fill-container",  height = "fill-container",  backgroundColor = "global_grey_97",  justifyContent = StackAlign.TopStart),
        modifier = BindStackModifier(Modifier.weight(1F))) {
        BindScrollView(style = BindScrollViewStyle(width = "fill-container",  height = "fill-container",  backgroundColor = "global_grey_97",  showScrollbar = true)) {
            // The cards are drawn top to bottom in this order: header, Sleep, Screen Time, Steps,
            // Activity.
            Head(state, onDaysTogetherClick)
            SleepCard(state, onSummaryClick)
            ScreenTimeCard(state, onSummaryClick)
            StepsCard(state, onSummaryClick)
            // Activity is the only card whose body tap opens footprints; onSummaryClick is passed
            // as its trailing (non-VIP) action, the same as for the other three cards.
            ActivityCard(state, onFootprintsClick, onSummaryClick)
        }
        // Picker visibility follows state.enabled and its result goes to the query callbacks. Both
        // pickers default to state's date, use the current date as the third argument and null as
        // the fourth.
        BindDatePicker(state.startDate,  DatePickerMode.DATE,  Date(),  null,  state.enabled,  { date -> onQueryDatePickerConfirm(date) },  { onQueryDatePickerClose() })
        // Second picker, shown by state.visible and wired to the days-together callbacks; it sits
        // after the scroll view so both pickers stack above the cards in the BindStack.
        BindDatePicker(state.endDate,  DatePickerMode.DATE,  Date(),  null,  state.visible,  { date -> onDaysTogetherDatePickerConfirm(date) },  { onDaysTogetherDatePickerClose() })
    }
}

@Composable
private fun Head(state: DailySummaryState, onClick: suspend () -> Unit) {
    BindRow(style = BindRowStyle(width = "fill-container",  gap = "8",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center),
        event = BindClickEvent(onClick = onClick,  clickFeedback = BindUIClickFeedback.vibrateOnly)) {
        // The 9999 corner radius is far larger than the 36 size, which clips the avatar to a
        // circle.
        BindImage(src = state.avatar,  style = BindImageStyle(width = "36",  height = "36",  cornerRadius = BindRadius.all("9999"),  contentScale = BindContentScale.CROP))
        BindText(value = state.title,  style = BindTextStyle(size = "16",  weight = BindFontWeight.Normal,  color = "global_color_black_100",  textAlign = BindTextAlign.Left))
        BindSpacer()
        // A null endTime counts as 0, so the arrow shows only when endTime is at least 1.
        BindImage(src = "global_icon_detail",  style = BindImageStyle(width = "24",  height = "24",  visible = (state.endTime ?: 0L) >= 1L))
    }
}

@Composable
private fun ScreenTimeCard(state: DailySummaryState, onScreenTimeTrailingClick: (suspend () -> Unit)?) {
    BindColumn(style = BindColumnStyle(width = "fill-container",  padding = BindPadding.all("16"),  backgroundColor = "global_color_white_100",  cornerRadius = BindRadius.all("24"),  gap = "8",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        // With showDetail = false and no onClick, VIP taps on the trailing row do nothing; non-VIP
        // taps run onScreenTimeTrailingClick.
        CardTitle(icon = "dailysummary_hourglass",title = "DailySummary_Title_ScreenTime",color = "DailySummary_pink",showDetail = false,state = state,onTrailingClick = onScreenTimeTrailingClick)
        ScreenTimeDetails(state)
    }
}

@Composable
private fun ScreenTimeChartBars(state: DailySummaryState) {
    BindRow(style = BindRowStyle(gap = "8",  justifyContent = JustifyContent.Right,  alignItems = AlignItems.Bottom)) {
        // Screen Time draws secondBars; Sleep uses firstBars and Steps uses thirdBars. An empty
        // list leaves the chart area with no bars.
        for (bar in state.secondBars) {
           ChartBar(bar)
        }
    }
}

@Composable
private fun ScreenTimeDetails(state: DailySummaryState) {
    BindRow(style = BindRowStyle(width = "fill-container",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        ScreenTimeInfo(state)
        ScreenTimeChartBars(state)
    }
}

@Composable
private fun RowScope.ScreenTimeInfo(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(width = "fill-container",  padding = BindPadding.vertical("8"),  gap = "8",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left),
        modifier = BindModifier(Modifier.weight(1F))) {
        ScreenTimeMetricTop(state)
        ScreenTimeMetricBottom(state)
    }
}

@Composable
private fun ScreenTimeMetricBottom(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        // Pickups shows label4; the total above it shows label3.
        BindText(value = Localization.getProperty("DailySummary_Pickups"),  style = BindTextStyle(size = "12",  weight = BindFontWeight.Normal,  color = "global_grey_50",  maxLine = 1,  fontOverflow = true))
        BindText(value = state.label4,  style = BindTextStyle(size = "16",  weight = BindFontWeight.Bold,  color = "global_color_black_100",  maxLine = 1,  fontOverflow = true))
    }
}

@Composable
private fun ScreenTimeMetricTop(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        BindText(value = Localization.getProperty("DailySummary_TodaysTotal"),  style = BindTextStyle(size = "12",  weight = BindFontWeight.Normal,  color = "global_grey_50",  maxLine = 1,  fontOverflow = true))
        BindText(value = state.label3,  style = BindTextStyle(size = "16",  weight = BindFontWeight.Bold,  color = "global_color_black_100",  maxLine = 1,  fontOverflow = true))
    }
}

@Composable
private fun SleepCard(state: DailySummaryState, onSleepTrailingClick: (suspend () -> Unit)?) {
    BindColumn(style = BindColumnStyle(width = "fill-container",  padding = BindPadding.all("16"),  backgroundColor = "global_color_white_100",  cornerRadius = BindRadius.all("24"),  gap = "8",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        // Same trailing behavior as Screen Time: only non-VIP users have an action here.
        CardTitle(icon = "dailysummary_sleep",title = "DailySummary_Title_Sleep",color = "DailySummary_purple",showDetail = false,state = state,onTrailingClick = onSleepTrailingClick)
        SleepDetails(state)
    }
}

@Composable
private fun SleepChartBars(state: DailySummaryState) {
    BindRow(style = BindRowStyle(gap = "8",  justifyContent = JustifyContent.Right,  alignItems = AlignItems.Bottom)) {
        for (bar in state.firstBars) {
           ChartBar(bar)
        }
    }
}

@Composable
private fun SleepDetails(state: DailySummaryState) {
    BindRow(style = BindRowStyle(width = "fill-container",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        SleepInfo(state)
        SleepChartBars(state)
    }
}

@Composable
private fun RowScope.SleepInfo(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(width = "fill-container",  padding = BindPadding.vertical("8"),  gap = "8",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left),
        modifier = BindModifier(Modifier.weight(1F))) {
        SleepMetricTop(state)
        SleepMetricBottom(state)
    }
}

@Composable
private fun SleepMetricBottom(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        // Bedtime shows label2; time asleep above it shows label1.
        BindText(value = Localization.getProperty("DailySummary_Bedtime"),  style = BindTextStyle(size = "12",  weight = BindFontWeight.Normal,  color = "global_grey_50",  maxLine = 1,  fontOverflow = true))
        BindText(value = state.label2,  style = BindTextStyle(size = "16",  weight = BindFontWeight.Bold,  color = "global_color_black_100",  maxLine = 1,  fontOverflow = true))
    }
}

@Composable
private fun SleepMetricTop(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        BindText(value = Localization.getProperty("DailySummary_TimeAsleep"),  style = BindTextStyle(size = "12",  weight = BindFontWeight.Normal,  color = "global_grey_50",  maxLine = 1,  fontOverflow = true))
        BindText(value = state.label1,  style = BindTextStyle(size = "16",  weight = BindFontWeight.Bold,  color = "global_color_black_100",  maxLine = 1,  fontOverflow = true))
    }
}

@Composable
private fun StepsCard(state: DailySummaryState, onStepsTrailingClick: (suspend () -> Unit)?) {
    BindColumn(style = BindColumnStyle(width = "fill-container",  padding = BindPadding.all("16"),  backgroundColor = "global_color_white_100",  cornerRadius = BindRadius.all("24"),  gap = "8",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        // Same trailing behavior as Sleep and Screen Time.
        CardTitle(icon = "dailysummary_steps",title = "DailySummary_Title_Steps",color = "DailySummary_orange",showDetail = false,state = state,onTrailingClick = onStepsTrailingClick)
        StepsDetails(state)
    }
}

@Composable
private fun StepsChartBars(state: DailySummaryState) {
    BindRow(style = BindRowStyle(gap = "8",  justifyContent = JustifyContent.Right,  alignItems = AlignItems.Bottom)) {
        for (bar in state.thirdBars) {
           ChartBar(bar)
        }
    }
}

@Composable
private fun StepsDetails(state: DailySummaryState) {
    BindRow(style = BindRowStyle(width = "fill-container",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        StepsInfo(state)
        StepsChartBars(state)
    }
}

@Composable
private fun RowScope.StepsInfo(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(width = "fill-container",  padding = BindPadding.vertical("8"),  gap = "8",  alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left),
        modifier = BindModifier(Modifier.weight(1F))) {
        StepsMetricTop(state)
        StepsMetricBottom(state)
    }
}

@Composable
private fun StepsMetricBottom(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        BindText(value = Localization.getProperty("DailySummary_TodaysDistance"),  style = BindTextStyle(size = "12",  weight = BindFontWeight.Normal,  color = "global_grey_50",  maxLine = 1,  fontOverflow = true))
        // The distance line shows state.sleepTotal, while the total above it shows
        // state.stepsTotal.
        BindText(value = state.sleepTotal,  style = BindTextStyle(size = "16",  weight = BindFontWeight.Bold,  color = "global_color_black_100",  maxLine = 1,  fontOverflow = true))
    }
}

@Composable
private fun StepsMetricTop(state: DailySummaryState) {
    BindColumn(style = BindColumnStyle(alignItems = VerticalAlignment.Top,  justifyContent = HorizontalAlignment.Left)) {
        // Steps and Screen Time share the "DailySummary_TodaysTotal" label key.
        BindText(value = Localization.getProperty("DailySummary_TodaysTotal"),  style = BindTextStyle(size = "12",  weight = BindFontWeight.Normal,  color = "global_grey_50",  maxLine = 1,  fontOverflow = true))
        BindText(value = state.stepsTotal,  style = BindTextStyle(size = "16",  weight = BindFontWeight.Bold,  color = "global_color_black_100",  maxLine = 1,  fontOverflow = true))
    }
}

/**
 * Non-VIP users see the VIP icon and "VIP only" text; VIP users see the detail arrow only when
 * showDetail is true. Every card passes the body handler (or null) as onTrailingVipClick and its
 * summary handler as onTrailingFreeClick.
 */
@Composable
private fun Trailing(showDetail: Boolean, state: DailySummaryState, onTrailingVipClick: (suspend () -> Unit)?, onTrailingFreeClick: (suspend () -> Unit)?) {
    BindRow(style = BindRowStyle(gap = "4",  justifyContent = JustifyContent.Center,  alignItems = AlignItems.Center),
        event = BindClickEvent(onClick = {
            // Non-VIP users trigger onTrailingFreeClick, VIP users onTrailingVipClick
            if (!UserHolder.isVip) {
                // When no handler was given the call is skipped and the tap does nothing apart
                // from the vibration.
                onTrailingFreeClick?.invoke()
            } else {
                // Only ActivityCard passes a VIP handler; for the other cards this branch does
                // nothing, and its row is hidden for VIP users anyway.
                onTrailingVipClick?.invoke()
            }
        },  clickFeedback = BindUIClickFeedback.vibrateOnly)) {
        BindImage(src = "global_icon_vip",  style = BindImageStyle(width = "24",  height = "24",  visible = !UserHolder.isVip))
        BindText(value = Localization.getProperty("global_premium_vipOnly"),  style = BindTextStyle(visible = !UserHolder.isVip,  size = "16",  weight = BindFontWeight.Normal,  color = "global_grey_50",  maxLine = 1,  fontOverflow = true))
        BindImage(src = "global_icon_detail",  style = BindImageStyle(width = "24",  height = "24",  visible = showDetail && UserHolder.isVip))
    }
}
