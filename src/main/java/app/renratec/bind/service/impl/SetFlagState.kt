/*
 * Copies each Boolean from flagFlow into initFlag, changing nothing else.
 */
package app.renratec.bind.service.impl

import gb.FootprintState

object SetFlagState : (FootprintState, Boolean) -> FootprintState {
    override fun invoke(prev: FootprintState, flag: Boolean) =
        prev.copy(initFlag = flag)
}
