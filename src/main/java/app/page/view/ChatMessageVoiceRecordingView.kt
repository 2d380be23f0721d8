package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import ui.style.AnimationMode
import app.home.map.CallStatusState
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindLottie
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedVisibility
import enums.CallMode
import ui.style.AnimationStyle
import ui.style.FlexStyle
import ui.style.ImageStyle
import ui.style.TextStyle3

@Composable
fun ChatMessageVoiceRecordingView(
    model: CallStatusState
) {
    // The whole overlay fades in and out over 300 ms as active changes; nothing inside is
    // composed while it is hidden.
    BindAnimatedVisibility(
        model.active,
        durationMillis = 300,
        mode = AnimationMode.FADE,
        slideSize = null,
    ) {
        BindColumn(
            style = FlexStyle(
                padding = BindPadding.all("32"),
                backgroundColor = "global_color_black_80",
                radius = BindRadius.all("16"),
                gap = "16",
            ),
        ) {
            BindStack {
                // The cancel icon is shown only while the mode is CANCEL.
                val cancelActive = model.mode == CallMode.CANCEL
                BindImage(
                    "chatmessage_voicemessage_cancelrecording",
                    style = ImageStyle(
                        width = "36", height = "36",
                        visible = cancelActive,
                    ),
                )

                // The waveform animation is shown only while the mode is RECORDING; both elements
                // share one 36 by 36 stack slot, so at most one of them is drawn.
                val isShowingDetail = model.mode == CallMode.RECORDING
                BindLottie(
                    source = "voice_recording_waveform",
                    style = AnimationStyle(
                        width = "36", height = "36",
                        visible = isShowingDetail,
                    )
                )
            }
            // The hint text is shown in every mode while the overlay is visible.
            BindText(
                text = DeviceInfoFacade.localize("chatMessage_voiceMessage_SlideUpToCancel"),
                style = TextStyle3(
                    fontSize = "16",
                    textColor = "global_color_white_100",
                ),
            )
        }
    }
}
