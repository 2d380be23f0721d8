/*
 * Builds the map marker for one user profile as a stack of layers, each placed relative to a
 * central dot in a single relative-layout box. HomeMapProfileMarkerView reads a HomeMapMarkerModel
 * and composes the layers in a fixed order, while zIndex values decide which draws on top. When
 * visible is true, the root box takes the small marker size and the conditional layers (big
 * bubble, floating animation, mobility effect, phone pickup, mini bubble) return early. Most
 * layers anchor to the id "Dot", so DotLayer must keep that id for the others to be positioned.
 */
package app.page.view

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import app.amap.MarkerRefresher
import app.amap.overlay2.AmapMarkerTapTarget
import app.bind.BindPadding
import app.bind.BindRadius
import app.bridge2.DebugReportBridge
import app.bridge2.FileBridge
import app.home.map.HomeMapMarkerAlertTipsModel
import app.home.map.HomeMapPhonePickupModel
import app.home.map.HomeMapRealTimeMobilityModel
import app.home.map.HomeMapMarkerModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindLottie
import app.renratec.bind.page.foundation.ui.paster.BindRelative
import app.renratec.bind.page.foundation.ui.paster.BindRelativeItem
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindStrokeText
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.common.GlobalMapProfilePin
import app.ui.event.ClickResultEvent
import ui.style.AlignItems
import enums.AvatarSize
import enums.DotColor
import enums.PhonePickupPlayback
import app.bind.BindShadow
import ui.style.FontWeight
import ui.style.HorizontalAlign
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.TextAlign
import ui.style.VerticalAlign
import ui.style.VerticalAlignment
import app.widget.BlurredMapItem
import ui.style.BoxStyle2
import ui.style.AnimationStyle
import ui.style.ImageStyle
import ui.style.PositionStyle
import ui.style.TextStyle2
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.BoxStyle3
import ui.style.TextStyle3

/**
 * Evaluates to 72 + 16 / 2 + 12 + 12 = 104f, and Float.toString gives "104.0", so style fields
 * that receive it get a decimal string rather than "104".
 */
internal val defaultWidth = ("72".toFloat() + "16".toFloat() / 2f + "12".toFloat() + "12".toFloat()).toString()

/**
 * Self-marker box size in layout units, 96 by 180, kept small enough to hold the pin, dot and
 * nickname.
 */
private val selfMarkerWidth = "96"

private val selfMarkerHeight = "180"

/**
 * Size for the other-marker box, 300 by 450. RealTimeMobilityLayer reuses these values for its
 * stack, so changing them also resizes that effect area.
 */
private val otherMarkerWidth = "300"

private val otherMarkerHeight = "450"

/**
 * Picks the self or other size pair. Shadow is set to null explicitly so the root box draws none.
 */
private fun markerStyle(isSelfMarker: Boolean): BoxStyle2 =
    BoxStyle2(
        width = if (isSelfMarker) selfMarkerWidth else otherMarkerWidth,
        height = if (isSelfMarker) selfMarkerHeight else otherMarkerHeight,
        shadow = null,
    )

// Logs the avatar load result and asks the marker to redraw.
private fun createMarkerCallbacks(
    marker: HomeMapMarkerModel,
    refresher: MarkerRefresher?,
): ClickResultEvent {
    // Without a refresher, the returned default event has no handlers, so load results are neither
    // logged nor followed by a redraw.
    if (refresher == null) return ClickResultEvent()
    // Both handlers log the marker id, whether FileBridge reports a file for that id, and the
    // nickname, then call refresh. A redraw happens on failure as well as success, so the marker
    // updates whatever the avatar outcome.
    return ClickResultEvent(
        onSuccess = {
            DebugReportBridge.writeLog(
                "首页大头针", "头像加载", "Marker创建成功 ${marker.markerId}--- 文件是否存在 ${FileBridge.exists(marker.markerId)} -- ${marker.profile.nickname}"
            )
            refresher.refresh()
        },
        onError = {
            DebugReportBridge.writeLog(
                "首页大头针", "头像加载", "Marker创建失败 ${marker.markerId}--- 文件是否存在 ${FileBridge.exists(marker.markerId)}-- ${marker.profile.nickname}"
            )
            refresher.refresh()
        }
    )
}

/**
 * Entry point for one marker. The calls below run in declaration order, but draw order comes from
 * each item's zIndex: mobility 1, shadow 2, dot 3, pin and floating animation 9, bubbles and
 * nickname 10, phone pickup 11, click layer 12. The visible flag sets the root size and also
 * suppresses the optional layers. The success callback becomes the tap handler of the top click
 * layer, and error goes to the big bubble's button.
 */
@Composable
fun HomeMapProfileMarkerView(
    model: HomeMapMarkerModel,
    visible: Boolean,
    refresher: MarkerRefresher?,
    error: (suspend () -> Unit)?,
    success: (suspend () -> Unit)?
) {
    BindRelative(
        style = markerStyle(visible)
    ) {
        BigBubbleLayer(model, visible, error)
        FloatingAnimationLayer(model, visible)
        RealTimeMobilityLayer(model, visible)
        ShadowLayer()
        DotLayer(model.profile.dotFillColor)
        // The null here means ProfilePin skips its own AmapMarkerTapTarget wrapper, so the only
        // pin-area tap handling comes from ProfilePinNicknameClickLayer.
        ProfilePinLayer(model, visible, refresher, null)
        PhonePickupLayer(model, visible)
        NicknameLayer(model)
        // Drawn after the other layers with the highest zIndex, so its transparent square receives
        // taps above the pin.
        ProfilePinNicknameClickLayer(success)
        MiniBubbleLayer(model, visible)
    }
}

@Composable
private fun ProfilePinAnimationContent(
    content: @Composable () -> Unit
) {
    // One infinite transition drives both scales, so the horizontal and vertical values stay in
    // phase.
    val scale = rememberInfiniteTransition(label = "HomeMapProfilePinScale")
    // Oscillates between 1 and 0.97 over 500 ms, then reverses, so a full squeeze-and-release
    // cycle takes 1000 ms.
    val horizontalScale = scale.animateFloat(
        initialValue = 1f,
        targetValue = 0.97f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500),
            repeatMode = RepeatMode.Reverse
        ),
        label = "HomeMapProfilePinScale"
    )
    // Runs opposite to the horizontal scale, growing to 1.05 while the width shrinks to 0.97,
    // which gives a squash-and-stretch pulse.
    val verticalScale = scale.animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500),
            repeatMode = RepeatMode.Reverse
        ),
        label = "HomeMapProfilePinScale"
    )
    BindStack(
        style = BoxStyle3(
            stackAlign = StackAlign.Bottom,
        ),
        frame = BlurredMapItem(modifier = Modifier.graphicsLayer {
                scaleX = horizontalScale.value
                scaleY = verticalScale.value
                // Origin (0.5, 1) is the bottom center, so the scaling keeps the pin's base fixed
                // on the dot and only the top and sides move.
                transformOrigin = TransformOrigin(0.5f, 1f)
            }),
        content = {
            content()
        }
    )
}

@Composable
private fun HomeMapProfilePinContent(marker: HomeMapMarkerModel, onMarkerClick: ClickResultEvent) {
    GlobalMapProfilePin(
        avatarUrl = marker.profile.avatarUrl,
        type = AvatarSize.NORMAL,
        placeholder = marker.profile.avatarPlaceholder,
        event = onMarkerClick
    )
}

@Composable
private fun ProfilePinContent(marker: HomeMapMarkerModel, visible: Boolean, onMarkerClick: ClickResultEvent) {
    // The pin pulses only when visible is false and the real-time mobility effect is off. In both
    // other cases it is drawn static, so it does not pulse on top of the mobility effect.
    if (visible) {
        HomeMapProfilePinContent(marker, onMarkerClick)
    } else if (marker.realTimeMobility.showEffect) {
        HomeMapProfilePinContent(marker, onMarkerClick)
    } else {
        ProfilePinAnimationContent {
            HomeMapProfilePinContent(marker, onMarkerClick)
        }
    }
}

@Composable
private fun RealTimeMobilityContent(mobility: HomeMapRealTimeMobilityModel) {
}

@Composable
private fun ShadowLayer() {
    // Centered on the dot with zIndex 2, one level below the dot, so the dot draws over its
    // shadow.
    BindRelativeItem(
        style = PositionStyle(
            id = "Shadow",
            anchorId = "Dot",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Center,
            zIndex = "2"
        )
    ) {
        Shadow()
    }
}

@Composable
internal fun Shadow() {
    // Draws a 96 by 32 image. This matches the self-marker width, so the shadow spans the small
    // box.
    BindImage(
        path = "homw_map_profileshadow",
        style = ImageStyle(
            width = "96",
            height = "32",
            shadow = null
        )
    )
}

@Composable
private fun Dot(dot: DotColor) {
    // The color key is built from the enum constant's name: a constant named X gives the key
    // "home_map_x". Renaming a DotColor constant therefore needs a matching resource key. A radius
    // of 9999 on a 16 by 16 box rounds it to a circle, with a 3-unit white border.
    BindColumn(
        style = FlexStyle(
            width = "16",
            height = "16",
            backgroundColor = "home_map_" + dot.name.lowercase(),
            borderColor = "global_color_white_100",
            borderWidth = "3",
            radius = BindRadius.all("9999")
        )
    ) {
    }
}

@Composable
private fun DotLayer(dot: DotColor) {
    // The layout item that every other anchored layer refers to by the id "Dot". It has no
    // anchorId, so it is placed against the parent box itself.
    BindRelativeItem(
        style = PositionStyle(
            id = "Dot",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Center,
            zIndex = "3"
        )
    ) {
        Dot(dot)
    }
}

@Composable
private fun BigBubble(alertTips: HomeMapMarkerAlertTipsModel, onClick: (suspend () -> Unit)?) {
    // Stacks the rounded card above the small pointer image, with both centered horizontally, so
    // the pointer sits under the card's middle.
    BindColumn(
        style = FlexStyle(
            shadow = null,
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
        ),
    ) {
        // Fixed 200-unit width with 4-unit gaps between the title row and the button.
        BindColumn(
            style = FlexStyle(
                width = "200",
                padding = BindPadding("12", "8", "12", "8"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("20"),
                shadow = null,
                gap = "4",
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Center
            )
        ) {
            BigBubbleContent(alertTips, onClick)
        }
        BindImage(
            path = "global_map_markerpointarrow",
            style = ImageStyle(
                width = "16",
                height = "8",
                shadow = null
            )
        )
    }
}

@Composable
private fun BigBubbleTitle(alertTips: HomeMapMarkerAlertTipsModel) {
    BindRow(
        style = FlexStyle2(
            shadow = null,
            gap = "2",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center
        )
    ) {
        BindImage(
            path = alertTips.icon,
            style = ImageStyle(
                width = "14",
                height = "14",
                shadow = null
            )
        )
        // lineLimit 1 keeps a long title to a single line, so the card's height stays predictable
        // for the fixed -144 offset in BigBubbleLayer.
        BindText(
            style = TextStyle3(
                fontSize = "12",
                fontWeight = FontWeight.Bold,
                textColor = "global_color_black_100",
                lineLimit = 1,
                textAlign = TextAlign.Center
            ),
            text = alertTips.title
        )
    }
}

@Composable
private fun BigBubbleContent(alertTips: HomeMapMarkerAlertTipsModel, onClick: (suspend () -> Unit)?) {
    BigBubbleTitle(alertTips)
    // With no click handler, the button is drawn without a tap target, so taps on it do nothing.
    if (onClick == null) {
        BigBubbleButton(alertTips)
    } else {
        AmapMarkerTapTarget(onTap = onClick) {
            BigBubbleButton(alertTips)
        }
    }
}

@Composable
private fun BigBubbleButton(alertTips: HomeMapMarkerAlertTipsModel) {
    // Both button colors come from the model as color keys, and radius 9999 gives pill ends.
    BindText(
        style = TextStyle3(
            padding = BindPadding("4", "16", "4", "16"),
            backgroundColor = alertTips.buttonColor,
            radius = BindRadius.all("9999"),
            fontSize = "12",
            fontWeight = FontWeight.Bold,
            textColor = alertTips.buttonTextColor,
            textAlign = TextAlign.Center
        ),
        text = alertTips.buttonText
    )
}

@Composable
private fun BigBubbleLayer(marker: HomeMapMarkerModel, visible: Boolean, onClick: (suspend () -> Unit)?) {
    // The order of checks matters: visible hides the bubble even when showWindow is true.
    if (visible) return
    val alertTips = marker.alertTips
    if (!alertTips.showWindow) return
    // Centered on the dot and lifted 144 units, which puts the bubble above the pin. zIndex 10
    // draws it over the pin and the floating animation (both 9).
    BindRelativeItem(
        style = PositionStyle(
            id = "BigBubble",
            anchorId = "Dot",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Center,
            offsetY = "-144",
            zIndex = "10"
        )
    ) {
        BigBubble(alertTips, onClick)
    }
}

@Composable
private fun FloatingAnimation(icon: String) {
    // Autoplays and loops at 92 by 92. The emoji from the model is passed as the second positional
    // argument, and the other arguments are fixed.
    BindLottie(
        "live_emoji_stream",
        icon,
        "136",
        "heart",
        style = AnimationStyle(
            width = "92",
            height = "92",
            shadow = null,
            autoPlay = true,
            loop = true,
        )
    )
}

@Composable
private fun FloatingAnimationLayer(marker: HomeMapMarkerModel, visible: Boolean) {
    if (visible) return
    if (!marker.showFloatingAnimation) return
    // Raised 130 units above the dot, 14 units lower than the big bubble. When both are shown, the
    // bubble's higher zIndex draws it on top.
    BindRelativeItem(
        style = PositionStyle(
            id = "FloatingAnimation",
            anchorId = "Dot",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Center,
            offsetY = "-130",
            zIndex = "9"
        )
    ) {
        FloatingAnimation(marker.floatingAnimationEmoji)
    }
}

/**
 * Returns the Lottie progress: 1 (last frame) for SHOW_FINAL_FRAME, 0 otherwise. It only takes
 * effect when HomeMapPinShowsFinalFrame enables progress.
 */
private fun HomeMapPinOnceFinalFrame(playback: PhonePickupPlayback): Float {
    if (playback == PhonePickupPlayback.SHOW_FINAL_FRAME) {
        return 1f
    }
    return 0f
}

/**
 * True only for PLAY_ONCE_FROM_START. Combined with loop = false in PhonePickup, the animation
 * plays through once and stops.
 */
private fun HomeMapPinShouldRunOnce(playback: PhonePickupPlayback): Boolean {
    if (playback == PhonePickupPlayback.PLAY_ONCE_FROM_START) {
        return true
    }
    return false
}

private fun HomeMapPinShowsFinalFrame(playback: PhonePickupPlayback): Boolean =
    playback == PhonePickupPlayback.SHOW_FINAL_FRAME

@Composable
private fun PhonePickup(pickup: HomeMapPhonePickupModel) {
    // The three playback helpers combine as follows: PLAY_ONCE_FROM_START autoplays with progress
    // disabled, and SHOW_FINAL_FRAME stays paused with progress pinned at 1. Any other non-hidden
    // value neither plays nor pins progress.
    BindLottie(
        source = pickup.source,
        style = AnimationStyle(
            width = "38",
            height = "34",
            shadow = null,
            autoPlay = HomeMapPinShouldRunOnce(pickup.playback),
            loop = false,
            progressEnabled = HomeMapPinShowsFinalFrame(pickup.playback),
            progress = HomeMapPinOnceFinalFrame(pickup.playback)
        ),
    )
}

@Composable
private fun PhonePickupLayer(marker: HomeMapMarkerModel, visible: Boolean) {
    if (visible) return
    val pickup = marker.phonePickup
    // An empty source also hides the layer, so a playback value other than HIDDEN alone is not
    // enough to show it.
    if (pickup.playback == PhonePickupPlayback.HIDDEN || pickup.source.isEmpty()) return
    // Offset 36 right and 72 up from the dot puts it beside the pin's upper right. zIndex 11 draws
    // it above the bubbles.
    BindRelativeItem(
        style = PositionStyle(
            id = "PhonePickup",
            anchorId = "Dot",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Center,
            offsetX = "36",
            offsetY = "-72",
            zIndex = "11"
        )
    ) {
        PhonePickup(pickup)
    }
}

@Composable
private fun Nickname(marker: HomeMapMarkerModel) {
    BindColumn(
        style = FlexStyle(
            shadow = null,
            alignItems = HorizontalAlignment.Center
        )
    ) {
        // Black 12-unit bold text with a 2-unit white stroke, drawn with BindStrokeText rather
        // than BindText.
        BindStrokeText(
            style = TextStyle2(
                fontSize = "12",
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                textColor = "global_color_black_100",
                strokeColor = "global_color_white_100",
                strokeWidth = "2"
            ),
            text = marker.profile.nickname
        )
    }
}

@Composable
private fun NicknameLayer(marker: HomeMapMarkerModel) {
    // This item has no anchor alignment, only verticalAlign Bottom and a 12-unit downward offset,
    // so the name sits beneath the dot.
    BindRelativeItem(
        style = PositionStyle(
            id = "Nickname",
            anchorId = "Dot",
            offsetY = "12",
            zIndex = "10",
            verticalAlign = VerticalAlign.Bottom
        )
    ) {
        Nickname(marker)
    }
}

@Composable
private fun MiniBubble(marker: HomeMapMarkerModel) {
    val item = marker.miniBubble
    // Returns inside the layer item, so MiniBubbleLayer still creates a positioned but empty item
    // when showBubble is false.
    if (!item.showBubble) return
    // Only the left side has padding (8), so the text runs to the pill's right edge. The 16-radius
    // shadow is the only shadow in this marker.
    BindRow(
        style = FlexStyle2(
            padding = BindPadding(
                left = "8"
            ),
            backgroundColor = "global_color_white_100",
            radius = BindRadius.all("9999"),
            shadow = BindShadow("global_color_black_20", radius = "16"),
            gap = "4",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center,
        ),
    ) {
        BindImage(
            path = item.icon,
            style = ImageStyle(
                width = "20",
                height = "16",
                shadow = null
            )
        )
        BindRow(
            style = FlexStyle2(
                shadow = null,
                justifyContent = JustifyContent.Left,
                alignItems = AlignItems.Center
            )
        ) {
            MiniBubbleTextContent(item.prefix)
        }
    }
}

@Composable
private fun MiniBubbleLayer(marker: HomeMapMarkerModel, visible: Boolean) {
    if (visible) return
    // Placed 40 units below the dot, and further down than the nickname's 12-unit offset.
    BindRelativeItem(
        style = PositionStyle(
            id = "MiniBubble",
            anchorId = "Dot",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Center,
            offsetY = "40",
            zIndex = "10"
        )
    ) {
        MiniBubble(marker)
    }
}

@Composable
private fun MiniBubbleTextContent(prefix: String) {
    // Text is 8 units on one line, so a long prefix is limited to a single line inside the pill.
    BindText(
        style = TextStyle3(
            fontSize = "8",
            fontWeight = FontWeight.Bold,
            textColor = "global_color_black_100",
            lineLimit = 1,
            textAlign = TextAlign.Center
        ),
        text = prefix
    )
}

@Composable
private fun ProfilePin(
    marker: HomeMapMarkerModel,
    visible: Boolean,
    refresher: MarkerRefresher?,
    onNicknameClick: (suspend () -> Unit)?
) {
    // Held as a lambda so the same column is reused whether or not it is wrapped in a tap target
    // below. The callbacks are rebuilt on each recomposition from the current refresher.
    val pin: @Composable () -> Unit = {
        BindColumn(
            style = FlexStyle(
                shadow = null,
                alignItems = HorizontalAlignment.Center
            )
        ) {
            ProfilePinContent(marker, visible, createMarkerCallbacks(marker, refresher))
        }
    }
    if (onNicknameClick == null) {
        pin()
    } else {
        AmapMarkerTapTarget(onTap = onNicknameClick) {
            pin()
        }
    }
}

@Composable
private fun ProfilePinNicknameClickLayer(onNicknameClick: (suspend () -> Unit)?) {
    if (onNicknameClick == null) return
    // An empty square of defaultWidth ("104.0") on each side, raised 72 units from the dot's top.
    // It exists only to catch taps, and sits at zIndex 12 above every other layer.
    BindRelativeItem(
        style = PositionStyle(
            id = "ProfilePinNicknameClick",
            anchorId = "Dot",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Top,
            offsetY = "-72",
            zIndex = "12",
            verticalAlign = VerticalAlign.Center
        )
    ) {
        AmapMarkerTapTarget(onTap = onNicknameClick) {
            BindColumn(
                style = FlexStyle(
                    width = defaultWidth,
                    height = defaultWidth
                )
            ) {
            }
        }
    }
}

@Composable
private fun ProfilePinLayer(
    marker: HomeMapMarkerModel,
    visible: Boolean,
    refresher: MarkerRefresher?,
    onNicknameClick: (suspend () -> Unit)?
) {
    // Aligned to the dot's bottom while centered vertically on its own box. Its id "ProfilePin" is
    // the anchor that RealTimeMobilityLayer uses, so the id must stay as it is.
    BindRelativeItem(
        style = PositionStyle(
            id = "ProfilePin",
            anchorId = "Dot",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Bottom,
            zIndex = "9",
            verticalAlign = VerticalAlign.Center
        )
    ) {
        ProfilePin(marker, visible, refresher, onNicknameClick)
    }
}

@Composable
private fun RealTimeMobilityLayer(marker: HomeMapMarkerModel, visible: Boolean) {
    if (visible) return
    val effect = marker.realTimeMobility
    if (!effect.showEffect) return
    // The only layer anchored to "ProfilePin" rather than "Dot", so it centers on the avatar.
    // zIndex 1 puts it beneath the shadow, the dot and the pin.
    BindRelativeItem(
        style = PositionStyle(
            id = "RealTimeMobility",
            anchorId = "ProfilePin",
            anchorHorizontalAlign = HorizontalAlign.Center,
            anchorVerticalAlign = VerticalAlign.Center,
            zIndex = "1",
            verticalAlign = VerticalAlign.Center
        )
    ) {
        // Sized with the other-marker dimensions (300 by 450) so the effect can fill the full
        // large box around the pin.
        BindStack(
            style = BoxStyle3(
                width = otherMarkerWidth,
                height = otherMarkerHeight,
                shadow = null
            )
        ) {
            RealTimeMobilityContent(effect)
        }
    }
}
