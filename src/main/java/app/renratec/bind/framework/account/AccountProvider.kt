package app.renratec.bind.framework.account

import app.chat.business.UserAccountBusinessImpl
import app.chat.store.LocationStore
import app.renratec.bind.app.AppEntry
import app.renratec.bind.framework.observe.AccountValue
import app.renratec.bind.framework.observe.IObservableValue
import app.renratec.bind.repository.request.BindPartnerRequest
import enums.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.CoupleBindRepository
import state.UserHolder

/**
 * The View generation's account: the own pairing code and profile (from the account store, UserHolder)
 * and pairing with a partner by their code.
 */
class AccountProvider private constructor() {

    class Profile {
        fun uid(): IObservableValue<String> = AccountValue { UserHolder.accountInfo?.uid.orEmpty() }
        fun avatar(): IObservableValue<String> = AccountValue { UserHolder.accountInfo?.avatar.orEmpty() }
        fun nickname(): IObservableValue<String> = AccountValue { UserHolder.accountInfo?.nickname.orEmpty() }

        /** The own last known position (the location store's), or null before the first fix. */
        fun coordinate(): IObservableValue<UserCoordinate?> = AccountValue {
            val self = LocationStore.state.selfLocation
            val latitude = self?.latitude
            val longitude = self?.longitude
            if (latitude == null || longitude == null) null else UserCoordinate(longitude = longitude, latitude = latitude)
        }
    }

    private val profile = Profile()

    fun profile(): Profile = profile

    /** The own pairing code. */
    fun bindingCode(): IObservableValue<String> = AccountValue { UserHolder.accountInfo?.bindCode.orEmpty() }

    /** Pairs with the partner whose code is [code], refreshes the account and answers on the main thread. */
    fun bindLover(code: String, callback: (Boolean) -> Unit) {
        AppEntry.scope.launch {
            val zone = UserHolder.accountInfo?.areaCode ?: "86"
            val paired = runCatching {
                CoupleBindRepository.bind(BindPartnerRequest(zone, null, code, 1)).code == ResultCode.SUCCESS.code
            }.getOrDefault(false)
            if (paired) runCatching { UserAccountBusinessImpl.refreshProfile() }
            withContext(Dispatchers.Main) { callback(paired) }
        }
    }

    companion object {
        private val instance = AccountProvider()

        fun getInstance(): AccountProvider = instance
    }
}
