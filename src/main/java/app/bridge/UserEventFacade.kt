package app.bridge

import app.chat.business.UserEventBusinessImpl
import app.renratec.bind.business.ibo.UserEventReportIBO

/**
 * User event reports, forwarded to UserEventBusinessImpl.
 */
object UserEventFacade {

    private val delegate = UserEventBusinessImpl

    /** Reports [ibo], or keeps it pending when it can't be sent now. */
    suspend fun reportUserEvent(ibo: UserEventReportIBO) = delegate.report(ibo)
}
