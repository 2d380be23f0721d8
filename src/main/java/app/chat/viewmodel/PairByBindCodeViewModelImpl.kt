/*
 * Backs the pair-by-bind-code page with a PartnerState. The query is seeded from the page's
 * navigation param, and a search fills in the matching partner. Pairing then binds using that
 * partner's code.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.bridge2.StringBridge
import app.facade.NavigationFacade
import app.facade.ToastFacade
import app.facade2.PartnerFacade
import app.home.map.PartnerState
import app.renratec.bind.app.AppEntry
import app.renratec.bind.param.PairByBindCodeParam
import enums.PageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PairByBindCodeViewModelImpl : ViewModel() {

    val state = PartnerState()

    private fun restoreState(model: PartnerState) {
        state.query = model.query
        state.partner = model.partner
        state.loading = model.loading
    }

    private fun createInitialState(): PartnerState {
        // A missing param gives an empty code.
        val param = NavigationFacade.getParam(PageType.PAIR_BY_BIND_CODE_PAGE) as PairByBindCodeParam?
        val bindCode = param?.bindCode ?: ""
        return PartnerState().apply {
            query = bindCode
            partner = null
            // loading is true exactly when the seeded code is blank.
            loading = StringBridge.isBlankText(bindCode)
        }
    }

    suspend fun searchIfValid() {
        // Each call resets state from the param, so a typed query is replaced by the param's code.
        restoreState(createInitialState())
        if (!StringBridge.isBlankText(state.query)) onSearch()
    }

    fun onBindCodeChanged(bindCode: String) {
        state.query = bindCode
        // Clearing the code also drops any partner found earlier.
        if (StringBridge.isBlankText(bindCode)) {
            state.partner = null
        }
    }

    fun onHide() {
    }

    suspend fun onSearch() {
        ToastFacade.showLoading(null, null)
        try {
            PartnerFacade.searchPartners(state.query).let {
                AppEntry.scope.launch(Dispatchers.Main) {
                    state.partner = it
                }
            }
        } finally {
            // The loading indicator is hidden even when the search throws.
            ToastFacade.hideLoading()
        }
    }

    suspend fun pairWithPartner() {
        // With no partner found, bindPartner receives an empty string.
        state.partner.let {
            PartnerFacade.bindPartner(it?.bindCode.orEmpty())
        }
    }

    /**
     * 在 App 回到前台后调用
     */
    suspend fun onForeground() {
        searchIfValid()
    }
}
