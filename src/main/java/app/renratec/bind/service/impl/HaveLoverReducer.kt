/*
 * Copies the state with a new haveLover flag and logs the value; no other field changes.
 */
package app.renratec.bind.service.impl

import logging.AppLogger

import mapstate.HomeMapState

object HaveLoverReducer {
    /**
     * 更新是否有对象
     */
    fun withHaveLover(
        state: HomeMapState,
        haveLover: Boolean,
    ): HomeMapState {
        AppLogger.instance().log("test_camera.. 更新是否有对象 haveLover: $haveLover")
        return state.copy(haveLover = haveLover)
    }
}
