/*
 * Holds a partner lookup's query text, loading flag and PartnerQueryResponse result in Compose
 * state, so UI reading any of them recomposes when it is set.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf
import app.renratec.bind.repository.response.PartnerQueryResponse

class PartnerState {
    private val queryState = mutableStateOf("")
    /**
     * Starts null, meaning no partner result is held yet.
     */
    private val partnerState = mutableStateOf<PartnerQueryResponse?>(null)
    private val loadingState = mutableStateOf(false)

    var query: String
        get() = queryState.value
        set(value) { queryState.value = value }
    var loading: Boolean
        get() = loadingState.value
        set(value) { loadingState.value = value }
    var partner: PartnerQueryResponse?
        get() = partnerState.value
        set(value) { partnerState.value = value }
}
