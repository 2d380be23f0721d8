/*
 * Runs a pairing page by filling a TextInputState form from PairWithPartnerLoadOBO snapshots,
 * opening the bind-code and QR pages, copying the user's bind code and saving an image of a card
 * region. The form is filled at once from PermissionFacade.getState, then again when the launched
 * load finishes. The image save needs setCardRect to have supplied a non-empty rect first.
 * onResume forwards any param passed to this page on to the bind-code panel.
 */
package app.chat.viewmodel

import android.app.Activity
import android.graphics.Rect
import androidx.lifecycle.ViewModel
import app.bridge2.BitmapCaptureBridge
import app.bridge2.FileBridge
import app.bridge2.LogBridge
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade2.PermissionFacade
import app.home.map.TextInputState
import app.model2.PairWithPartnerLoadOBO
import app.renratec.bind.app.AppEntry
import app.renratec.bind.param.PairByBindCodeParam
import enums.PageType
import enums.PairingSearchSourceEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import state.UserHolder

class PairWithPartnerViewModel : ViewModel() {

    val form = TextInputState();

    /**
     * Screen region to capture on save; starts as an empty Rect, so saving fails until setCardRect
     * supplies a real area.
     */
    private var cardRect: Rect

    init {
        // Fills the form synchronously so the page has values before load completes and overwrites
        // them.
        applyState(PermissionFacade.getState())
        AppEntry.scope.launch(Dispatchers.Main) {
            load()
        }
        cardRect = Rect()
    }

    /**
     * Reuses the form's generic slots: avatarUrl goes to title, nickName to subtitle, bindCode to
     * hint and qrCodeUrl to errorText, so readers of the form must use this mapping.
     */
    fun applyState(state: PairWithPartnerLoadOBO) {
        form.title = state.avatarUrl
        form.subtitle = state.nickName
        form.hint = state.bindCode
        form.errorText = state.qrCodeUrl
    }

    suspend fun load() {
        applyState(PermissionFacade.checkPermission())
    }

    suspend fun showPairByBindCodePanel() {
        NavigationFacade.navigateAndPopUpTo(
            PageType.PAIR_BY_BIND_CODE_PAGE,
            PairByBindCodeParam(
                source = PairingSearchSourceEnum.BIND_CODE,
                bindCode = "",
            ),
            isPanel = true,
            popUpTo = null,
        )
    }

    suspend fun onByScan() {
        // Launched on the app scope, so this returns before the permission outcome is known.
        AppEntry.scope.launch(Dispatchers.Main) {
            // The QR page opens only from inside the permission callback.
            PermissionFacade.requestPermission {
                NavigationFacade.navigateAndPopUpTo(
                    PageType.PAIR_BY_QR_CODE_PAGE,
                    param = null,
                    isPanel = false,
                    popUpTo = null,
                )
            }
        }
    }

    fun setCardRect(card: Rect) {
        cardRect = card
    }

    suspend fun copyPairCode() {
        // A null bind code is copied as an empty string, and the copied tip still shows.
        LogBridge.copyToClipboard(UserHolder.bindCode.orEmpty())
        TipDialogFacade.showTextTip("global_toast_copied")
    }

    suspend fun onSaveImage() {
        AppEntry.scope.launch(Dispatchers.Main) {
            PermissionFacade.requestPermissionOrFail {
                // Each failed step shows the same saveFailed tip and returns from the callback,
                // skipping the steps after it.
                if (cardRect.isEmpty()) {
                    TipDialogFacade.showTextTip("global_toast_saveFailed")
                    return@requestPermissionOrFail
                }
                // The activity in front; null while none is tracked.
                val act = AppEntry.getInstance().activityTracker.activityFlow.value
                if (act == null) {
                    TipDialogFacade.showTextTip("global_toast_saveFailed")
                    return@requestPermissionOrFail
                }
                val root = act.getWindow().getDecorView()
                // Captures only the cardRect area of the activity's root view; a null bitmap ends
                // in the failure tip.
                val bmp = BitmapCaptureBridge.captureBitmapAsync(root, cardRect)
                if (bmp == null) {
                    TipDialogFacade.showTextTip("global_toast_saveFailed")
                    return@requestPermissionOrFail
                }
                val ok = FileBridge.saveBitmapAsync(bmp)
                if (ok) {
                    TipDialogFacade.showTextTip("global_toast_saved")
                } else {
                    TipDialogFacade.showTextTip("global_toast_saveFailed")
                }
            }
        }
    }


    fun onResume() {
        openPairByBindCodePanelIfNeeded()
    }

    fun openPairByBindCodePanelIfNeeded() {
        // A null result means no param was passed, so no panel opens; otherwise the param is
        // forwarded unchanged.
        val param = NavigationFacade.getParam(PageType.PAIR_WITH_PARTNER_PAGE) as PairByBindCodeParam?
        if (param == null) return
        AppEntry.scope.launch(Dispatchers.Main) {
            NavigationFacade.navigateAndPopUpTo(
                PageType.PAIR_BY_BIND_CODE_PAGE,
                param,
                isPanel = true,
                popUpTo = null,
            )
        }
    }
}
