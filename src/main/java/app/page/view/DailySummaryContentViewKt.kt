/*
 * Builds the daily summary screen from one DailySummaryState: a scrolling stack with a header row
 * and four cards (sleep, screen time, steps, activity), plus two date pickers in the same stack.
 * Each composable reads fields of the state and draws them, and taps go back out through the
 * suspend callbacks passed to DailySummaryContentView. The sleep, screen time and steps cards
 * share one layout: a title row, a weighted info column with two label/value pairs, and a
 * right-aligned row of bars from that card's own list. The title row's trailing part reads
 * UserHolder.isVip() to choose what it shows and which callback a tap runs.
 */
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
import app.facade.DeviceInfoFacade
import state.UserHolder
import ui.style.AlignItems
import ui.style.DatePickerMode
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.VerticalAlignment
import java.util.Date
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.BoxStyle3
import ui.style.StackStyle2
import ui.style.TextStyle3
import ui.style.ImageStyle
import ui.style.TextAlign
import ui.style.FontWeight
import ui.style.ContentScale
import app.ui.event.ClickSizeEvent
import app.ui.event.ResizeEvent
import app.widget.ModifiedBox
import app.widget.BlurredMapItem

/**
 * Unlike the other three cards, the whole activity card is clickable, and onActivityClick is given
 * both to the card and to its title as the callback for VIP taps.
 */
@Composable
private fun ActivityCard(state: DailySummaryState, onActivityClick: suspend () -> Unit, onActivityTrailingClick: (suspend () -> Unit)?) {
    BindColumn(style = FlexStyle(width = "fill-container",  padding = BindPadding.all("16"),  backgroundColor = "global_color_white_100",  radius = BindRadius.all("24"),  gap = "8",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left),
        event = ClickSizeEvent(onClick = { onActivityClick() }, onClickFeedback = BindUIClickFeedback.VIBRATE)) {
        // showDetail is true only on this card, so its trailing row stays visible for VIP users
        // and shows the detail icon, while the free-user path still goes to
        // onActivityTrailingClick.
        CardTitle(icon = "dailysummary_chart",title = "DailySummary_Title_Activity",color = "DailySummary_green",showDetail = true,state = state,onClick = onActivityClick,onTrailingClick = onActivityTrailingClick)
        // This card has no bar chart, so its details row holds only the info column.
        ActivityDetails(state)
    }
}

@Composable
private fun ActivityDetails(state: DailySummaryState) {
    BindRow(style = FlexStyle2(width = "fill-container",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        ActivityInfo(state)
    }
}

@Composable
private fun RowScope.ActivityInfo(state: DailySummaryState) {
    // Modifier.weight needs the RowScope receiver, so ActivityInfo can only be called inside a row
    // such as the one in ActivityDetails.
    BindColumn(style = FlexStyle(width = "fill-container",  padding = BindPadding.vertical("8"),  gap = "8",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left),
        modifier = ModifiedBox(Modifier.weight(1F))) {
        // One nested column is drawn for each entry of state.items, in list order. An empty list
        // leaves only the padded outer column, so the card shows just its title.
        for (v in state.items) {
            BindColumn(style = FlexStyle(width = "fill-container",  gap = "4",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
               // The texts for each entry come from ActivityInfoTexts(v), and render() is called
               // on it as the receiver.
               with(ActivityInfoTexts(v)) { render() }
            }
        }
    }
}

/**
 * onClick and onTrailingClick default to null, so cards that omit onClick do nothing when a VIP
 * user taps the trailing row.
 */
@Composable
private fun CardTitle(icon: String, title: String, color: String, showDetail: Boolean, state: DailySummaryState, onClick: (suspend () -> Unit)? = null, onTrailingClick: (suspend () -> Unit)? = null) {
    BindRow(style = FlexStyle2(width = "fill-container",  gap = "4",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        BindImage(path = icon,  style = ImageStyle(height = "24",  scaleMode = ContentScale.FIT))
        // The title is a localization key, and color is a color token name passed straight to the
        // text style. Titles are cut to one line with an ellipsis.
        BindText(text = DeviceInfoFacade.localize(title),  style = TextStyle3(fontSize = "16",  fontWeight = FontWeight.Bold,  textColor = color,  lineLimit = 1,  showEllipsis = true))
        // The trailing row is hidden only for a VIP user on a card with showDetail false. For
        // example, a VIP user on the sleep card gets false || false, so the row is hidden. A free
        // user always sees it.
        BindRow(style = FlexStyle2(visible = !UserHolder.isVip() || showDetail,  gap = "4",  justifyContent = JustifyContent.Center,  alignItems = AlignItems.Center)) {
           Trailing(showDetail,state,onClick,onTrailingClick)
        }
    }
}

/**
 * Draws one bar from a DailySummaryChartBar, using its height and color as given, with no scaling
 * here.
 */
@Composable
private fun ChartBar(bar: DailySummaryChartBar) {
    // Bar height comes from the state per bar; the fixed 80 top margin and the row's bottom
    // alignment make bars of different heights line up at their base.
    // The kit has no margin: the outer column's padding stands for marginTop 80 and marginRight 16.
    BindColumn(style = FlexStyle(padding = BindPadding(top = "80", right = "16"))) {
        // The bar is 12 wide. The 9999 radius is far above half that width and is the same value
        // Head uses for its round avatar.
        BindColumn(style = FlexStyle(width = "12",  height = bar.height,  backgroundColor = bar.color,  radius = BindRadius.all("9999"))) {}
    }
}

/**
 * Being a ColumnScope extension lets the stack take Modifier.weight(1F), so it fills the height
 * the parent column has left. onSummaryClick is passed to all four cards as the trailing callback
 * for free users.
 */
@Composable
fun ColumnScope.DailySummaryContentView(state: DailySummaryState, onFootprintsClick: suspend () -> Unit, onSummaryClick: (suspend () -> Unit)?, onQueryDatePickerConfirm: suspend (Date) -> Unit, onQueryDatePickerClose: suspend () -> Unit, onDaysTogetherClick: suspend () -> Unit, onDaysTogetherDatePickerConfirm: suspend (Date) -> Unit, onDaysTogetherDatePickerClose: suspend () -> Unit) {
    BindStack(style = BoxStyle3(width = "fill-container",  height = "fill-container",  backgroundColor = "global_grey_97",  stackAlign = StackAlign.TopStart),
        frame = BlurredMapItem(modifier = Modifier.weight(1F))) {
        // The scroll view repeats the stack's grey background so the area behind and below the
        // cards matches.
        BindScrollView(style = StackStyle2(width = "fill-container",  height = "fill-container",  backgroundColor = "global_grey_97")) {
            // Children are laid out in this order: header, sleep, screen time, steps, activity.
            Head(state, onDaysTogetherClick)
            SleepCard(state, onSummaryClick)
            ScreenTimeCard(state, onSummaryClick)
            StepsCard(state, onSummaryClick)
            // onFootprintsClick reaches ActivityCard as onActivityClick and is the only card-level
            // tap handler.
            ActivityCard(state, onFootprintsClick, onSummaryClick)
        }
        // This first picker takes state.startDate and state.enabled and sends the chosen Date to
        // onQueryDatePickerConfirm. Date() is built anew on every recomposition.
        BindDatePicker(state.startDate,  DatePickerMode.DATE,  Date(),  null,  state.enabled,  { date -> onQueryDatePickerConfirm(date) },  { onQueryDatePickerClose() })
        // The second picker mirrors the first, but it takes state.endDate and state.visible and
        // routes to the days-together handlers. Both pickers sit in the stack above the scroll
        // view.
        BindDatePicker(state.endDate,  DatePickerMode.DATE,  Date(),  null,  state.visible,  { date -> onDaysTogetherDatePickerConfirm(date) },  { onDaysTogetherDatePickerClose() })
    }
}

@Composable
private fun Head(state: DailySummaryState, onClick: suspend () -> Unit) {
    // The whole header row is one tap target that runs onDaysTogetherClick with vibration
    // feedback.
    BindRow(style = FlexStyle2(width = "fill-container",  gap = "8",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center),
        event = ResizeEvent(onClick = onClick, onClickFeedback = BindUIClickFeedback.VIBRATE)) {
        // state.keyword is used as an image path and drawn as a 36×36 cropped circle.
        BindImage(path = state.keyword,  style = ImageStyle(width = "36",  height = "36",  radius = BindRadius.all("9999"),  scaleMode = ContentScale.CROP))
        BindText(text = state.title,  style = TextStyle3(fontSize = "16",  fontWeight = FontWeight.Normal,  textColor = "global_color_black_100",  textAlign = TextAlign.Left))
        // The spacer pushes the detail icon to the right edge of the row.
        BindSpacer()
        // A null endTime counts as 0, so the icon shows only when endTime is at least 1. For
        // example, null hides it and 5 shows it.
        BindImage(path = "global_icon_detail",  style = ImageStyle(width = "24",  height = "24",  visible = (state.endTime ?: 0L) >= 1L))
    }
}

@Composable
private fun ScreenTimeCard(state: DailySummaryState, onScreenTimeTrailingClick: (suspend () -> Unit)?) {
    BindColumn(style = FlexStyle(width = "fill-container",  padding = BindPadding.all("16"),  backgroundColor = "global_color_white_100",  radius = BindRadius.all("24"),  gap = "8",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        // showDetail is false and no onClick is passed, so VIP users get no trailing row here and
        // free users' taps go to onScreenTimeTrailingClick.
        CardTitle(icon = "dailysummary_hourglass",title = "DailySummary_Title_ScreenTime",color = "DailySummary_pink",showDetail = false,state = state,onTrailingClick = onScreenTimeTrailingClick)
        ScreenTimeDetails(state)
    }
}

@Composable
private fun ScreenTimeChartBars(state: DailySummaryState) {
    // Bars are pushed to the right and aligned at the bottom. Because ChartBar adds the same top
    // padding to each bar, shorter bars still share the baseline.
    BindRow(style = FlexStyle2(gap = "8",  justifyContent = JustifyContent.Right,  alignItems = AlignItems.Bottom)) {
        // Screen time uses secondBars, sleep uses firstBars and steps uses thirdBars. An empty
        // list draws an empty row.
        for (bar in state.secondBars) {
           ChartBar(bar)
        }
    }
}

@Composable
private fun ScreenTimeDetails(state: DailySummaryState) {
    BindRow(style = FlexStyle2(width = "fill-container",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        // The info column takes all width the bars leave, since it carries weight 1 and the bar
        // row does not.
        ScreenTimeInfo(state)
        ScreenTimeChartBars(state)
    }
}

@Composable
private fun RowScope.ScreenTimeInfo(state: DailySummaryState) {
    BindColumn(style = FlexStyle(width = "fill-container",  padding = BindPadding.vertical("8"),  gap = "8",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left),
        modifier = ModifiedBox(Modifier.weight(1F))) {
        ScreenTimeMetricTop(state)
        ScreenTimeMetricBottom(state)
    }
}

@Composable
private fun ScreenTimeMetricBottom(state: DailySummaryState) {
    BindColumn(style = FlexStyle(justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        BindText(text = DeviceInfoFacade.localize("DailySummary_Pickups"),  style = TextStyle3(fontSize = "12",  fontWeight = FontWeight.Normal,  textColor = "global_grey_50",  lineLimit = 1,  showEllipsis = true))
        // label4 is the pickups value, shown bold under its grey caption and cut to one line.
        BindText(text = state.label4,  style = TextStyle3(fontSize = "16",  fontWeight = FontWeight.Bold,  textColor = "global_color_black_100",  lineLimit = 1,  showEllipsis = true))
    }
}

@Composable
private fun ScreenTimeMetricTop(state: DailySummaryState) {
    BindColumn(style = FlexStyle(justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        // This uses the same "DailySummary_TodaysTotal" key as StepsMetricTop, so both cards show
        // the same caption.
        BindText(text = DeviceInfoFacade.localize("DailySummary_TodaysTotal"),  style = TextStyle3(fontSize = "12",  fontWeight = FontWeight.Normal,  textColor = "global_grey_50",  lineLimit = 1,  showEllipsis = true))
        // label3 is the screen time total.
        BindText(text = state.label3,  style = TextStyle3(fontSize = "16",  fontWeight = FontWeight.Bold,  textColor = "global_color_black_100",  lineLimit = 1,  showEllipsis = true))
    }
}

@Composable
private fun SleepCard(state: DailySummaryState, onSleepTrailingClick: (suspend () -> Unit)?) {
    BindColumn(style = FlexStyle(width = "fill-container",  padding = BindPadding.all("16"),  backgroundColor = "global_color_white_100",  radius = BindRadius.all("24"),  gap = "8",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        // This title is set up like the screen time card's, with no VIP callback, so VIP taps on
        // it do nothing.
        CardTitle(icon = "dailysummary_sleep",title = "DailySummary_Title_Sleep",color = "DailySummary_purple",showDetail = false,state = state,onTrailingClick = onSleepTrailingClick)
        SleepDetails(state)
    }
}

@Composable
private fun SleepChartBars(state: DailySummaryState) {
    BindRow(style = FlexStyle2(gap = "8",  justifyContent = JustifyContent.Right,  alignItems = AlignItems.Bottom)) {
        // firstBars feeds the sleep chart.
        for (bar in state.firstBars) {
           ChartBar(bar)
        }
    }
}

@Composable
private fun SleepDetails(state: DailySummaryState) {
    BindRow(style = FlexStyle2(width = "fill-container",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        SleepInfo(state)
        SleepChartBars(state)
    }
}

@Composable
private fun RowScope.SleepInfo(state: DailySummaryState) {
    BindColumn(style = FlexStyle(width = "fill-container",  padding = BindPadding.vertical("8"),  gap = "8",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left),
        modifier = ModifiedBox(Modifier.weight(1F))) {
        SleepMetricTop(state)
        SleepMetricBottom(state)
    }
}

@Composable
private fun SleepMetricBottom(state: DailySummaryState) {
    BindColumn(style = FlexStyle(justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        BindText(text = DeviceInfoFacade.localize("DailySummary_Bedtime"),  style = TextStyle3(fontSize = "12",  fontWeight = FontWeight.Normal,  textColor = "global_grey_50",  lineLimit = 1,  showEllipsis = true))
        // label2 is the bedtime value shown under the "DailySummary_Bedtime" caption.
        BindText(text = state.label2,  style = TextStyle3(fontSize = "16",  fontWeight = FontWeight.Bold,  textColor = "global_color_black_100",  lineLimit = 1,  showEllipsis = true))
    }
}

@Composable
private fun SleepMetricTop(state: DailySummaryState) {
    BindColumn(style = FlexStyle(justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        BindText(text = DeviceInfoFacade.localize("DailySummary_TimeAsleep"),  style = TextStyle3(fontSize = "12",  fontWeight = FontWeight.Normal,  textColor = "global_grey_50",  lineLimit = 1,  showEllipsis = true))
        // label1 is the time asleep, placed above the bedtime value in SleepInfo.
        BindText(text = state.label1,  style = TextStyle3(fontSize = "16",  fontWeight = FontWeight.Bold,  textColor = "global_color_black_100",  lineLimit = 1,  showEllipsis = true))
    }
}

@Composable
private fun StepsCard(state: DailySummaryState, onStepsTrailingClick: (suspend () -> Unit)?) {
    BindColumn(style = FlexStyle(width = "fill-container",  padding = BindPadding.all("16"),  backgroundColor = "global_color_white_100",  radius = BindRadius.all("24"),  gap = "8",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        // This title is set up like the sleep and screen time titles. Free users' taps go to
        // onStepsTrailingClick.
        CardTitle(icon = "dailysummary_steps",title = "DailySummary_Title_Steps",color = "DailySummary_orange",showDetail = false,state = state,onTrailingClick = onStepsTrailingClick)
        StepsDetails(state)
    }
}

@Composable
private fun StepsChartBars(state: DailySummaryState) {
    BindRow(style = FlexStyle2(gap = "8",  justifyContent = JustifyContent.Right,  alignItems = AlignItems.Bottom)) {
        // thirdBars feeds the steps chart.
        for (bar in state.thirdBars) {
           ChartBar(bar)
        }
    }
}

@Composable
private fun StepsDetails(state: DailySummaryState) {
    BindRow(style = FlexStyle2(width = "fill-container",  justifyContent = JustifyContent.Left,  alignItems = AlignItems.Center)) {
        StepsInfo(state)
        StepsChartBars(state)
    }
}

@Composable
private fun RowScope.StepsInfo(state: DailySummaryState) {
    BindColumn(style = FlexStyle(width = "fill-container",  padding = BindPadding.vertical("8"),  gap = "8",  justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left),
        modifier = ModifiedBox(Modifier.weight(1F))) {
        StepsMetricTop(state)
        StepsMetricBottom(state)
    }
}

@Composable
private fun StepsMetricBottom(state: DailySummaryState) {
    BindColumn(style = FlexStyle(justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        BindText(text = DeviceInfoFacade.localize("DailySummary_TodaysDistance"),  style = TextStyle3(fontSize = "12",  fontWeight = FontWeight.Normal,  textColor = "global_grey_50",  lineLimit = 1,  showEllipsis = true))
        // The distance line shows state.label6, while the total above it shows
        // state.label5 (the steps).
        BindText(text = state.label6,  style = TextStyle3(fontSize = "16",  fontWeight = FontWeight.Bold,  textColor = "global_color_black_100",  lineLimit = 1,  showEllipsis = true))
    }
}

@Composable
private fun StepsMetricTop(state: DailySummaryState) {
    BindColumn(style = FlexStyle(justifyContent = VerticalAlignment.Top,  alignItems = HorizontalAlignment.Left)) {
        BindText(text = DeviceInfoFacade.localize("DailySummary_TodaysTotal"),  style = TextStyle3(fontSize = "12",  fontWeight = FontWeight.Normal,  textColor = "global_grey_50",  lineLimit = 1,  showEllipsis = true))
        // label5 is the steps total, shown above the distance in StepsInfo.
        BindText(text = state.label5,  style = TextStyle3(fontSize = "16",  fontWeight = FontWeight.Bold,  textColor = "global_color_black_100",  lineLimit = 1,  showEllipsis = true))
    }
}

/**
 * The visibility flags are read from UserHolder.isVip() when the row is composed, but the click
 * handler reads it again at tap time. So the branch taken follows VIP status at the moment of the
 * tap.
 */
@Composable
private fun Trailing(showDetail: Boolean, state: DailySummaryState, onTrailingVipClick: (suspend () -> Unit)?, onTrailingFreeClick: (suspend () -> Unit)?) {
    BindRow(style = FlexStyle2(gap = "4",  justifyContent = JustifyContent.Center,  alignItems = AlignItems.Center),
        event = ResizeEvent(onClick = {
            // Non-VIP users trigger onTrailingFreeClick, VIP users onTrailingVipClick
            if (!UserHolder.isVip()) {
                // Passing null makes ?.invoke() skip the call, so the tap only gives vibration
                // feedback.
                onTrailingFreeClick?.invoke()
            } else {
                onTrailingVipClick?.invoke()
            }
        }, onClickFeedback = BindUIClickFeedback.VIBRATE)) {
        // The VIP icon and the "vipOnly" text show together, and only for free users.
        BindImage(path = "global_icon_vip",  style = ImageStyle(width = "24",  height = "24",  visible = !UserHolder.isVip()))
        BindText(text = DeviceInfoFacade.localize("global_premium_vipOnly"),  style = TextStyle3(visible = !UserHolder.isVip(),  fontSize = "16",  fontWeight = FontWeight.Normal,  textColor = "global_grey_50",  lineLimit = 1,  showEllipsis = true))
        // The detail icon needs both showDetail and VIP status. For example, a VIP user sees it
        // only on the activity card, and a free user never sees it.
        BindImage(path = "global_icon_detail",  style = ImageStyle(width = "24",  height = "24",  visible = showDetail && UserHolder.isVip()))
    }
}
