/*
 * Drives QR-code pairing: a code from a camera scan or from a picked album image is searched for a
 * numeric bindCode value, and a found value opens the partner-pairing page with it as a
 * scan-sourced bind code. The album path picks an image on the app-wide scope, decodes the image
 * and its QR code, then joins the scan path in pairByScan. A pairingInProgress flag blocks further
 * pairing attempts until cancelPairing or clearPairingFlag resets it. A Compose loading state,
 * read through isLoading, follows camera permission.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renratec.bind.app.AppEntry
import app.renratec.bind.param.PairByBindCodeParam
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import enums.PageType
import enums.PairingSearchSourceEnum
import app.bridge2.ImageBridge
import app.bridge2.PermissionBridge
import app.bridge2.StringBridge

/** What the QR pairing page calls on its view model. */
interface PairByQRCodeViewModel {
    suspend fun onAlbumClick()
    fun cancelPairing()
    fun clearPairingFlag()
    suspend fun pairByScan(originCode: String)
    fun isLoading(): Boolean
    suspend fun checkAlbumPermission()
    fun setLoading(loading: Boolean)
}

class PairByQRCodeViewModelImpl : ViewModel(), PairByQRCodeViewModel {
    /**
     * Captures only the digits after "bindCode=", and the first match anywhere in the text wins,
     * e.g. "x?bindCode=123&y=1" yields "123".
     */
    private val bindCodePattern = Regex("bindCode=(\\d+)")
    /**
     * Held as Compose state, so UI reading isLoading recomposes when it changes.
     */
    private val loadingState = mutableStateOf(false)
    private val logTag = "PairByQRCodeViewModelImpl.onAlbumClick"

    /**
     * Stays true after a successful navigation, so later scans are ignored until the flag is
     * cleared.
     */
    private var pairingInProgress = false

    init {
        // Reset pairing state on view model creation
        resetState()
    }

    fun updateLoading(loading: Boolean) {
        setLoading(loading)
    }

    fun resetState() {
        pairingInProgress = false
        updateLoading(false)
    }

    override suspend fun onAlbumClick() {
        // Runs on AppEntry.scope with the main dispatcher, not viewModelScope, so this returns
        // without waiting for the pick; the picked image is then paired in viewModelScope.
        AppEntry.scope.launch(Dispatchers.Main) {
            ImagePickerFacade.pickImage(
                false,
                { image ->
                    viewModelScope.launch {
                        pairByImage(image.localPath)
                    }
                },
                null,
                null,
                null
            )
        }
    }

    override fun cancelPairing() {
        clearPairingFlag()
        setLoading(false)
    }

    override fun clearPairingFlag() {
        pairingInProgress = false
    }

    private suspend fun pairByImage(path: String) {
        // An image that fails to decode ends silently with no tip; a missing QR result becomes an
        // empty string, so pairByScan shows the incorrect-code tip.
        var imgBitmap = ImageBridge.decodeImage(path) ?: return
        val codeResult = ImageBridge.decodeQrCode(imgBitmap)
        pairByScan(codeResult ?: "")
    }

    override suspend fun pairByScan(originCode: String) {
        // A call made while a pairing is in progress returns without any tip.
        if (pairingInProgress) return
        pairingInProgress = true

        val inviteCode = decodeBindCode(originCode)
        // isNullOrEmptyText forwards to isNullOrEmpty: a text without a bind code (null) is refused too.
        if (StringBridge.isNullOrEmptyText(inviteCode)) {
            TipDialogFacade.showTextTip("PairWithPartner_IncorrectQRCode")
            // Allow subsequent invocations when QR code is invalid
            pairingInProgress = false
            return
        }

        NavigationFacade.navigateTo(
            page = PageType.PAIR_WITH_PARTNER_PAGE,
            param = PairByBindCodeParam(
                source = PairingSearchSourceEnum.SCAN_QR_CODE,
                bindCode = inviteCode!!,
            )
        )
    }

    /**
     * Empty or whitespace-only input, and text with no bindCode digits, give null.
     */
    suspend fun decodeBindCode(result: String): String? {
        val s = result.trim()
        if (StringBridge.isEmptyText(s)) {
            return null
        }

        val value = bindCodePattern.find(s)?.groups?.get(1)?.value
        if (StringBridge.isEmptyText(value)) {
            return null
        }
        return value
    }

    override fun isLoading(): Boolean {
        return loadingState.value
    }

    /**
     * Loading is set to true exactly when camera permission is not granted.
     */
    override suspend fun checkAlbumPermission() {
        // The black cover stands in for the scanner while the camera may not be used.
        setLoading(!PermissionBridge.isCameraPermissionGranted())
    }

    override fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }
}
