/*
 * A reducer that stores the product list request result in a copy of the membership state. All
 * other fields keep their previous values.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.ProductListResponse
import ec.ResultWrapper
import gb.MemberShipState

/**
 * 产品列表Reducer
 */
object ProductListReducer : (MemberShipState, ResultWrapper<ProductListResponse>) -> MemberShipState {

    override fun invoke(
        state: MemberShipState,
        result: ResultWrapper<ProductListResponse>
    ): MemberShipState = state.copy(
        productListResponse = result
    )
}
