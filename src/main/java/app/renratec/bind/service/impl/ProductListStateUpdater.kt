/*
 * An updater that copies the membership state with the product list, the function tags and the
 * response's top-right button filled in. It also sets the function tag items, product tags and
 * banner button from the values held in shared reference holders.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.ProductListResponse
import gb.MemberShipState
import ka.FuncTag
import ka.FuncTagItem
import ka.Product
import ka.ProductTag
import ka.RightTopBtn
import kotlin.jvm.internal.Ref

/**
 * 产品列表状态更新器
 */
class ProductListStateUpdater(
    private val products: List<Product>,
    private val funcTags: List<FuncTag>,
    private val response: ProductListResponse,
    private val funcTagItems: Ref.ObjectRef<List<FuncTagItem>>,
    private val productTags: Ref.ObjectRef<List<ProductTag>>,
    private val bannerBtn: Ref.ObjectRef<RightTopBtn?>,
) : (MemberShipState) -> MemberShipState {

    /**
     * The holders' element values are read when invoke runs, not when the updater is built.
     * Anything assigned to a holder before the update is applied is therefore the value that gets
     * stored.
     */
    override fun invoke(it: MemberShipState): MemberShipState = it.copy(
        productList = products,
        funcTags = funcTags,
        rightTopBtn = response.rightTopBtn,
        funcTagItems = funcTagItems.element,
        productTags = productTags.element,
        bannerBtn = bannerBtn.element
    )
}
