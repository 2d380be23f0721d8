/*
 * Draws an avatar pin for a map: a frame image stacked at the top, with the avatar drawn over it,
 * cropped and rounded. Each AvatarSize maps to a container, frame, image and radius size, so
 * NORMAL uses 72, 72, 64 and 28.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import app.bind.BindOffset
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.ui.event.ClickResultEvent
import enums.AvatarSize
import ui.style.BoxStyle3
import ui.style.ContentScale
import ui.style.ImageStyle
import ui.style.StackAlign

@Composable
fun GlobalMapProfilePin(
    avatarUrl: String,
    type: AvatarSize,
    placeholder: String = "",
    event: ClickResultEvent = ClickResultEvent()
) {
    // The radius is used only for the avatar's corners, not for the frame.
    val radius = type.radiusOf()

    // With top alignment, the avatar's 4 offset places half of the 8 size difference from the
    // frame above it (72 − 64 or 56 − 48).
    BindStack(BoxStyle3(width = type.containerSize(), stackAlign = StackAlign.Top)) {
        // 头像框
        BindImage(
            "global_avatar_frame",
            style = ImageStyle(width = type.frameSizeOf())
        )

        // 头像
        BindImage(
            path = avatarUrl,
            placeholder = placeholder,
            event = event,
            style = ImageStyle(
                width = type.imageSizeOf(),
                height = type.imageSizeOf(),
                offset = BindOffset(y = "4"),
                scaleMode = ContentScale.CROP,
                radius = BindRadius.all(radius)
            )
        )
    }
}

/**
 * The container matches the frame width for both sizes.
 */
private fun AvatarSize.containerSize(): String = when (this) {
    AvatarSize.NORMAL -> "72"
    AvatarSize.MINI -> "56"
}

private fun AvatarSize.frameSizeOf(): String = when (this) {
    AvatarSize.NORMAL -> "72"
    AvatarSize.MINI -> "56"
}

private fun AvatarSize.imageSizeOf(): String = when (this) {
    AvatarSize.NORMAL -> "64"
    AvatarSize.MINI -> "48"
}

/**
 * The radius is under half the image size (28 of 64, 22 of 48), so the avatar is a rounded square
 * rather than a circle.
 */
private fun AvatarSize.radiusOf(): String = when (this) {
    AvatarSize.NORMAL -> "28"
    AvatarSize.MINI -> "22"
}
