/*
 * Copies the membership state with the function tags and the three values from the reference
 * holders. Unlike the product list updater, it does not touch the product list or the top-right
 * button.
 */
package app.renratec.bind.service.impl

import gb.MemberShipState
import ka.FuncTag
import ka.FuncTagItem
import ka.ProductTag
import ka.RightTopBtn
import kotlin.jvm.internal.Ref

/**
 * 仓库状态更新器
 */
class RepositoryStateUpdater(
    private val funcTags: List<FuncTag>,
    private val funcTagItems: Ref.ObjectRef<List<FuncTagItem>>,
    private val productTags: Ref.ObjectRef<List<ProductTag>>,
    private val bannerBtn: Ref.ObjectRef<RightTopBtn?>,
) : (MemberShipState) -> MemberShipState {

    /**
     * Each holder's element is read at invoke time, so whatever was last assigned to it is what
     * ends up in the state.
     */
    override fun invoke(it: MemberShipState): MemberShipState = it.copy(
        funcTags = funcTags,
        funcTagItems = funcTagItems.element,
        productTags = productTags.element,
        bannerBtn = bannerBtn.element
    )
}
