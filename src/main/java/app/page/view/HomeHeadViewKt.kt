package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import util.HomeCardTextFormatter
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
import app.widget.ModifiedBox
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
import ui.style.FlexStyle
import ui.style.ImageStyle
import ui.style.FlexStyle2
import ui.style.BoxStyle3
import ui.style.TextStyle3
import app.ui.event.ResizeEvent
import app.ui.event.FrameSizeEvent
import app.ui.event.ClickSizeEvent2
import app.widget.ModifiedLayer

/**
 * Builds the home header as one row: a left column that holds the address, the phone status lines
 * and the banner, and a right column of setting buttons. Every callback is a suspend lambda that
 * goes straight into the click events below. Address taps are mapped here to HomeItem.ADDRESS, so
 * the child composables never see HomeItem for that path.
 */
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
    // The outer row pads 16 on each side and puts a gap of 8 between the left column and Settings.
    // It aligns both children to the top, so a tall address does not push the setting icons down.
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding(right = "16", left = "16"),
            gap = "8",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Top,
        ),
    ) {
        // weight(1f) makes the left column take all the width the Settings column leaves. The
        // Settings items are 44 wide, so on a 360-wide row the column gets 360 - 32 - 8 - 44 =
        // 276.
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                gap = "8",
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Left,
            ),
            modifier = ModifiedBox(Modifier.weight(1f)),
        ) {
            // Address and Phone sit in their own tighter column with a gap of 4. The banner below
            // is spaced 8 from this block by the outer column's gap.
            BindColumn(style = FlexStyle(gap = "4", alignItems = HorizontalAlignment.Left)) {
                // The trailing lambda ignores the address state and only forwards the fixed
                // ADDRESS item to onHomeItemClick.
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
 * True for exactly three banner types. Banner uses it with the GONE check to split every type
 * between its two rows.
 */
private fun isLocationPermissionState(type: BannerType2) = type == BannerType2.LOCATION_PERMISSION_DISABLE || type == BannerType2.ACTIVITY_RECOGNITION_DISABLE ||
        type == BannerType2.LOCATION_STABLE

/**
 * Both banner rows are always composed and only their visible flags change. For GONE neither row
 * shows. For the three location and permission types only the dark row shows, and for any other
 * type only the light one. Both rows pass the current state.banner.type to onBannerClick, so the
 * caller decides the action from the type alone.
 */
@Composable
private fun Banner(state: BannerState, onBannerClick: suspend (BannerType2) -> Unit) {
    BindColumn(style = FlexStyle(gap = "4", alignItems = HorizontalAlignment.Left)) {
        // Dark banner for location permission states, light banner for all other visible states
        BindRow(
            style = FlexStyle2(
                padding = BindPadding.all("8"),
                backgroundColor = "global_color_black_100",
                radius = BindRadius.all("9999"),
                visible = state.banner.type != BannerType2.GONE && isLocationPermissionState(state.banner.type),
                gap = "8",
            ),
            event = ResizeEvent({ onBannerClick(state.banner.type) }, BindUIClickFeedback.VIBRATE_AND_PRESS),
            content = {
                BindRow {
                    // The dark banner uses a 16x16 icon, larger than the light banner's 12x12.
                    BindImage(path = state.banner.icon, style = ImageStyle(width = "16", height = "16"))
                    // Title and subtitle share a center-aligned inner row so that text of
                    // different weights lines up on one baseline band.
                    BindRow(
                        style = FlexStyle2(
                            gap = "4",
                            alignItems = AlignItems.Center,
                        )
                    ) {
                        // The title is bold white, so it reads against the black_100 background of
                        // this row.
                        BindText(
                            text = state.banner.title,
                            style = TextStyle3(
                                fontSize = "12",
                                fontWeight = FontWeight.Bold,
                                textColor = "global_color_white_100",
                            )
                        )
                        // The subtitle takes its color from the state, so each banner type can
                        // tint it differently.
                        BindText(
                            text = state.banner.subtitle,
                            style = TextStyle3(
                                fontSize = "12",
                                textColor = state.banner.subtitleColor,
                            )
                        )
                    }
                }
                BindRow(
                    style = FlexStyle2(
                        width = "36",
                        padding = BindPadding.all("2"),
                        backgroundColor = "global_grey_80",
                        radius = BindRadius.all("9999"),
                        alignItems = AlignItems.Center,
                    )
                ) {
                }
            }
        )
        // The light banner is the fallback for every non-GONE type that isLocationPermissionState
        // rejects, for example any new BannerType2 value added later.
        BindRow(
            style = FlexStyle2(
                padding = BindPadding.all("8"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("9999"),
                visible = state.banner.type != BannerType2.GONE && !isLocationPermissionState(state.banner.type),
                gap = "8",
            ),
            event = ResizeEvent({ onBannerClick(state.banner.type) }, BindUIClickFeedback.VIBRATE_AND_PRESS),
            content = {
                BindRow {
                    // The icon path comes from the same banner state as the dark row, so one state
                    // object drives whichever row is visible.
                    BindImage(
                        path = state.banner.icon,
                        style = ImageStyle(width = "12", height = "12"),
                    )
                    // The title here is colored with state.banner.subtitleColor. It has asymmetric
                    // padding (left 2, right 4) that separates it from the icon and from the
                    // trailing detail arrow.
                    BindText(
                        text = state.banner.title,
                        style = TextStyle3(
                            textColor = state.banner.subtitleColor,
                            padding = BindPadding(right = "4", left = "2"),
                            fontSize = "12",
                        ),
                    )
                }
                BindImage("global_icon_detail", style = ImageStyle(width = "8", height = "14"))
            }
        )
    }
}

/**
 * Shows the current address as large tappable text. Tapping it calls onTransformAddress with
 * vibrate and press feedback.
 */
@Composable
private fun Address(
    state: AlertTipsState,
    locationModel: CameraState,
    onTransformAddress: suspend () -> Unit,
) {
    // HomeCardTextFormatter.pickAddressText receives both the alert-tips street and the
    // camera-state address and returns the string shown. The text is capped at three lines with an
    // ellipsis, so a long address cannot grow the header without limit.
    BindText(
        text = HomeCardTextFormatter.pickAddressText(state.address.street, locationModel.address),
        style = TextStyle3(
            fontSize = "32",
            fontWeight = FontWeight.Bold,
            textColor = "global_color_black_100",
            lineLimit = 3,
            showEllipsis = true,
            textDecoration = TextDecoration.Underline,
        ),
        event = ClickSizeEvent2(onTransformAddress, BindUIClickFeedback.VIBRATE_AND_PRESS)
    )
}

/**
 * Renders three status lines, each an icon followed by 12-size black text. The first two lines
 * size to their content, and the last stretches to the full width.
 */
@Composable
private fun Phone(
    state: InputFormState,
) {
    BindRow(style = FlexStyle2(
        width = "fill-container",
        gap = "8",
        justifyContent = JustifyContent.Left,
    )) {
        BindRow(style = FlexStyle2(
            gap = "2",
            alignItems = AlignItems.Center,
        )) {
            // state.title is passed as an image path. Only the height is fixed at 12, so the width
            // follows the image's own aspect ratio.
            BindImage(path = state.title, style = ImageStyle(height = "12"))
            BindText(
                text = state.subtitle,
                style = TextStyle3(
                    fontSize = "12",
                    textColor = "global_color_black_100",
                )
            )
        }
        // The second line pairs a battery glyph with hintText. The glyph draws from batteryLevel
        // and isCharging in state.settings.
        BindRow(style = FlexStyle2(
            gap = "2",
        )) {
            // GlobalBatteryIcon takes the level and charging flag directly, so those two fields
            // must stay in sync with what the icon expects.
            GlobalBatteryIcon(state.settings.batteryLevel, state.settings.isCharging)
            BindText(
                text = state.hintText,
                style = TextStyle3(
                    fontSize = "12",
                    textColor = "global_color_black_100",
                )
            )
        }
        // The last line fills the width with centered items, so its text can be weighted against
        // the remaining space.
        BindRow(style = FlexStyle2(
            width = "fill-container",
            gap = "2",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center,
        )) {
            // state.inputText is used as an image path at height 12, like state.title above.
            BindImage(path = state.inputText, style = ImageStyle(height = "12"))
            // weight(1f) plus lineLimit 1 and the ellipsis make errorMessage take only the width
            // left after the icon and truncate there, instead of wrapping or overflowing the row.
            BindText(
                text = state.errorMessage,
                style = TextStyle3(
                    fontSize = "12",
                    textColor = "global_color_black_100",
                    lineLimit = 1,
                    showEllipsis = true,
                ),
                layer = ModifiedLayer(Modifier.weight(1f)),
            )
        }
    }
}

/**
 * Stacks four fixed setting buttons top to bottom. Each sends its own HomeItem to onHomeItemClick.
 */
@Composable
private fun Settings(
    toggleState: ToggleState,
    badgeState: HomeBadgeState,
    onHomeItemClick: suspend (HomeItem) -> Unit,
) {
    // Items are centered horizontally in a column with a gap of 8. Since each is 44 wide, the
    // column is 44 wide as well.
    BindColumn(style = FlexStyle(gap = "8", justifyContent = VerticalAlignment.Top, alignItems = HorizontalAlignment.Center)) {
        // The icon switches on shareEnabled, but the click always sends FEEDBACK. This is also the
        // only item with showTip set, so the inbox tip badge appears only here.
        SettingItem(badgeState, icon = if (toggleState.shareEnabled) "home_settings_feedback" else "home_settings_premium", showTip = true, showCount = false) {
            onHomeItemClick(HomeItem.FEEDBACK)
        }
        SettingItem(badgeState, icon = "home_settings_activityalerts", showTip = false, showCount = false) {
            onHomeItemClick(HomeItem.SMALL_REPORT)
        }
        SettingItem(badgeState, icon = "home_settings_safewatch", showTip = false, showCount = false) {
            onHomeItemClick(HomeItem.SAFE_WATCH)
        }
        // This is the only item with showCount set, so the profile count dot appears only on the
        // preference button.
        SettingItem(badgeState, icon = "home_settings_preference", showTip = false, showCount = true) {
            onHomeItemClick(HomeItem.PERSONAL)
        }
    }
}

/**
 * Draws one 44x44 icon button with overlays for an optional tip and a count dot. Both overlays
 * read the same badgeState, and showTip and showCount pick which one each item may display.
 */
@Composable
private fun SettingItem(
    badgeState: HomeBadgeState,
    icon: String,
    showTip: Boolean,
    showCount: Boolean,
    onClick: suspend () -> Unit,
) {
    // StackAlign.TopEnd pins every overlay child to the top-end corner of the 44x44 icon. Clicks
    // use VIBRATE feedback only, not the press effect used by the address and banners.
    BindStack(
        style = BoxStyle3(width = "44", height = "44", stackAlign = StackAlign.TopEnd),
        event = FrameSizeEvent(onClick, BindUIClickFeedback.VIBRATE),
    ) {
        BindImage(path = icon, style = ImageStyle(width = "44", height = "44"))
        // The tip row is as wide as the stack, so a long tip stays within the button's 44 width.
        BindRow(style = FlexStyle2(width = "44")) {
            // A missing inboxBadge or tip falls back to empty text, global_gold background and
            // black text. The badge is visible only when showTip is set and
            // StringBridge.isEmptyText does not report the tip text as empty.
            BindText(
                text = badgeState.inboxBadge?.tip?.text ?: "",
                style = TextStyle3(
                    padding = BindPadding("2", "4", "2", "4"),
                    backgroundColor = badgeState.inboxBadge?.tip?.backgroundColor ?: "global_gold",
                    borderColor = "global_color_black_100",
                    borderWidth = "1",
                    radius = BindRadius.all("9999"),
                    visible = showTip && !StringBridge.isEmptyText(badgeState.inboxBadge?.tip?.text),
                    fontSize = "8",
                    textColor = badgeState.inboxBadge?.tip?.textColor ?: "global_color_black_100",
                ),
            )
        }
        // Count dot shows only when showCount is set and profileBadge (the preference entry) holds a count above zero; a
        // null profileBadge or null count reads as 0 and hides it, so 0 and negatives never show. It
        // is an empty 20x20 row placed in the top-end corner of the stack.
        BindRow(
            style = FlexStyle2(
                width = "20",
                height = "20",
                visible = showCount && (badgeState.profileBadge?.count ?: 0) > 0,
            ),
        ) {
        }
    }
}
