/*
 * Builds the bottom area of a premium purchase page: a full-width purchase button above a
 * compliance block of agreement links. Purchase taps go straight to the caller's callback. Each of
 * the three links passes a fixed AgreementType to onAgreementClick, so one handler serves the
 * user, membership and privacy agreements. Sizes, spacing and colors are given to the Bind style
 * types as strings, such as "fill-container", "16", color keys or hex values.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import ui.style.AlignItems
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.VerticalAlignment
import app.facade.DeviceInfoFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindWrapRow
import app.ui.common.GlobalButtonLarge
import app.ui.event.ClickSizeEvent2
import enums.AgreementType
import ui.style.FlexStyle
import ui.style.FontWeight
import ui.style.FlexStyle3
import ui.style.TextStyle3

/**
 * Stacks its children from the top, centered horizontally, with 16 of padding on every side and a
 * gap of 16 between the button and the compliance block.
 */
@Composable
internal fun PremiumBottomView(
    payBtnTitle: String, // 支付按钮的文案
    onPurchaseClick: suspend () -> Unit, // 购买按钮点击事件
    onAgreementClick: suspend (type: AgreementType) -> Unit, // 用户协议、vip协议、隐私协议 点击事件
    onRestorePurchaseClick: suspend () -> Unit, // 恢复购买点击事件
) {
    BindColumn(
        FlexStyle(
            width = "fill-container",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
            padding = BindPadding.all("16"),
            gap = "16"
        )
    ) {
        // The label comes entirely from payBtnTitle, and both colors are named keys rather than
        // hex values.
        GlobalButtonLarge(
            text = payBtnTitle,
            backgroundColor = "global_color_black_100",
            textColor = "global_color_white_100",
            onClick = onPurchaseClick,
        )
        Compliance(
            onAgreementClick = onAgreementClick
        )
    }
}

/**
 * Two rows stacked with a gap of 4: a lead-in line of plain text, then a row of tappable links,
 * each tied to its own AgreementType.
 */
@Composable
private fun Compliance(
    onAgreementClick: suspend (type: AgreementType) -> Unit, // 用户协议、vip协议、隐私协议 点击事件
){
    BindColumn(
        FlexStyle(
            width = "fill-container",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center,
            gap = "4",
        ),
    ) {
        // The lead-in texts sit centered with a gap of 8 and have no click handlers.
        BindWrapRow(
            FlexStyle3(
                width = "fill-container",
                justifyContent = JustifyContent.Center,
                alignItems = AlignItems.Center,
                gap = "8"
            ),
        ) {
            BindText(
                text = "global_compliance_BeforeAgreement",
                style = TextStyle3(textColor = "#000000", fontSize = "12"),
            )
            BindText(
                text = "global_compliance_AndString",
                style = TextStyle3(textColor = "#000000", fontSize = "12"),
            )
            // The privacy key shows here as bold plain text and appears again below as a tappable
            // link.
            BindText(
                text = "global_compliance_PrivacyPolicy",
                style = TextStyle3(
                    textColor = "#000000",
                    fontSize = "12",
                    fontWeight = FontWeight.Bold,
                ),
            )
        }
        // The link row is styled the same as the lead-in row: full width, centered and with a gap
        // of 8.
        val modifier = FlexStyle3(
            width = "fill-container",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center,
            gap = "8"
        )
        BindWrapRow(modifier) {
            // Link labels are looked up through DeviceInfoFacade.localize, while the lead-in
            // row passes its keys straight to BindText.
            ComplianceText(
                text = DeviceInfoFacade.localize("global_compliance_TermsOfService"), // 用户协议
                onClick = {
                    onAgreementClick(AgreementType.USER_AGREEMENT)
                }
            )
            ComplianceText(
                text = DeviceInfoFacade.localize("global_compliance_MembershipAgreement"), // vip协议
                onClick = {
                    onAgreementClick(AgreementType.VIP_AGREEMENT)
                }
            )
            // The order of the links fixes their order on screen: terms, membership, then privacy.
            ComplianceText(
                text = DeviceInfoFacade.localize("global_compliance_PrivacyPolicy"), // 隐私协议
                onClick = {
                    onAgreementClick(AgreementType.PRIVACY_AGREEMENT)
                }
            )
        }
    }

}

/**
 * Shared link style: grey text at size 12 whose click runs onClick with vibrate feedback through
 * ClickSizeEvent2.
 */
@Composable
internal fun ComplianceText(
    text: String,
    onClick: suspend () -> Unit, // 用户协议、vip协议、隐私协议 点击事件
) {
    BindText(
        text = text,
        style = TextStyle3(fontSize = "12", textColor = "global_grey_50"),
        ClickSizeEvent2(onClick, BindUIClickFeedback.VIBRATE)
    )
}
