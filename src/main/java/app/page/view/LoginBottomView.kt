/*
 * Builds the lower part of a login page from a LoginState: a large primary login button, an
 * agreement row with a round consent indicator and two tappable policy links, and a row of small
 * secondary login buttons. LoginBottomView only passes model fields and callbacks down to the
 * private composables and keeps no state of its own, so the consent mark and the button list
 * change only when the caller supplies a new LoginState. The primary button and every secondary
 * button report their ActionType through the same onLoginActionClick callback, so the caller must
 * branch on that value. All agreement wording comes from DeviceInfoFacade.localize keys.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.facade.DeviceInfoFacade
import app.home.map.LoginActionModel
import app.home.map.LoginState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindWrapRow
import app.ui.common.GlobalButtonLarge
import app.ui.event.ClickSizeEvent2
import app.ui.event.FrameSizeEvent
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.TextDecoration
import enums.ActionType
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.FlexStyle3
import ui.style.ImageStyle
import ui.style.TextStyle3

/**
 * The suspend callbacks are only handed on to child click events; nothing here invokes them
 * directly.
 */
@Composable
fun LoginBottomView(
    model: LoginState,
    onAgreementToggle: suspend () -> Unit,
    onServiceTermsClick: suspend () -> Unit,
    onPrivacyPolicyClick: suspend () -> Unit,
    onLoginActionClick: suspend (ActionType) -> Unit
) =
    BindColumn(
        FlexStyle(
            width = "fill-container",
            alignItems = HorizontalAlignment.Center,
            padding = BindPadding("16", "24", "16", "24"),
        )
    ) {
        // Icon, text and the action type sent on tap all come from the same model.loginAction, so
        // the label and the action reported to the caller stay paired.
        GlobalButtonLarge(
            imageUrl = model.loginAction.icon,
            text = model.loginAction.text,
            backgroundColor = "global_color_black_100",
            textColor = "global_color_white_100",
            onClick = { onLoginActionClick(model.loginAction.actionType) })

        // Only the two link labels are localized here; the connecting phrases are looked up inside
        // AgreementSection.
        AgreementSection(
            agreed = model.agreed,
            service = DeviceInfoFacade.localize("global_compliance_TermsOfService"),
            privacy = DeviceInfoFacade.localize("global_compliance_PrivacyPolicy"),
            onAgreementToggle = onAgreementToggle,
            onServiceTermsClick = onServiceTermsClick,
            onPrivacyPolicyClick = onPrivacyPolicyClick,
        )

        // hasActions is derived from the same list, so an empty actionList hides the whole row
        // through its visible flag, not by leaving it out of composition.
        SecondaryLoginSection(
            hasActions = model.actionList.isNotEmpty(),
            actions = model.actionList,
            onLoginActionClick = onLoginActionClick
        )
    }

@Composable
private fun AgreementSection(
    agreed: Boolean,
    service: String,
    privacy: String,
    onAgreementToggle: suspend () -> Unit,
    onServiceTermsClick: suspend () -> Unit,
    onPrivacyPolicyClick: suspend () -> Unit
) =
    BindRow(
        FlexStyle2(
            width = "fill-container",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center,
            padding = BindPadding.all("16"),
        )
    ) {
        AgreementToggleButton(
            agreed = agreed,
            onClick = onAgreementToggle
        )

        BindWrapRow(
            FlexStyle3(width = "fill-container")
        ) {
            // The four pieces are emitted in reading order (consent phrase, terms link, joining
            // word, privacy link), so reordering these calls changes the sentence.
            AgreementText(DeviceInfoFacade.localize("Login_TermsConsent"))
            AgreementLink(service, onServiceTermsClick)
            AgreementText(DeviceInfoFacade.localize("Login_And"))
            AgreementLink(privacy, onPrivacyPolicyClick)
        }
    }

/**
 * The 20 by 20 tap box wraps a 12 by 12 indicator, so taps just outside the visible mark still
 * toggle. Tapping does not flip agreed here; the caller must pass a new value back.
 */
@Composable
private fun AgreementToggleButton(
    agreed: Boolean,
    onClick: suspend () -> Unit
) =
    BindStack(
        BoxStyle3(
            width = "20",
            height = "20",
        ),
        FrameSizeEvent(
            onClick = onClick,
            onClickFeedback = BindUIClickFeedback.VIBRATE
        )
    ) {
        AgreementIndicator(agreed)
    }

/**
 * When agreed is false the background is null and only the 1-wide black border shows; when true
 * the same shape fills black. The 9999 radius is far larger than the 12 size, so the corners are
 * fully rounded.
 */
@Composable
private fun AgreementIndicator(agreed: Boolean) =
    BindStack(
        BoxStyle3(
            width = "12",
            height = "12",
            radius = BindRadius.all("9999"),
            backgroundColor = if (agreed) "global_color_black_100" else null,
            borderColor = "global_color_black_100",
            borderWidth = "1",
        )
    ) {
        // The tick text is always composed, but its visible flag follows agreed, so the white mark
        // appears only on the black fill.
        BindText(
            text = DeviceInfoFacade.localize("Login_Tick"),
            style = TextStyle3(
                visible = agreed,
                fontSize = "8",
                textColor = "global_color_white_100",
                fontWeight = FontWeight.Bold,
            )
        )
    }

/**
 * Links reuse the 12-size grey text of AgreementText and add an underline, 2 padding and a click
 * event with vibration feedback.
 */
@Composable
private fun AgreementLink(
    text: String,
    onClick: suspend () -> Unit
) =
    BindText(
        text = text,
        style = TextStyle3(
            fontSize = "12",
            textColor = "global_grey_50",
            padding = BindPadding.all("2"),
            textDecoration = TextDecoration.Underline,
        ),
        event = ClickSizeEvent2(
            onClick = onClick,
            onClickFeedback = BindUIClickFeedback.VIBRATE
        )
    )

@Composable
private fun AgreementText(text: String) =
    BindText(
        text = text,
        style = TextStyle3(
            fontSize = "12",
            textColor = "global_grey_50"
        )
    )

/**
 * Buttons are centred and spaced 36 apart; the row renders nothing visible when hasActions is
 * false, even though the forEach still runs over an empty list.
 */
@Composable
private fun SecondaryLoginSection(
    hasActions: Boolean,
    actions: List<LoginActionModel>,
    onLoginActionClick: suspend (ActionType) -> Unit
) =
    BindRow(
        FlexStyle2(
            width = "fill-container",
            padding = BindPadding.all("24"),
            visible = hasActions,
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center,
            gap = "36",
        )
    ) {
        // Each button carries its own item's action type into the shared click handler. The item's
        // icon string is the button's image URL.
        actions.forEach { item ->
            SecondaryLoginButton(
                actionType = item.actionType,
                icon = item.icon,
                onClick = { onLoginActionClick(item.actionType) },
            )
        }
    }


@Composable
private fun SecondaryLoginButton(
    actionType: ActionType,
    icon: String,
    onClick: suspend () -> Unit
) =
    BindStack(
        BoxStyle3(
            width = "44",
            height = "44",
            radius = BindRadius.all("16"),
            backgroundColor = "global_grey_97",
        ),
        FrameSizeEvent(
            onClick = onClick,
            onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS
        )
    ) {
        // An empty icon string hides only the image; the 44 by 44 box and its click event remain,
        // so the button can still fire its action.
        BindImage(
            path = icon,
            style = ImageStyle(
                width = getIconWidth(actionType),
                height = getIconHeight(actionType),
                visible = icon.isNotEmpty(),
            )
        )
    }

/**
 * Height resolves to "24" for every action type, WECHAT included.
 */
private fun getIconHeight(actionType: ActionType) = if (actionType == ActionType.WECHAT) "24" else "24"
/**
 * Only SMS is widened, so an SMS icon is sized 32 by 24 and any other icon 24 by 24.
 */
private fun getIconWidth(actionType: ActionType) = if (actionType == ActionType.SMS) "32" else "24"
