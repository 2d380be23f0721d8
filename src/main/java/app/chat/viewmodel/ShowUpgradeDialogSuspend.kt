package app.chat.viewmodel

import app.bridge.PromoSlotFacade
import app.bridge2.DebugReportBridge
import app.renratec.bind.repository.response.PromoSlotMaterialResponse

class ShowUpgradeDialogSuspend(
    private val viewModel: HomeViewModelImpl,
    private val response: PromoSlotMaterialResponse
) {

    /**
     * Confirm path: log the action fields, then report them before refreshing promos.
     */
    suspend operator fun invoke() {
        DebugReportBridge.writeLog(
            viewModel.pageTag,
            "showUpgradeDialogIfNeeded",
            "onConfirm: ${response.actionType} ${response.actionData} ${response.actionParams}"
        )
        PromoSlotFacade.handleAction(
            response.actionType,
            response.actionData,
            response.actionParams
        )
        PromoSlotFacade.dismissUpgrade()

        // An empty message clears the upgrade prompt, as on the cancel path.
        viewModel.setUpgradeMessage("")
    }

}
