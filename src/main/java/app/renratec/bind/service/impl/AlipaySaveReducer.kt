/*
 * A reducer that copies the membership state and replaces the Alipay save result. The incoming
 * state object and its other fields stay as they were.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.AlipaySaveResponse
import ec.ResultWrapper
import gb.MemberShipState

/**
 * 支付宝保存Reducer
 */
object AlipaySaveReducer : (MemberShipState, ResultWrapper<AlipaySaveResponse>) -> MemberShipState {

    override fun invoke(
        state: MemberShipState,
        result: ResultWrapper<AlipaySaveResponse>
    ): MemberShipState = state.copy(
        alipaySave = result
    )
}
