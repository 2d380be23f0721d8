/*
 * Dismisses the current dialog through DialogFacade and suspends until that call returns.
 */
package app.chat.business

import app.facade.DialogFacade

class ClearRuntimeState {
    suspend operator fun invoke() {
        DialogFacade.dismiss()
    }
}
