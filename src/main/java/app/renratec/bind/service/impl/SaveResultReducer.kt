/*
 * Folds a save result into the alert settings state by copying it into the result field and
 * leaving the toggles as they were.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.ProfileSaveResponse
import ec.ResultWrapper
import gb.AlertSettingState

internal object SaveResultReducer : (AlertSettingState, ResultWrapper<ProfileSaveResponse>) -> AlertSettingState {

    override fun invoke(state: AlertSettingState, result: ResultWrapper<ProfileSaveResponse>): AlertSettingState {
        return state.copy(result = result)
    }
}
