package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.bridge2.CardTextFormatter
import app.bridge2.StringBridge
import app.home.map.AlertTipsState
import app.home.map.BannerState
import app.home.map.CameraState
import app.home.map.HomeBadgeState
import app.home.map.InputFormState
import app.home.map.ToggleState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.common.GlobalBatteryIcon
import app.ui.event.RowClickEvent
import app.ui.event.StackClickEvent
import app.ui.event.TextClickEvent
import app.widget.ModifiedBox
import app.widget.ModifiedText
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.TextDecoration
import ui.style.VerticalAlignment
import enums.BannerType2
import enums.HomeItem
import ui.style.BoxStyle
import ui.style.ColumnStyle
import ui.style.FlexStyle
import ui.style.ImageStyle
import ui.style.TextStyle

@Composable
fun HomeHeadView(
    userAccountModel: ToggleState,
    alertTipsModel: AlertTipsState,
    locationModel: CameraState,
    phoneStatusModel: InputFormState,
    badgeModel: HomeBadgeState,
    bannerModel: BannerState,
    onBannerClick: suspend (BannerType2) -> Unit,
    onHomeItemClick: suspend (HomeItem) -> Unit,
) {
    BindRow(
        flexStyle = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding(right = "16", left = "16"),
            columnGap = "8",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Top,
        ),
    ) {
        // weight(1f) lets this column take the width left after Settings, so Settings keeps its
        // natural 44 width at the right edge.
        BindColumn(
            flexStyle = ColumnStyle(
                width = "fill-container",
                rowGap = "8",
                verticalAlignment = VerticalAlignment.Top,
                horizontalAlignment = HorizontalAlignment.Left,
            ),
            extension = ModifiedBox(Modifier.weight(1f)),
        ) {
            BindColumn(flexStyle = ColumnStyle(rowGap = "4", horizontalAlignment = HorizontalAlignment.Left)) {
                // Tapping the address reports HomeItem.ADDRESS through the shared item callback.
                Address(alertTipsModel, locationModel) {
                    onHomeItemClick(HomeItem.ADDRESS)
                }
                Phone(phoneStatusModel)
            }
            Banner(bannerModel, onBannerClick)
        }
        Settings(userAccountModel, badgeModel, onHomeItemClick)
    }
}

/**
 * Location permission, activity recognition and location-stable banners share the dark style;
 * every other type except GONE uses the light style. Adding a new permission-like type means
 * listing it here, or it renders light.
 */
private fun isLocationPermissionState(type: BannerType2) = type == BannerType2.LOCATION_PERMISSION_DISABLE || type == BannerType2.ACTIVITY_RECOGNITION_DISABLE ||
        type == BannerType2.LOCATION_STABLE

@Composable
private fun Banner(state: BannerState, onBannerClick: suspend (BannerType2) -> Unit) {
    // Both rows read the same banner type and send it to onBannerClick, so the click handler
    // receives whichever type is shown.
    BindColumn(flexStyle = ColumnStyle(rowGap = "4", horizontalAlignment = HorizontalAlignment.Left)) {
        // Dark banner for location permission states, light banner for all other visible states
        BindRow(
            flexStyle = FlexStyle(
                padding = BindPadding.all("8"),
                backgroundColor = "global_color_black_100",
                borderRadius = BindRadius.all("9999"),
                visible = state.banner.type != BannerType2.GONE && isLocationPermissionState(state.banner.type),
                columnGap = "8",
            ),
            onEvent = RowClickEvent({ onBannerClick(state.banner.type) }, BindUIClickFeedback.standard()),
            content = {
                BindRow {
                    BindImage(iconPath = state.banner.icon, imageStyle = ImageStyle(width = "16", height = "16"))
                    BindRow(
                        flexStyle = FlexStyle(
                            columnGap = "4",
                            alignItems = AlignItems.Center,
                        )
                    ) {
                        BindText(
                            text = state.banner.title,
                            textStyle = TextStyle(
                                fontSize = "12",
                                fontWeight = FontWeight.Bold,
                                colorToken = "global_color_white_100",
                            )
                        )
                        BindText(
                            text = state.banner.subtitle,
                            textStyle = TextStyle(
                                fontSize = "12",
                                colorToken = state.banner.subtitleColor,
                            )
                        )
                    }
                }
                BindRow(
                    flexStyle = FlexStyle(
                        width = "36",
                        padding = BindPadding.all("2"),
                        backgroundColor = "global_grey_80",
                        borderRadius = BindRadius.all("9999"),
                        alignItems = AlignItems.Center,
                    )
                ) {
                }
            }
        )
        // Visibility is the exact complement of the dark row's within non-GONE types, so at most
        // one banner row shows, and GONE hides both.
        BindRow(
            flexStyle = FlexStyle(
                padding = BindPadding.all("8"),
                backgroundColor = "global_color_white_100",
                borderRadius = BindRadius.all("9999"),
                visible = state.banner.type != BannerType2.GONE && !isLocationPermissionState(state.banner.type),
                columnGap = "8",
            ),
            onEvent = RowClickEvent({ onBannerClick(state.banner.type) }, BindUIClickFeedback.standard()),
            content = {
                BindRow {
                    // Light banner uses subtitleColor for its title text and never shows subtitle,
                    // unlike the dark banner which shows both.
                    BindImage(
                        iconPath = state.banner.icon,
                        imageStyle = ImageStyle(width = "12", height = "12"),
                    )
                    BindText(
                        text = state.banner.title,
                        textStyle = TextStyle(
                            colorToken = state.banner.subtitleColor,
                            padding = BindPadding(right = "4", left = "2"),
                            fontSize = "12",
                        ),
                    )
                }
                BindImage("global_icon_detail", imageStyle = ImageStyle(width = "8", height = "14"))
            }
        )
    }
}

@Composable
private fun Address(
    state: AlertTipsState,
    locationModel: CameraState,
    onTransformAddress: suspend () -> Unit,
) {
    // Address text is a pattern filled with the current camera location, then capped at 3 lines at
    // size 32 so long addresses truncate instead of pushing the phone row and banner down.
    BindText(
        text = CardTextFormatter.format(pattern = state.address.text, location = locationModel.info.location),
        textStyle = TextStyle(
            fontSize = "32",
            fontWeight = FontWeight.Bold,
            colorToken = "global_color_black_100",
            maxLines = 3,
            ellipsis = true,
            textDecoration = TextDecoration.Underline,
        ),
        onEvent = TextClickEvent(onTransformAddress, BindUIClickFeedback.standard())
    )
}

@Composable
private fun Phone(
    state: InputFormState,
) {
    BindRow(flexStyle = FlexStyle(
        width = "fill-container",
        columnGap = "8",
        justifyContent = JustifyContent.Left,
    )) {
        BindRow(flexStyle = FlexStyle(
            columnGap = "2",
            alignItems = AlignItems.Center,
        )) {
            // Only height is set, so the icon width follows its aspect ratio; note the path comes
            // from state.title.
            BindImage(iconPath = state.title, imageStyle = ImageStyle(height = "12"))
            BindText(
                text = state.subtitle,
                textStyle = TextStyle(
                    fontSize = "12",
                    colorToken = "global_color_black_100",
                )
            )
        }
        BindRow(flexStyle = FlexStyle(
            columnGap = "2",
        )) {
            // Battery icon reads level and charging together from the phone state.
            GlobalBatteryIcon(state.batteryLevel, state.charging)
            BindText(
                text = state.hintText,
                textStyle = TextStyle(
                    fontSize = "12",
                    colorToken = "global_color_black_100",
                )
            )
        }
        // weight(1f) on the detail text makes it absorb the leftover row width and truncate to one
        // line, while the icon and the other two groups keep their size.
        BindRow(flexStyle = FlexStyle(
            width = "fill-container",
            columnGap = "2",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center,
        )) {
            BindImage(iconPath = state.detailIcon, imageStyle = ImageStyle(height = "12"))
            BindText(
                text = state.detailText,
                textStyle = TextStyle(
                    fontSize = "12",
                    colorToken = "global_color_black_100",
                    maxLines = 1,
                    ellipsis = true,
                ),
                extension = ModifiedText(Modifier.weight(1f)),
            )
        }
    }
}

@Composable
private fun Settings(
    toggleState: ToggleState,
    badgeState: HomeBadgeState,
    onHomeItemClick: suspend (HomeItem) -> Unit,
) {
    BindColumn(flexStyle = ColumnStyle(rowGap = "8", verticalAlignment = VerticalAlignment.Top, horizontalAlignment = HorizontalAlignment.Center)) {
        // First item swaps icon on shareEnabled but always sends FEEDBACK, and it is the only item
        // that can show the inbox tip.
        SettingItem(badgeState, icon = if (toggleState.shareEnabled) "home_settings_feedback" else "home_settings_premium", showTip = true, showCount = false) {
            onHomeItemClick(HomeItem.FEEDBACK)
        }
        SettingItem(badgeState, icon = "home_settings_activityalerts", showTip = false, showCount = false) {
            onHomeItemClick(HomeItem.SMALL_REPORT)
        }
        SettingItem(badgeState, icon = "home_settings_safewatch", showTip = false, showCount = false) {
            onHomeItemClick(HomeItem.SAFE_WATCH)
        }
        // Only the preference item can show the count dot, and it sends PERSONAL.
        SettingItem(badgeState, icon = "home_settings_preference", showTip = false, showCount = true) {
            onHomeItemClick(HomeItem.PERSONAL)
        }
    }
}

@Composable
private fun SettingItem(
    badgeState: HomeBadgeState,
    icon: String,
    showTip: Boolean,
    showCount: Boolean,
    onClick: suspend () -> Unit,
) {
    // TopEnd alignment pins the tip and count overlays to the top-right corner of the 44x44 icon.
    // Children draw in order, so the overlays sit above the image.
    BindStack(
        stackStyle = BoxStyle(width = "44", height = "44", stackAlign = StackAlign.TopEnd),
        onEvent = StackClickEvent(onClick, BindUIClickFeedback.compact()),
    ) {
        BindImage(iconPath = icon, imageStyle = ImageStyle(width = "44", height = "44"))
        // 44-wide row matches the icon width, so a tip can span the whole icon without widening
        // the stack.
        BindRow(flexStyle = FlexStyle(width = "44")) {
            // Tip pill shows only when showTip is set and the tip text is non-empty per
            // StringBridge.isEmpty; a null inboxBadge or tip falls back to "" text, gold
            // background and black text, so the pill stays hidden without data.
            BindText(
                text = badgeState.inboxBadge?.tip?.text ?: "",
                textStyle = TextStyle(
                    padding = BindPadding("2", "4", "2", "4"),
                    backgroundColor = badgeState.inboxBadge?.tip?.backgroundColor ?: "global_gold",
                    borderColor = "global_color_black_100",
                    borderWidth = "1",
                    borderRadius = BindRadius.all("9999"),
                    visible = showTip && !StringBridge.isEmpty(badgeState.inboxBadge?.tip?.text),
                    fontSize = "8",
                    colorToken = badgeState.inboxBadge?.tip?.textColor ?: "global_color_black_100",
                ),
            )
        }
        // Count dot shows only when showCount is set and countBadge holds a count above zero; a
        // null countBadge or null count reads as 0 and hides it, so 0 and negatives never show. It
        // is an empty 20x20 row placed in the top-end corner of the stack.
        BindRow(
            flexStyle = FlexStyle(
                width = "20",
                height = "20",
                visible = showCount && (badgeState.countBadge?.count ?: 0) > 0,
            ),
        ) {
        }
    }
}
