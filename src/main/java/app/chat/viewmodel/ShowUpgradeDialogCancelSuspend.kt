package app.chat.viewmodel

import app.bridge.PromoSlotFacade
import app.bridge2.DebugReportBridge

class ShowUpgradeDialogCancelSuspend(private val viewModel: HomeViewModelImpl) {

    /**
     * Cancel path: logs and refreshes without reporting any action.
     */
    suspend operator fun invoke() {
        DebugReportBridge.writeLog(
            viewModel.pageTag,
            "showUpgradeDialogIfNeeded",
            "onCancel"
        )
        PromoSlotFacade.dismissUpgrade()
        // Clears the prompt the same way the confirm path does.
        viewModel.setUpgradeMessage("")

    }

}
