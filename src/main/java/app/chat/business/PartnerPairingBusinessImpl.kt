/*
 * Pairs and unpairs a partner through gateway calls, wrapping them in loading, tip and confirm
 * dialogs. Direct binds and accepted incoming requests both go through executeBindRequest. Only a
 * bind with agree set and a successful unbind reach refreshData, which resets alert tips, reloads
 * profile detail and returns to the root screen.
 */
package app.chat.business

import app.bridge.ProfileFacade
import app.facade.DialogFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade.ToastFacade
import app.facade2.AlertFacade
import gateway.BindPartnerGateway
import gateway.UnbindPartnerGateway
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.UnbindPartnerRequest
import app.bridge2.StringBridge
import enums.ResultCode

object PartnerPairingBusinessImpl {

    private suspend fun executeBindRequest(bindCode: String, zone: String?, phone: String, agree: Byte?) {
        val bindRequest =
            BindPartnerRequest(StringBridge.replaceText(zone ?: "", "+", ""), phone, bindCode, agree)
        ToastFacade.showLoading(null, null)
        try {
            val response = BindPartnerGateway.bindPartner(bindRequest)
            if (ResultCode.SUCCESS.code != response.code) {
                // On failure the gateway's message is shown and the refresh is skipped; finally
                // still hides the loader.
                TipDialogFacade.showTextTip(response.msg); return
            }
            if (agree != null) refreshData()
        } finally {
            ToastFacade.hideLoading()
        }
    }

    suspend fun receive(nickname: String, zone: String?, phone: String, bindCode: String) {
        DialogFacade.showConfirm(nickname, "global_RequestToPairWithYou",
            "global_button_accept", "global_button_decline",
            {
                // Accepting sends agree 1, which is what later makes refreshData run.
                executeBindRequest(
                    bindCode = bindCode,
                    zone = zone,
                    phone = phone,
                    agree = 1
                )
            }, null, false)

    }

    private suspend fun refreshData() {
        AlertFacade.resetAlertTips()
        ProfileFacade.loadProfileDetail()
        NavigationFacade.backToRoot()
    }

    suspend fun bind(bindCode: String, zone: String?, phone: String) =
        executeBindRequest(bindCode, zone, phone, null)

    suspend fun unBind() {
        // Unlike binding, no loader is shown, and a failed unbind returns silently.
        val response = UnbindPartnerGateway.unbindPartner(UnbindPartnerRequest())
        if (ResultCode.SUCCESS.code != response.code) return
        refreshData()
    }

}
