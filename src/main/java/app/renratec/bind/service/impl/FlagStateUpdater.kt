/*
 * An updater that copies the membership state with its loading field set to the flag given to the
 * constructor.
 */
package app.renratec.bind.service.impl

import gb.MemberShipState

/**
 * 标志状态更新器
 */
class FlagStateUpdater(
    private val flag: Boolean
) : (MemberShipState) -> MemberShipState {

    override fun invoke(it: MemberShipState): MemberShipState = it.copy(
        loading = flag
    )
}
