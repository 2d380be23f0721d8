/*
 * Returns the shared SessionManager by reading its instance holder on each call.
 */
package app.renratec.bind.module.dlna

import shared.app.core.base.account.session.SessionManager

object SessionProvider : (() -> SessionManager) {

    override fun invoke(): SessionManager {
        return SessionManager.instance.get()
    }
}
