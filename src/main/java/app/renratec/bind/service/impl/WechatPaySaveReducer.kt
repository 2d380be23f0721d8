/*
 * A reducer that copies the membership state with the WeChat Pay save result replaced. The given
 * state object and its other fields are left unchanged.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.WechatPaySaveResponse
import ec.ResultWrapper
import gb.MemberShipState

/**
 * 微信支付保存Reducer
 */
object WechatPaySaveReducer : (MemberShipState, ResultWrapper<WechatPaySaveResponse>) -> MemberShipState {

    override fun invoke(
        state: MemberShipState,
        result: ResultWrapper<WechatPaySaveResponse>
    ): MemberShipState = state.copy(
        wechatPaySave = result
    )
}
