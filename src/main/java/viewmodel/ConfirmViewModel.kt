package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.viewmodel.PairByQRCodeViewModelImpl
import app.facade2.PartnerFacade
import app.renratec.bind.repository.response.PartnerQueryResponse
import kotlinx.coroutines.launch

/**
 * The state of the scanned-code confirmation screen (bound as its layout's `data`): the account whose bind code the
 * scanned QR text carries, found through the app's partner search (the search the pairing-by-code page makes); null
 * while none is found or the text carries no bind code.
 */
class ConfirmViewModel : ViewModel() {

    val partner = MutableLiveData<PartnerQueryResponse?>()

    fun start(qrCodeString: String) {
        viewModelScope.launch {
            val bindCode = PairByQRCodeViewModelImpl().decodeBindCode(qrCodeString) ?: return@launch
            partner.value = PartnerFacade.searchPartners(bindCode)
        }
    }
}
