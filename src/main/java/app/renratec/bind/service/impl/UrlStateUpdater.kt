/*
 * An updater that copies the membership state with its url field replaced by the url passed to the
 * constructor.
 */
package app.renratec.bind.service.impl

import gb.MemberShipState

/**
 * URL状态更新器
 */
class UrlStateUpdater(private val url: String) : (MemberShipState) -> MemberShipState {

    override fun invoke(it: MemberShipState): MemberShipState = it.copy(
        url = this.url
    )
}
