/*
 * Backs a settings screen. It seeds its state from the current account and profile values, then
 * collects their flows so the positive message flag, nickname, avatar and region follow later
 * changes. Each flow is paired with a reducer that copies exactly one field into the state.
 * handleAction turns a tapped menu entry into navigation, a toast plus a redirect, or a configured
 * operation. The quick and settings menu lists are set at creation, and no reducer here changes
 * them.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import androidx.lifecycle.asFlow
import app.renratec.bind.R
import app.renratec.bind.singleton.OperationSingleton
import app.renratec.bind.util.account.bean.IndexUpdateMyAccountBean
import ec.BaseViewModel
import gb.PreferencesState
import i7.SettingAction
import java.util.concurrent.atomic.AtomicBoolean

class PreferencesServiceImpl : BaseViewModel<PreferencesState, Any>() {

    private val TAG = "SettingServiceImpl"

    /**
     * Property initializers run in declaration order. This flow and accountNameFlow must stay
     * above the init block that collects them, or init would see them uninitialized.
     */
    private val accountFlow = accountManager().myAccount().liveData().asFlow()

    private val accountNameFlow = userProfile().nickname().liveData().asFlow()

    override fun createState(): PreferencesState {
        return PreferencesState(
            hasPositiveMsgCount = accountManager().myAccount().value.about?.hasPositiveMsgCount() ?: false,
            quickMenus = listOf(
                SettingAction.COUPLE,
                SettingAction.VIP,
                SettingAction.ACTION,
            ),
            settingMenus = listOf(
                SettingAction.LOCATION,
                SettingAction.NOTIFICATION,
                SettingAction.ADDRESS,
                SettingAction.SECURITY,
                SettingAction.CONTACT,
                SettingAction.ABOUT,
            ),
            nickname = userProfile().nickname().value,
            avatar = userProfile().avatar().value,
            unreadCount = userProfile().unreadCount(false),
            region = userProfile().region().value
        )
    }

    /**
     * The initial state is only a snapshot of these values. The collectors apply each later
     * emission through its reducer, and every other field is left as it is.
     */
    init {
        collectAndUpdate(accountFlow, reducer = MyAccountReducer::reduce)
        collectAndUpdate(accountNameFlow, reducer = NicknameReducer::reduce)
        collectAndUpdate(avatarFlow(), reducer = AvatarReducer::reduce)
        collectAndUpdate(regionFlow(), reducer = RegionReducer::reduce)
    }

    /**
     * Must be assigned before a CONTACT action is handled. Reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var operationSingleton: OperationSingleton

    private val initialFlag = AtomicBoolean(true)

    fun handleAction(action: SettingAction) {
        when (action) {
            SettingAction.COUPLE -> {
                // COUPLE and ADDRESS both need a bound partner. Without one, the user sees a toast
                // and is sent to the binding page instead of the requested page.
                if (accountManager().isLoverBound().invoke()) {
                    navigate("partnerProfilePage")
                } else {
                    showToast(R.string.common_please_bind_lover)
                    navigate("bindingPage")
                }
            }
            SettingAction.VIP -> {
                navigate("membershipPage", bundle = Bundle().apply {
                    // Passed to the membership page as the source of the visit.
                    putString("source", "设置页")
                })
            }
            SettingAction.ACTION -> {
                navigate("activityLogPage")
            }
            SettingAction.LOCATION -> {
                navigate("locationSettingPage")
            }
            SettingAction.NOTIFICATION -> {
                navigate("notificationSettingPage")
            }
            SettingAction.ADDRESS -> {
                if (accountManager().isLoverBound().invoke()) {
                    navigate("addressTagPage")
                } else {
                    showToast(R.string.common_please_bind_lover)
                    navigate("bindingPage")
                }
            }
            SettingAction.SECURITY -> {
                navigate("privacySettingPage")
            }
            SettingAction.CONTACT -> {
                // Opens no route. The operation comes from the contact setting in the app config,
                // and operationSingleton runs it.
                operationSingleton.doOperationAction(appConfig().contactConfig().operation())
            }
            SettingAction.ABOUT -> {
                navigate("aboutUsPage")
            }
            else -> {

            }
        }
    }

    /**
     * Recomputes the flag from each new account bean. It defaults to false when about is null, as
     * the initial state does.
     */
    object MyAccountReducer {
        fun reduce(state: PreferencesState, bean: IndexUpdateMyAccountBean): PreferencesState {
            return state.copy(hasPositiveMsgCount = bean.about?.hasPositiveMsgCount() ?: false)
        }
    }

    object NicknameReducer {
        fun reduce(state: PreferencesState, nickname: String): PreferencesState {
            return state.copy(nickname = nickname)
        }
    }

    object AvatarReducer {
        fun reduce(state: PreferencesState, avatar: String): PreferencesState {
            return state.copy(avatar = avatar)
        }
    }

    object RegionReducer {
        fun reduce(state: PreferencesState, region: String): PreferencesState {
            return state.copy(region = region)
        }
    }
}
