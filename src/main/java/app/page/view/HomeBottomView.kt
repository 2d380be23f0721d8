/*
 * Builds the bottom overlay of the home page from the bound UI primitives, pushing its content to
 * the bottom of the full-size column. The top row holds a recenter image button on one side and a
 * weather readout on the other, and a second row holds three feature tiles with numeric badges.
 * Every tap goes through the single suspend callback `onHomeItemClick` as a `HomeItemClick` value,
 * so all navigation is decided by the caller. The camera and badge state objects are only read
 * here to pick icons, text and badge counts.
 */
package app.page.view

import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.StackAlign
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindStrokeText
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import enums.HomeItemClick
import util.SceneResourceMapper
import app.facade.DeviceInfoFacade
import app.home.map.CameraState
import app.home.map.HomeBadgeState
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle2
import ui.style.TextStyle3
import app.ui.event.ResizeEvent
import app.ui.event.FrameSizeEvent
import app.ui.event.ClickResultEvent

@Composable
fun HomeBottomView(locationModel: CameraState, badgeModel: HomeBadgeState, onHomeItemClick: suspend (HomeItemClick) -> Unit) {
    // The `Bottom` justification stacks both rows at the bottom edge of the container, 4 units
    // apart, with the button row above the feature row.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            gap = "4",
            justifyContent = VerticalAlignment.Bottom
        )
    ) {
        //底部的几个小按钮
        BindRow(style = FlexStyle2(width = "fill-container", padding = BindPadding("32", "16", "32", "16"))) {
            Point(onHomeItemClick)
            // The spacer sits between the two children, so the recenter button and the weather
            // readout end up on opposite sides of the row.
            BindSpacer()
            WeatherInfo(locationModel, onHomeItemClick)
        }
        //Feature快捷入口
        Features(badgeModel, onHomeItemClick)
    }
}

@Composable
private fun Point(onHomeItemClick: suspend (HomeItemClick) -> Unit) {
    // Every tappable element in this view uses the same vibrate-and-press feedback and passes it
    // next to its click lambda.
    val vibrateAndPress = BindUIClickFeedback.VIBRATE_AND_PRESS
    BindImage(
        "home_map_recenter",
        style = ImageStyle(
            width = "36",
            height = "36",
            padding = BindPadding.all("6"),
            backgroundColor = "global_color_black_20",
            radius = BindRadius.all("12")
        ),
        event = ClickResultEvent({
            // The button only reports `MAP_CAMERA_CHANGE`; any camera movement is left to the
            // callback.
            onHomeItemClick(HomeItemClick.MAP_CAMERA_CHANGE)
        }, vibrateAndPress)
    )
}

@Composable
private fun WeatherInfo(locationModel: CameraState, onHomeItemClick: suspend (HomeItemClick) -> Unit) {
    val vibrateAndPress = BindUIClickFeedback.VIBRATE_AND_PRESS
    // The click handler is attached to the whole row, so tapping the icon or either text sends
    // `WEATHER`.
    BindRow(
        style = FlexStyle2(padding = BindPadding.horizontal("8"), gap = "4", alignItems = AlignItems.Center),
        event = ResizeEvent({ onHomeItemClick(HomeItemClick.WEATHER) }, vibrateAndPress)
    ) {
        // The weather type is mapped to an image key, so the icon changes whenever the camera
        // state's weather changes.
        BindImage(SceneResourceMapper.getWeatherIconKey(locationModel.weather.type), style = ImageStyle(width = "20", height = "20"))
        BindRow(style = FlexStyle2(alignItems = AlignItems.Bottom)) {
            // A null temperature shows the localized placeholder text instead. The value is drawn
            // at size 16, with a size-8 Celsius unit bottom-aligned beside it, both in grey with a
            // white outline.
            BindStrokeText(
                locationModel.weather.temperature ?: DeviceInfoFacade.localize("global_placeholder_temperature"),
                style = TextStyle2(
                    fontSize = "16",
                    textColor = "global_grey_50",
                    strokeColor = "global_color_white_100",
                    strokeWidth = "2"
                )
            )
            BindStrokeText(
                DeviceInfoFacade.localize("global_format_unit_temperature_celsius"),
                style = TextStyle2(
                    fontSize = "8",
                    textColor = "global_grey_50",
                    strokeColor = "global_color_white_100",
                    strokeWidth = "2"
                )
            )
        }
    }
}

@Composable
private fun Features(badgeModel: HomeBadgeState, onHomeItemClick: suspend (HomeItemClick) -> Unit) {
    BindRow(style = FlexStyle2(width = "fill-container", padding = BindPadding.horizontal("4"), gap = "36")) {
        // A null badge counts as 0, so that tile shows no badge.
        FeatureItem("home_feature_footprints", badgeModel.messageBadge?.count ?: 0) {
            onHomeItemClick(HomeItemClick.FOOTPRINT)
        }
        FeatureItem("home_feature_chatmessage", badgeModel.tripBadge?.count ?: 0) {
            onHomeItemClick(HomeItemClick.CHAT)
        }
        FeatureItem("home_feature_dailysummary", badgeModel.followBadge?.count ?: 0) {
            onHomeItemClick(HomeItemClick.DAILY_REPORT)
        }
    }
}

@Composable
private fun FeatureItem(image: String, count: Int, onClick: suspend () -> Unit) {
    val vibrateAndPress = BindUIClickFeedback.VIBRATE_AND_PRESS
    // `TopEnd` alignment places the 24-unit badge over the top-end corner of the 64-unit image.
    // The click event covers the whole tile.
    BindStack(
        style = BoxStyle3(width = "64", height = "64", stackAlign = StackAlign.TopEnd),
        event = FrameSizeEvent(onClick, vibrateAndPress)
    ) {
        BindImage(image, style = ImageStyle(width = "64", height = "64"))
        // badge is only shown when there is at least one item
        BindStack(style = BoxStyle3(width = "24", height = "24", visible = count >= 1)) {
            BindImage("home_feature_badge", style = ImageStyle(width = "24", height = "24"))
            // The count is printed in full with no cap, so 120 shows as "120". Zero or negative
            // counts never appear because the badge stack is hidden.
            BindText(count.toString(), style = TextStyle3(
                fontWeight = FontWeight.Bold,
                fontFamily = "global_font_din_alternate",
                fontSize = "16",
                textColor = "global_color_black_100"
            ))
        }
    }
}
