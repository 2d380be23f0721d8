/*
 * Handles the text from a binding QR scan. If the text has a bindCode parameter with digits, it
 * sends BindCodeFound and navigates from the scan page to the search page, passing the code along.
 * Otherwise it shows an invalid QR code toast. Album clicks are sent as an AlbumClick event, and
 * pendingFlag starts true until consumePendingFlag clears it.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.R
import ec.BaseViewModel
import gb.AlbumClick
import gb.BindCodeFound
import gb.BindingScanCallback
import gb.BindingUiState
import java.util.concurrent.atomic.AtomicBoolean

class BindingScanServiceImpl : BaseViewModel<BindingUiState, Any>(), BindingScanCallback {

    private val tag: String = "BindingScanServiceImpl"

    override fun initialState() = BindingUiState()

    private val pendingFlag = AtomicBoolean(true)

    override fun onScanResult(result: String) {
        parseBindCode(result)?.let { bindValue ->
            launch {
                sendEvent(BindCodeFound)
            }
            // The search page receives the code under PRE_BIND_CODE, and is_code_bind marks that
            // the code came from a scan.
            val bundle = Bundle().apply {
                putBoolean("is_code_bind", true)
                putString("PRE_BIND_CODE", bindValue)
            }
            navigate("bindingSearchPage", "bindingScanPage", true, bundle)
        } ?: run {
            showToast(R.string.bind_lover_invalid_qrcode)
        }
    }


    // Extracts the numeric value of the bindCode parameter from the scanned text
    private fun parseBindCode(input: String): String? {
        // Only the first match is used, and it must be digits: "a?bindCode=123&x=1" gives "123",
        // while "bindCode=abc" gives null and so the toast.
        val regex = Regex("bindCode=(\\d+)")
        val matchResult = regex.find(input)

        return matchResult?.groups?.get(1)?.value
    }

    fun pendingFlag() = pendingFlag

    fun onAlbumClick() {
        launch {
            sendEvent(AlbumClick)
        }
    }

    fun consumePendingFlag() {
        if (pendingFlag().get()) {
            pendingFlag().set(false)
        }
    }

}
