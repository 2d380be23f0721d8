/*
 * Draws a 14 by 8 battery icon by stacking three layers from the start edge. The first is a frame
 * image. Next is a left-aligned fill bar, inset 2 on every side, whose width and colour follow
 * batteryLevel. Last is a charging image that is visible only when isCharging is true. The two
 * helper functions turn the level into the bar's width string and colour name.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.BoxStyle
import ui.style.ImageStyle
import ui.style.FlexStyle2
import ui.style.BoxStyle3

@Composable
fun GlobalBatteryIcon(
    batteryLevel: Int,
    isCharging: Boolean
) {
    val batteryFrameW = "14"
    val batteryFrameH = "8"
    BindStack(
        style = BoxStyle3(
            width = batteryFrameW,
            height = batteryFrameH,
            stackAlign = StackAlign.Start
        )
    ) {
        BindImage(
            path = "home_phone_batteryframe",
            style = ImageStyle(
                height = batteryFrameH
            )
        )

        BindRow(
            style = FlexStyle2(
                width = batteryFrameW,
                height = batteryFrameH,
                padding = BindPadding.all("2"),
                justifyContent = JustifyContent.Left
            )
        ) {
            BindGeometry(
                style = BoxStyle(
                    width = batteryFillWidth(batteryLevel),
                    height = "fill-container",
                    backgroundColor = batteryFillColor(batteryLevel),
                    radius = BindRadius.all("1")
                )
            )
        }

        BindImage(
            path = "home_phone_batterycharging",
            style = ImageStyle(
                height = batteryFrameH,
                visible = isCharging
            )
        )
    }
}
/**
 * Thresholds are inclusive: 20 gives red, 21 to 50 gives orange, and 51 or more gives green.
 */
fun batteryFillColor(batteryLevel: Int) = when {
    batteryLevel <= 20 -> "global_battery_fill_red"
    batteryLevel <= 50 -> "global_battery_fill_orange"
    else -> "global_battery_fill_green"
}
/**
 * Scales an inner width of 8 by batteryLevel percent, with a floor of 1. So 75 gives "6.0", and 5
 * gives 0.4, which is raised to "1.0". The string keeps the decimal point that Double.toString
 * adds.
 */
fun batteryFillWidth(batteryLevel: Int): String {
    val innerWidth = "8".toDoubleOrNull() ?: 0.0
    val fillWidth = (innerWidth * batteryLevel / 100.0).coerceAtLeast(1.0)
    return fillWidth.toString()
}
