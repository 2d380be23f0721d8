/*
 * Builds and holds the display state for a safety-check floating view. It reads battery, network,
 * address, movement and guard data from a shared `SafetyDataSource` and publishes them as one
 * immutable state through `uiState`. `init` fills every field once. After that, `refreshState` and
 * `refreshSubTitle` rebuild only the data-driven fields and skip emitting when nothing changed,
 * while `setVip` and `updateAvatarUrl` change their single fields. The arrival flag and time are
 * cached by `refreshState` and pushed out later by `syncPermissionChecker`.
 */
package app.renratec.bind.repository

import app.renratec.bind.R
import app.renratec.bind.app.App
import battery.BatteryFormatter
import com.squareup.moshi.JsonClass
import db.PermissionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import safety.SafetyDataSource
import snapshot.StateSnapshot
import store.StateStore

class SafetyCheckFloatRepository {

    private val scope = CoroutineScope(Dispatchers.Main)

    private val stateFlow = StateStore(SafetyCheckFloatState())
    val uiState: StateFlow<SafetyCheckFloatState> = stateFlow.asStateFlow()

    private val source = SafetyDataSource.instance()

    /**
     * Cached by `refreshState` from the guard info. `syncPermissionChecker` forwards it, so it
     * stays false until `refreshState` has run once.
     */
    var arrive: Boolean = false
    /**
     * Same lifecycle as `arrive`; it falls back to 0 when the guard info has no arrival time.
     */
    var arriveTime: Long = 0L

    /**
     * Moshi generates a JSON adapter for this state. Resource ids default to 0 and strings to
     * empty until `init` fills them.
     */
    @JsonClass(generateAdapter = true)
    data class SafetyCheckFloatState(
        val avatarUrl: String = "",
        val street: String = "",
        val batteryResId: Int = 0,
        val batteryStr: String = "",
        val isCharging: Boolean = false,
        val networkStr: String = "",
        val networkResId: Int = 0,
        val subTitle: String = "",
        val subTitleIconResId: Int = 0,
        val notificationsSubTitleIconResId: Int = 0,
        val subTitleColorResId: Int = 0,
        val isVip: Boolean = false,
    )

    /**
     * One subtitle choice. It pairs the floating-view icon (`drawableId`) with the notification
     * variant so both always come from the same branch.
     */
    @JsonClass(generateAdapter = true)
    data class SafetyCheckFloatSubTitleData(
        val colorResId: Int = 0,
        val text: String = "",
        val drawableId: Int = 0,
        val notificationsDrawableId: Int = 0,
    )

    /**
     * This is the only place that sets `avatarUrl` and `isVip` from the source. Later refreshes
     * leave those two fields to `updateAvatarUrl` and `setVip`.
     */
    init {
        stateFlow.update {
            val subTitleData = subTitleData()
            it.copy(
                avatarUrl = currentAvatarUrl(),
                street = streetText(),
                batteryResId = BatteryFormatter.batteryIconRes(source.indexUpdate().mobileInfo().battery(), false),
                batteryStr = batteryPercentText(),
                isCharging = isCharging(),
                networkStr = networkTypeName(),
                networkResId = networkIconRes(),
                subTitle = subTitleData.text,
                subTitleIconResId = subTitleData.drawableId,
                notificationsSubTitleIconResId = subTitleData.notificationsDrawableId,
                subTitleColorResId = subTitleData.colorResId,
                isVip = source.isVip.value
            )
        }

    }

    fun currentAvatarUrl(): String = source.indexUpdate().avatarUrl()

    fun batteryPercentText(): String = source.indexUpdate().mobileInfo().batteryPercentText()

    fun isCharging(): Boolean = source.indexUpdate().mobileInfo().isCharging()

    /**
     * Every move type other than "static", including unrecognized ones, counts as moving.
     */
    fun isMoving(): Boolean = source.indexUpdate().position().moveTypeOrStatic() != "static"

    fun networkIconRes(): Int = if (source.indexUpdate().mobileInfo().isWifiNetwork()) R.drawable.ic_safety_title_net_wifi else R.drawable.ic_safety_title_net_cellular

    fun networkTypeName(): String = source.indexUpdate().mobileInfo().networkTypeName()

    /**
     * Non-VIP users never see the real street, only a fixed placeholder string.
     */
    fun streetText(): String = if (SafetyDataSource.instance().isVip.value) {
        source.addressInfo().externalStreet().orEmpty()
    } else {
        App.contextHolder.context.getString(R.string.safe_guard_not_vip_street)
    }

    /**
     * `isFloat` selects the floating-view drawables or the notification drawables. "unknownMove"
     * shares the car icon. Any unlisted type, such as "walking", falls to the walk icon.
     */
    fun moveIconRes(isFloat: Boolean = true): Int {
        return if (isFloat) {
            when (source.indexUpdate().position().moveTypeOrStatic()) {
                "static" -> R.drawable.ic_safe_guard_move_static
                "automotive" -> R.drawable.ic_safe_guard_move_car
                "cycling" -> R.drawable.ic_safe_guard_move_cycling
                "unknownMove" -> R.drawable.ic_safe_guard_move_car
                else -> R.drawable.ic_safe_guard_move_walk
            }
        } else {
            when (source.indexUpdate().position().moveTypeOrStatic()) {
                "static" -> R.drawable.ic_safe_guard_move_static_notifications
                "automotive" -> R.drawable.ic_safe_guard_move_car_notifications
                "cycling" -> R.drawable.ic_safe_guard_move_cycling_notifications
                "unknownMove" -> R.drawable.ic_safe_guard_move_car_notifications
                else -> R.drawable.ic_safe_guard_move_walk_notifications
            }
        }
    }

    fun phoneIconRes(isFloat: Boolean = true): Int {
        // A locked screen picks the `_playing` drawable, and an unlocked one picks `_not_playing`.
        return if (source.indexUpdate().mobileInfo().isScreenLocked()) {
            if (isFloat) R.drawable.ic_safe_guard_phone_playing else R.drawable.ic_safe_guard_phone_playing_notifications
        } else {
            if (isFloat) R.drawable.ic_safe_guard_phone_not_playing else R.drawable.ic_safe_guard_phone_not_playing_notifications
        }

    }

    fun phoneTextColorRes(): Int {
        return if (source.indexUpdate().mobileInfo().isScreenLocked()) R.color.safe_guard_play_phone_text_color else R.color.safe_guard_not_play_phone_text_color
    }

    /**
     * The text is built as prefix + guard tag + middle text + value + unit. For example, value
     * "350" and unit "m" end with "350m", and a non-VIP user gets "✱✱m".
     */
    fun notArrivedText(): String {
        val distanceValueAndUnit = distanceValueAndUnit()
        return "${App.contextHolder.context.getString(R.string.safety_check_float_not_arrived_prefix)}${source.safetyGuardInfo().tag()}${App.contextHolder.context.getString(R.string.safety_check_float_not_arrived_medium)}${distanceValueAndUnit.first}${distanceValueAndUnit.second}"
    }

    fun distanceValueAndUnit(): Pair<String, String> {
        // A missing unit defaults to "m" and a missing value to the localized unknown text. For
        // non-VIP users the value is then masked regardless.
        val dis = source.safetyGuardInfo.value.distanceUnit() ?: "m"
        var name = source.safetyGuardInfo.value.distanceValue() ?: App.contextHolder.context.getString(R.string.common_unknown)
        if (!source.isVip.value) {
            // 非VIP按2点星号处理
            name = "✱✱"
        }
        return Pair(name, dis)

    }

    fun setVip(isVip: Boolean) {
        stateFlow.update { it.copy(isVip = isVip) }
    }

    fun updateAvatarUrl(url: String) {
        // Skipping equal URLs avoids emitting an identical state.
        if (stateFlow.value.avatarUrl == url) return
        stateFlow.update { it.copy(avatarUrl = url) }
    }

    /**
     * Captures the arrival data first so that a later `syncPermissionChecker` forwards fresh
     * values.
     */
    fun refreshState() {
        arriveTime = source.safetyGuardInfo().arriveTime() ?: 0L
        arrive = source.safetyGuardInfo().isArrive()

        val nextSubTitleData = subTitleData()
        val newState = stateFlow.value.copy(
            street = streetText(),
            batteryResId = BatteryFormatter.batteryIconRes(source.indexUpdate().mobileInfo().battery(), false),
            batteryStr = batteryPercentText(),
            isCharging = isCharging(),
            networkStr = networkTypeName(),
            networkResId = networkIconRes(),
            subTitle = nextSubTitleData.text,
            subTitleIconResId = nextSubTitleData.drawableId,
            notificationsSubTitleIconResId = nextSubTitleData.notificationsDrawableId,
            subTitleColorResId = nextSubTitleData.colorResId
        )

        // Compares snapshots of the current and candidate state and emits nothing when they match.
        if (StateSnapshot.of(stateFlow.value) == StateSnapshot.of(newState)) return
        // Only the refreshed fields are copied onto the latest state inside `update`. This keeps
        // any `avatarUrl` or `isVip` change made since `newState` was built.
        stateFlow.update {
            it.copy(
                street = newState.street,
                batteryResId = newState.batteryResId,
                batteryStr = newState.batteryStr,
                isCharging = newState.isCharging,
                networkStr = newState.networkStr,
                networkResId = newState.networkResId,
                subTitle = newState.subTitle,
                subTitleIconResId = newState.subTitleIconResId,
                notificationsSubTitleIconResId = nextSubTitleData.notificationsDrawableId,
                subTitleColorResId = newState.subTitleColorResId,
            )
        }
    }

    fun refreshSubTitle() {
        val subTitleData = subTitleData()
        // The comparison object takes `notificationsDrawableId` from the new data itself, so a
        // change in that field alone does not trigger an update.
        if (StateSnapshot.of(subTitleData) == StateSnapshot.of(
                SafetyCheckFloatSubTitleData(
                    colorResId = stateFlow.value.subTitleColorResId,
                    text = stateFlow.value.subTitle,
                    drawableId = stateFlow.value.subTitleIconResId,
                    notificationsDrawableId = subTitleData.notificationsDrawableId
                )
            )
        ) return

        stateFlow.update {
            it.copy(
                subTitle = subTitleData.text,
                subTitleIconResId = subTitleData.drawableId,
                notificationsSubTitleIconResId = subTitleData.notificationsDrawableId,
                subTitleColorResId = subTitleData.colorResId,
            )
        }
    }

    /**
     * With no desktop guard tag name, or no guard tag, the phone subtitle is used. Otherwise type
     * 1 forces the movement subtitle, type 2 forces the phone subtitle, and any other type picks
     * movement only while moving. For example, type 0 while "cycling" gives the movement subtitle.
     */
    fun subTitleData(): SafetyCheckFloatSubTitleData {
        if (source.account().userInfo.value.desktopGuardAddressTagName().isNullOrEmpty()) {
            return phoneSubTitleData()
        } else {
            if (source.safetyGuardInfo().tag().isNullOrEmpty()) {
                return phoneSubTitleData()
            }
        }
        return when (source.account().userInfo.value.displayInformationType()) {
            1 -> {
                floatSubTitleData()
            }

            2 -> {
                phoneSubTitleData()
            }

            else -> {
                if (isMoving()) {
                    floatSubTitleData()
                } else {
                    phoneSubTitleData()
                }
            }
        }
    }

    private fun floatSubTitleData(): SafetyCheckFloatSubTitleData {
        val subTitleText = notArrivedText()
        val iconRes = moveIconRes()
        // "cycling" has no color of its own and gets the walk color, even though `moveIconRes`
        // gives it a cycling icon.
        val colorRes = when (source.indexUpdate().position().moveTypeOrStatic()) {
            "static" -> R.color.safe_guard_static_text_color
            "automotive" -> R.color.safe_guard_car_text_color
            "unknownMove" -> R.color.safe_guard_car_text_color
            else -> R.color.safe_guard_walk_text_color
        }
        return SafetyCheckFloatSubTitleData(
            colorResId = colorRes,
            text = subTitleText,
            drawableId = iconRes,
            notificationsDrawableId = moveIconRes(false)
        )
    }

    private fun phoneSubTitleData(): SafetyCheckFloatSubTitleData {
        // The phone branch shows the device's status summary, with icon and color following the
        // screen-lock state.
        val subTitleText = source.indexUpdate().mobileInfo().statusSummary()
        val iconRes = phoneIconRes()
        val colorRes = phoneTextColorRes()
        return SafetyCheckFloatSubTitleData(
            colorResId = colorRes,
            text = subTitleText,
            drawableId = iconRes,
            notificationsDrawableId = phoneIconRes(false)
        )
    }

    /**
     * Forwards the values cached by the last `refreshState`. Call it after a refresh, or the
     * defaults false and 0 are sent.
     */
    fun syncPermissionChecker() {
        PermissionChecker.instance.setArrive(arrive)
        PermissionChecker.instance.setArriveTime(arriveTime)
    }
}
