/*
 * Keeps a single observable remote-configuration state whose fields come from key/value pairs read
 * through RemoteConfigGateway. Each raw value is JSON text that the typed getters decode with
 * JsonBridge.parseJsonAny; they coerce strings, booleans and numbers, and use a hard-coded
 * fallback when the value cannot be used. The state is built once from defaultState plus the
 * remote map. Each updateState call reads the remote map again and reapplies it after the caller's
 * transform. Observers subscribe through dispatchUpdate, and currentState reads the latest
 * snapshot.
 */
package app.chat.store

import app.bridge2.JsonBridge
import app.facade.DeviceInfoFacade
import app.state2.RemoteConfigState
import enums.RemoteConfigKey
import java.util.Locale
import kotlinx.coroutines.Job
import org.json.JSONArray
import gb.StateStore
import gateway.RemoteConfigGateway

object RemoteConfigStore {
    /**
     * Only keys in this set are looked up in the remote map; any other entries in the map are
     * ignored.
     */
    private val remoteKeys = setOf(
        RemoteConfigKey.PREMIUM_FEATURES_URL,
        RemoteConfigKey.CUSTOMER_SERVICE_CORP_ID,
        RemoteConfigKey.CUSTOMER_SERVICE_URL,
        RemoteConfigKey.USER_AGREEMENT_URL,
        RemoteConfigKey.PRIVACY_POLICY_URL,
        RemoteConfigKey.COLLECTED_PERSONAL_INFORMATION_LIST_URL,
        RemoteConfigKey.HUAWEI_AGREEMENT_URL,
        RemoteConfigKey.VIP_AGREEMENT_URL,
        RemoteConfigKey.SUBSCRIBE_AGREEMENT_URL,
        RemoteConfigKey.COMPANY_SUBJECT_INFO,
        RemoteConfigKey.COMPANY_REGISTRATION_INFO,
        RemoteConfigKey.REVERSE_GEOCODE_ENABLE,
        RemoteConfigKey.REVERSE_GEOCODE_DISTANCE,
        RemoteConfigKey.REVERSE_GEOCODE_TIME,
        RemoteConfigKey.REVERSE_GEOCODE_TIMEOUT,
        RemoteConfigKey.NETWORK_CONNECTIVITY_HTML,
        RemoteConfigKey.GPS_SIGNAL_POOR_THRESHOLD_METER,
        RemoteConfigKey.DEFAULT_LEVEL_INACCURATE,
        RemoteConfigKey.DEFAULT_LEVEL_UNPAIRED,
        RemoteConfigKey.DEFAULT_LEVEL_NON_PREMIUM,
        RemoteConfigKey.DEFAULT_LEVEL_PREMIUM,
        RemoteConfigKey.ENTER_SATELLITE_LEVEL,
        RemoteConfigKey.EXIT_SATELLITE_LEVEL,
        RemoteConfigKey.MAX_LEVEL_INACCURATE,
        RemoteConfigKey.MAX_LEVEL_NON_PREMIUM,
        RemoteConfigKey.MAX_LEVEL_PREMIUM,
        RemoteConfigKey.HUAWEI_OEM_BRAND_LIST,
        RemoteConfigKey.FOREGROUND_NOTIFICATION_CUSTOMIZED_LAYOUT_ENABLE
    )
    /**
     * Built when the object is first accessed, so the first gateway read happens then. applyRemote
     * rewrites every field that defaultState sets, so the starting values are the remote values or
     * the fallbacks written in applyRemote, never the values in defaultState.
     */
    private val stateHolder = StateStore(applyRemote(defaultState(), loadRemoteMap()))
    fun updateState(transform: (RemoteConfigState) -> RemoteConfigState) {
        // The remote map is read again on each update, so a changed gateway value shows up on the
        // next updateState call.
        stateHolder.update { current ->
            val remote = loadRemoteMap()
            // Remote values are applied after the transform. A transform that sets any field
            // covered by remoteKeys has that change replaced by the remote value or its fallback;
            // only fields outside that set keep what the transform returns.
            applyRemote(transform(current), remote)
        }
    }

    /**
     * Hands the action to the holder's collectOnMain and returns its Job, which the caller cancels
     * to stop receiving states.
     */
    fun dispatchUpdate(action: suspend (RemoteConfigState) -> Unit): Job {
        return stateHolder.collectOnMain(action)
    }

    /**
     * Returns the holder's latest snapshot without reading the gateway again.
     */
    fun currentState(): RemoteConfigState {
        return stateHolder.value
    }

    /**
     * Every field set here is also tied to a remote key, so applyRemote overwrites each of these
     * values at construction. The fallbacks passed to the getters in applyRemote are the defaults
     * that actually take effect.
     */
    private fun defaultState(): RemoteConfigState {
        return RemoteConfigState(
            userAgreementUrl = "https://app.example/terms/user-agreement.html",
            privacyPolicyUrl = "https://app.example/terms/privacy-policy.html",
            collectedPersonalInformationListUrl = "https://app.example/terms/collected-personal-information-list.html",
            huaweiAgreementUrl = "https://privacy.consumer.huawei.com/legal/id/authentication-terms.htm?code=CN&language=zh-CN",
            vipAgreementUrl = "https://app.example/terms/vip.html",
            subscribeAgreementUrl = "https://app.example/terms/autorenew-subscription.html",
            companySubjectInfo = DeviceInfoFacade.localize("preference_companyInfo"),
            companyRegistrationInfo = "沪ICP备12345678号-1",
            reverseGeocodeEnable = true,
            reverseGeocodeDistance = 50,
            reverseGeocodeTime = 60,
            reverseGeocodeTimeout = 5,
            networkConnectivityHtml = "",
            gpsSignalPoorThresholdMeter = 100.0f,
            defaultLevelInaccurate = 6.0f,
            defaultLevelUnpaired = 18.0f,
            defaultLevelNonPremium = 17.9f,
            defaultLevelPremium = 19.0f,
            enterSatelliteLevel = 19.5f,
            exitSatelliteLevel = 19.0f,
            maxLevelInaccurate = 8.0f,
            maxLevelNonPremium = 18.0f,
            maxLevelPremium = 19.5f,
            foregroundNotificationCustomizedLayoutEnable = true
        )
    }

    /**
     * A null entity or null item list gives an empty map, and items whose valueJson is null are
     * skipped. For a repeated key, the later item's value replaces the earlier one.
     */
    private fun loadRemoteMap(): Map<String, String> {
        val entity = RemoteConfigGateway.getRemoteConfig()
        val map = LinkedHashMap<String, String>()
        entity?.items?.forEach { item -> map[item.key] = item.valueJson ?: return@forEach }
        return map
    }

    // Overrides every known key with its stored remote value, falling back to the key's default.
    private fun applyRemote(state: RemoteConfigState, remote: Map<String, String>): RemoteConfigState {
        // Each branch copies the state with one field replaced, so the loop folds all keys into
        // one new state and leaves the input object as it was.
        var updated = state
        for (key in remoteKeys) {
            // A key absent from the map yields null, which is passed to the getter unchanged.
            val rawValue = remote[key.key]
            updated = when (key) {
                RemoteConfigKey.PREMIUM_FEATURES_URL -> updated.copy(
                    premiumFeaturesUrl = getString(rawValue, "")
                )

                RemoteConfigKey.CUSTOMER_SERVICE_CORP_ID -> updated.copy(
                    customerServiceCorpId = getString(rawValue, "YOUR_CORP_ID")
                )

                RemoteConfigKey.CUSTOMER_SERVICE_URL -> updated.copy(
                    customerServiceUrl = getString(rawValue, "https://work.weixin.qq.com/kfid/YOUR_KF_ID?enc_scene=YOUR_ENC_SCENE&scene_param=\${UID}")
                )

                RemoteConfigKey.USER_AGREEMENT_URL -> updated.copy(
                    userAgreementUrl = getString(rawValue, "https://app.example/terms/user-agreement.html")
                )

                RemoteConfigKey.PRIVACY_POLICY_URL -> updated.copy(
                    privacyPolicyUrl = getString(rawValue, "https://app.example/terms/privacy-policy.html")
                )

                RemoteConfigKey.COLLECTED_PERSONAL_INFORMATION_LIST_URL -> updated.copy(
                    collectedPersonalInformationListUrl = getString(rawValue, "https://app.example/terms/collected-personal-information-list.html")
                )

                RemoteConfigKey.HUAWEI_AGREEMENT_URL -> updated.copy(
                    huaweiAgreementUrl = getString(rawValue, "https://privacy.consumer.huawei.com/legal/id/authentication-terms.htm?code=CN&language=zh-CN")
                )

                RemoteConfigKey.VIP_AGREEMENT_URL -> updated.copy(
                    vipAgreementUrl = getString(rawValue, "https://app.example/terms/vip.html")
                )

                RemoteConfigKey.SUBSCRIBE_AGREEMENT_URL -> updated.copy(
                    subscribeAgreementUrl = getString(rawValue, "https://app.example/terms/autorenew-subscription.html")
                )

                RemoteConfigKey.COMPANY_SUBJECT_INFO -> updated.copy(
                    companySubjectInfo = getString(rawValue, DeviceInfoFacade.localize("preference_companyInfo"))
                )

                RemoteConfigKey.COMPANY_REGISTRATION_INFO -> updated.copy(
                    companyRegistrationInfo = getString(rawValue, "沪ICP备12345678号-1")
                )

                RemoteConfigKey.REVERSE_GEOCODE_ENABLE -> updated.copy(
                    reverseGeocodeEnable = getBoolean(rawValue, default = true)
                )

                RemoteConfigKey.REVERSE_GEOCODE_DISTANCE -> updated.copy(
                    reverseGeocodeDistance = getInt(rawValue, 50)
                )

                RemoteConfigKey.REVERSE_GEOCODE_TIME -> updated.copy(
                    reverseGeocodeTime = getInt(rawValue, 60)
                )

                // Uses getPositiveInt, so a zero or negative timeout falls back to 5, while the
                // distance and time above accept any Int.
                RemoteConfigKey.REVERSE_GEOCODE_TIMEOUT -> updated.copy(
                    reverseGeocodeTimeout = getPositiveInt(rawValue, 5)
                )

                RemoteConfigKey.NETWORK_CONNECTIVITY_HTML -> updated.copy(
                    networkConnectivityHtml = getString(rawValue, "")
                )

                RemoteConfigKey.GPS_SIGNAL_POOR_THRESHOLD_METER -> updated.copy(
                    gpsSignalPoorThresholdMeter = getFloat(rawValue, 100.0f)
                )

                RemoteConfigKey.DEFAULT_LEVEL_INACCURATE -> updated.copy(
                    defaultLevelInaccurate = getFloat(rawValue, 6.0f)
                )

                RemoteConfigKey.DEFAULT_LEVEL_UNPAIRED -> updated.copy(
                    defaultLevelUnpaired = getFloat(rawValue, 18.0f)
                )

                RemoteConfigKey.DEFAULT_LEVEL_NON_PREMIUM -> updated.copy(
                    defaultLevelNonPremium = getFloat(rawValue, 17.9f)
                )

                RemoteConfigKey.DEFAULT_LEVEL_PREMIUM -> updated.copy(
                    defaultLevelPremium = getFloat(rawValue, 19.0f)
                )

                RemoteConfigKey.ENTER_SATELLITE_LEVEL -> updated.copy(
                    enterSatelliteLevel = getFloat(rawValue, 19.5f)
                )

                RemoteConfigKey.EXIT_SATELLITE_LEVEL -> updated.copy(
                    exitSatelliteLevel = getFloat(rawValue, 19.0f)
                )

                RemoteConfigKey.MAX_LEVEL_INACCURATE -> updated.copy(
                    maxLevelInaccurate = getFloat(rawValue, 8.0f)
                )

                RemoteConfigKey.MAX_LEVEL_NON_PREMIUM -> updated.copy(
                    maxLevelNonPremium = getFloat(rawValue, 18.0f)
                )

                RemoteConfigKey.MAX_LEVEL_PREMIUM -> updated.copy(
                    maxLevelPremium = getFloat(rawValue, 19.5f)
                )

                // There is no fallback list here: an unusable value gives an empty list.
                RemoteConfigKey.HUAWEI_OEM_BRAND_LIST -> updated.copy(
                    huaweiOemBrandList = getStringList(rawValue)
                )

                RemoteConfigKey.FOREGROUND_NOTIFICATION_CUSTOMIZED_LAYOUT_ENABLE -> updated.copy(
                    foregroundNotificationCustomizedLayoutEnable = getBoolean(rawValue, default = true)
                )
            }
        }
        return updated
    }

    private fun parseBoolean(raw: String): Boolean? {
        // Locale.ROOT keeps the lowercasing independent of the device language, so "TRUE" always
        // matches "true".
        val normalized = raw.lowercase(Locale.ROOT)
        return if (normalized == "true" || normalized == "1") true
        else if (normalized == "false" || normalized == "0") false
        else null
    }

    /**
     * Tries a string of true/false/1/0 in any case first, then a JSON boolean, then a number where
     * any non-zero value is true, so 0.5 gives true and 0 gives false. A string such as "yes"
     * matches none of these and returns the default.
     */
    private fun getBoolean(value: String?, default: Boolean): Boolean {
        val parsed = JsonBridge.parseJsonAny(value)
        val stringBool = parsed as? String
        if (stringBool != null) {
            val parsedBool = parseBoolean(stringBool)
            if (parsedBool != null) {
                return parsedBool
            }
        }
        if (parsed is Boolean) {
            return parsed
        }
        if (parsed is Number) {
            return parsed.toDouble() != 0.0
        }
        return default
    }

    // Accepts only finite values that fit into a Float.
    private fun toFloatOrDefault(numberValue: Double?, defaultValue: Float): Float {
        val safeValue = numberValue?.takeIf { it.isFinite() }
        // For example, 1e39 is finite but beyond Float.MAX_VALUE, so it yields the default instead
        // of converting to infinity.
        val floatCandidate = safeValue?.takeIf { it in -Float.MAX_VALUE..Float.MAX_VALUE }?.toFloat()
        return floatCandidate ?: defaultValue
    }

    // Accepts only finite values that fit into an Int.
    private fun toIntOrDefault(numberValue: Double?, defaultValue: Int): Int {
        val safeValue = numberValue?.takeIf { it.isFinite() }
        // toInt truncates toward zero, so 3.9 gives 3 and -3.9 gives -3. A value of 3e9 is outside
        // the Int range and gives the default.
        val intCandidate = safeValue?.takeIf { it in Int.MIN_VALUE.toDouble()..Int.MAX_VALUE.toDouble() }?.toInt()
        return intCandidate ?: defaultValue
    }

    /**
     * A numeric string such as "12.5" becomes 12.5f, and a non-numeric string gives the default. A
     * boolean maps to 1.0f or 0.0f rather than to the default.
     */
    private fun getFloat(value: String?, default: Float): Float {
        val parsed = JsonBridge.parseJsonAny(value)
        val stringFloat = parsed as? String
        if (stringFloat != null) {
            return toFloatOrDefault(stringFloat.toDoubleOrNull(), default)
        }
        if (parsed is Boolean) {
            return if (parsed) 1.0f else 0.0f
        }
        if (parsed is Number) {
            return toFloatOrDefault(parsed.toDouble(), default)
        }
        return default
    }

    private fun getInt(value: String?, default: Int): Int {
        val parsed = JsonBridge.parseJsonAny(value)
        val stringInt = parsed as? String
        if (stringInt != null) {
            return toIntOrDefault(stringInt.toDoubleOrNull(), default)
        }
        if (parsed is Boolean) {
            return if (parsed) 1 else 0
        }
        if (parsed is Number) {
            return toIntOrDefault(parsed.toDouble(), default)
        }
        return default
    }

    /**
     * Built on getInt, so a boolean false becomes 0 and then falls back to the default, while true
     * becomes 1 and is kept.
     */
    private fun getPositiveInt(value: String?, default: Int): Int {
        val parsed = getInt(value, default)
        if (parsed <= 0) {
            return default
        }
        return parsed
    }

    /**
     * Booleans and numbers are turned into their text form instead of being rejected. Any other
     * parsed result, such as an array, an object or null, falls to the else branch and gives the
     * default.
     */
    private fun getString(value: String?, default: String): String {
        return when (val parsed = JsonBridge.parseJsonAny(value)) {
            is String -> parsed
            is Boolean -> parsed.toString()
            is Number -> parsed.toString()
            else -> default
        }
    }

    /**
     * The result is all or nothing: a value that is not a JSONArray, or an array with any
     * non-string entry, gives an empty list. For example, ["a",1] returns an empty list rather
     * than ["a"].
     */
    private fun getStringList(value: String?): List<String> {
        val parsed = JsonBridge.parseJsonAny(value) as? JSONArray ?: return emptyList()
        val list = mutableListOf<String>()
        for (index in 0 until parsed.length()) {
            val entry = parsed.opt(index)
            if (entry !is String) {
                return emptyList()
            }
            list += entry
        }
        return list
    }
}
