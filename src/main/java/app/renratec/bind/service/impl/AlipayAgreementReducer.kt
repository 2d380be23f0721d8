/*
 * A reducer that returns a copy of the membership state with the Alipay agreement signing result
 * stored in it. All other fields keep their values, and the passed state is not changed.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.AlipayAgreementSignResponse
import ec.ResultWrapper
import gb.MemberShipState

/**
 * 支付宝协议签约Reducer
 */
object AlipayAgreementReducer : (MemberShipState, ResultWrapper<AlipayAgreementSignResponse>) -> MemberShipState {

    override fun invoke(
        state: MemberShipState,
        result: ResultWrapper<AlipayAgreementSignResponse>
    ): MemberShipState = state.copy(
        alipayAgreementSign = result
    )
}
