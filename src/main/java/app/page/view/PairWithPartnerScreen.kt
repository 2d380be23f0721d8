/*
 * Builds a scrollable pairing card from a TextInputState: a background image, a profile block with
 * a tappable bind-code chip, and a QR code with a localized prompt. PairWithPartnerContentView is
 * the entry point; it nests Profile and QRCode inside one stack and reports that stack's window
 * bounds through onBoundsChanged to onCardLoad. Profile passes the hint through formatBindCode
 * before showing it. No state is kept here; every value is read from the model on each
 * composition.
 */
package app.page.view

import android.graphics.Rect
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.home.map.TextInputState
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.ui.event.ResizeEvent
import app.widget.BlurredMapItem
import app.widget.ModifiedGroup
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.StackStyle2
import ui.style.TextStyle3
import ui.style.FontStyle
import ui.style.FontWeight
import ui.style.VerticalAlignment

/**
 * The ColumnScope receiver is required because the scroll view uses Modifier.weight(1f), which
 * only exists in a column, so the screen takes whatever height the parent column leaves over.
 */
@Composable
fun ColumnScope.PairWithPartnerContentView(
    model: TextInputState,
    onCopyBindCode: suspend () -> Unit,
    onCardLoad: (Rect) -> Unit
) {
    BindScrollView(
        style = StackStyle2(
            width = "fill-container",
            verticalJustifyContent = VerticalAlignment.Center
        ),
        modifier = ModifiedGroup(Modifier.weight(1f))
    ) {
        BindColumn(
            style = FlexStyle(width = "fill-container")
        ) {
            BindStack(
                frame = BlurredMapItem(Modifier.onBoundsChanged(onCardLoad))
            ) {
                BindImage(
                    path = "pairwithpartner_namecard",
                    style = ImageStyle("313", "427", radius = BindRadius.all("32"))
                )
                BindColumn(style = FlexStyle(gap = "16")) {
                    Profile(model, onCopyBindCode)
                    QRCode(model)
                }
            }
        }
    }
}

@Composable
private fun Profile(model: TextInputState, onCopyBindCode: suspend () -> Unit) {
    // The subtitle is shown as text, while title is passed to BindImage as an image path.
    BindColumn(style = FlexStyle(gap = "2")) {
        BindImage(
            model.title,
            style = ImageStyle("80", "80", radius = BindRadius.all("32"))
        )
        BindText(
            model.subtitle,
            style = TextStyle3(fontSize = "24", fontWeight = FontWeight.Bold)
        )
        // The whole row, both the formatted code and the copy icon, is the tap target that
        // launches the suspend onCopyBindCode callback.
        BindRow(
            style = FlexStyle2(
                padding = BindPadding("2", "8", "2", "8"),
                backgroundColor = "global_color_black_20",
                radius = BindRadius.all("8"),
                gap = "4"
            ),
            event = ResizeEvent(
                onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS,
                onClick = onCopyBindCode
            )
        ) {
            // The raw hint is never shown directly; it is first placed into the localized
            // template.
            BindText(
                formatBindCode(model.hint),
                style = TextStyle3(
                    fontSize = "14",
                    fontWeight = FontWeight.Bold,
                    textColor = "global_color_white_100"
                )
            )
            BindImage(
                path = "pairwithpartner_copybutton",
                style = ImageStyle("14", "14")
            )
        }
    }
}

@Composable
private fun QRCode(model: TextInputState) {
    BindColumn(style = FlexStyle(gap = "4")) {
        // The QR code image is taken from model.errorText, and the avatar and bind code come
        // from title and hint in the same way.
        BindImage(
            model.errorText,
            style = ImageStyle("160", "160", radius = BindRadius.all("16"))
        )
        // Only this prompt is localized here; the image content still comes from the model.
        BindText(
            text = DeviceInfoFacade.localize("PairWithPartner_ScanQRCodeToPairMe"),
            style = TextStyle3(
                fontSize = "12",
                fontStyle = FontStyle.Italic,
                textColor = "global_color_black_50"
            )
        )
    }
}

// Fills the bind code into the localized "pairWithPartner_bindcode" template.
private fun formatBindCode(bindCode: String): String {
    val text = DeviceInfoFacade.localize("pairWithPartner_bindcode")
    // The map key BIND_CODE_NUMBER must match the placeholder name used in the localized string,
    // and the bind code is inserted as given, with no validation or formatting.
    return StringBridge.renderTemplate(text, mapOf("BIND_CODE_NUMBER" to bindCode))
}

// Reports the element's on-screen bounds as an android.graphics.Rect whenever it is positioned.
private fun Modifier.onBoundsChanged(onChange: (Rect) -> Unit): Modifier {
    return onGloballyPositioned { coords ->
        coords.boundsInWindow().also {
            // Window bounds are floats and toInt truncates toward zero, so a left of 12.7 and a
            // right of 300.9 become 12 and 300.
            onChange(Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()))
        }
    }
}
