package app.chat.viewmodel

import flow.ActionType
import state.ThemeHolder

class HandlePendingSafeWatchActionSuspend(
    private val viewModel: HomeViewModelImpl,
    private val actionId: String,
    private val startTime: Long,
    private val actionType: ActionType
) {

    /**
     * Runs later than the request, so every field is re-checked against current state first.
     */
    suspend fun invoke() {
        val safeWatchState = ThemeHolder.state

        // Returns early if the source is inactive, its start time, key or type differ, or the
        // snapshot no longer holds this action as pending.
        if (viewModel.partnerLocationSource.mapTarget?.isActive != true || viewModel.partnerLocationSource.title == actionId
            || viewModel.partnerLocationSource.timestamp != startTime
            || viewModel.partnerLocationSource.address != actionId
            || viewModel.partnerLocationSource.pendingLocation != actionType || safeWatchState.pendingActionId != actionId
            || safeWatchState.pendingActionType != actionType
        ) {
            return
        }

        // Clears the pending slot before recording the action id.
        viewModel.partnerLocationSource.setPendingLocation(null)
        viewModel.partnerLocationSource.setTitle(actionId)
        // Switches action type only when it differs, so no redundant click is sent.
        if (viewModel.partnerLocationSource.selectedLocation != actionType) viewModel.onActionClick(
            actionType = actionType
        )
        viewModel.onSheetAction(actionId = actionId)
    }

}
