package app.launch

import app.chat.business.PartnerPairingBusinessImpl
import app.facade.TipDialogFacade
import app.renratec.bind.repository.request.PartnerQueryRequest
import app.renratec.bind.repository.response.PartnerQueryResponse
import enums.ResultCode
import gateway.PartnerQueryGateway

/**
 * Pairing by bind code: finds the account that holds a typed bind code, and asks it to pair.
 */
object PartnerRepositoryImpl {

    /** The account holding [searchContent] as its bind code; null, with the server's tip, when none does. */
    suspend fun searchPartners(searchContent: String): PartnerQueryResponse? {
        val response = PartnerQueryGateway.queryPartner(PartnerQueryRequest(bindCode = searchContent))
        if (response.code != ResultCode.SUCCESS.code || response.data == null) {
            TipDialogFacade.showTextTip(response.msg)
            return null
        }
        return response.data
    }

    /** An outgoing request by code: only the bind code is known, so zone and phone stay empty. */
    suspend fun bindPartner(bindCode: String) {
        PartnerPairingBusinessImpl.bind(bindCode, null, "")
    }
}
