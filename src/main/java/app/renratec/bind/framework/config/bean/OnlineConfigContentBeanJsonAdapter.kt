/*
 * Converts between JSON objects and OnlineConfigContentBean with Moshi, mapping 26 JSON keys to
 * the bean's 26 constructor properties. fromJson makes a single pass over the object. For each key
 * it gets an index from options, reads the value with one of four shared type adapters, and clears
 * that index's bit in a mask. The mask then records which properties never appeared: if none are
 * missing the primary constructor is called directly, and otherwise a reflectively found
 * default-arguments constructor is cached and told by the mask which defaults to apply. toJson
 * writes all 26 keys back in the same order from the bean's properties.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [OnlineConfigContentBean].
 */
class OnlineConfigContentBeanJsonAdapter(moshi: Moshi) :
        JsonAdapter<OnlineConfigContentBean>() {
    @Volatile
    private var constructorCache: Constructor<OnlineConfigContentBean>? = null
    /**
     * The position of each key here is the index selectName returns, the case number in fromJson
     * and the bit cleared in mask0. A new key therefore has to be appended at the end together
     * with a matching case, bit, constant in the all-present check and constructor parameter;
     * reordering this list shifts every index.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("login_config", "app_activate_latency", "wxMiniprogramType",
                "wxMiniPath", "wxMiniOriginId", "wxLoginType",
                "offline_file_switch", "contact_us_bid", "contact_us_url",
                "status_request_delay_interval", "home_network_error_check_count",
                "network_error_check_time", "bind_v2_refresh_action",
                "setting_page_resident_notify_show", "bind_video_cache_wait",
                "bind_page_configure", "sql_file_expiration_date", "single_jump_configure_action", "bind_page_title",
            "home_icon_title_policy", "home_icon_title_version", "home_icon_title",
                "feedback_txc_id", "event_log_config",
                "base_url", "settings_app_upgrade_action")
    /**
     * One String adapter serves all 13 String properties, even though the name passed with the
     * lookup is loginConfig.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "loginConfig")
    /**
     * Looked up with the primitive long class to match the bean's long constructor parameters; it
     * is shared by the four Long properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "appActivateLatency")
    /**
     * Shared by the three Int properties; like the others, it is looked up once when the adapter
     * is built, not on each parse.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "wxMiniProgramType")
    /**
     * Shared by the six Boolean properties, whatever name is given in the lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "locationFailLogAllowUpload")

    /**
     * Every key is optional, and unknown keys are ignored. A key that is present with a JSON null
     * value throws the exception built by Util.unexpectedNull, which names the property, the JSON
     * key and the reader. A duplicate key overwrites the earlier value, and clearing an already
     * clear bit changes nothing.
     */
    override fun fromJson(reader: JsonReader): OnlineConfigContentBean {
        // String locals start as null. If the key never appears, null is what reaches the
        // reflective constructor, and the still-set mask bit makes the constructor use the
        // property's default instead.
        var loginConfig: String? = null
        // Primitive-typed locals start at 0 or false rather than null because
        // Constructor.newInstance rejects null for a primitive parameter. The constructor ignores
        // this value whenever the field's mask bit is still set.
        var appActivateLatency: Long? = 0L
        var wxMiniProgramType: Int? = 0
        var wxMiniPath: String? = null
        var wxMiniOriginId: String? = null
        var wxLoginType: String? = null
        var locationFailLogAllowUpload: Boolean? = false
        var contactUsBid: String? = null
        var contactUsUrl: String? = null
        var statusChangeRequestDelayIntervalSeconds: Int? = 0
        var homeNetworkErrorCheckCount: Int? = 0
        var networkErrorCheckTime: Long? = 0
        var showLocationPushAnimation: Boolean? = false
        var liveActivityVisible: Boolean? = false
        var videoCacheWait: Boolean? = false
        var experienceVisible: Boolean? = false
        var easemobSqlFileExpirationDate: Long? = 0
        var singleJumpConfigureAction: String? = null
        var singleText: String? = null
        var homeTitlePolicy: Boolean? = false
        var homeIconTitleVersion: Long? = 0
        var homeIconTitle: String? = null
        var feedbackTxcId: String? = null
        var eventLogConfig: String? = null
        var baseUrl: String? = null
        var settingsAppUpgradeClickAction: String? = null
        // Bit n set means the key at options index n has not been read yet. Starting from -1 sets
        // all 32 bits, and only bits 0 to 25 are ever cleared.
        var mask0 = -1
        // Throws if the next token is not the start of a JSON object, so a top-level array or
        // scalar cannot produce a bean.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching index into options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                -1 -> {

                    // selectName does not consume a name it fails to match, so the name and then
                    // its whole value, including any nested object or array, are skipped
                    // explicitly.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Each case follows the same steps: read the value, reject JSON null, then
                    // clear its own bit. Here -2 is every bit except bit 0, so mask0 goes from -1
                    // to -2.
                    loginConfig = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("loginConfig",
                                    "login_config", reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    appActivateLatency = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("appActivateLatency",
                                    "app_activate_latency", reader)
                    // Case n ands with -(2^n) - 1, which equals the inverse of 1 shl n. For n = 1
                    // that is -3, clearing only the bit worth 2.
                    mask0 = mask0 and -3
                }
                2 -> {
                    wxMiniProgramType = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("wxMiniProgramType",
                                    "wxMiniprogramType", reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    wxMiniPath = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("wxMiniPath", "wxMiniPath",
                                    reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    wxMiniOriginId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("wxMiniOriginId",
                                    "wxMiniOriginId", reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    wxLoginType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("wxLoginType", "wxLoginType",
                                    reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    // The key offline_file_switch fills locationFailLogAllowUpload. Several JSON
                    // keys and property names differ in this adapter, so the options index, not
                    // the name, decides which local receives a value.
                    locationFailLogAllowUpload = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("locationFailLogAllowUpload",
                                    "offline_file_switch", reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    contactUsBid = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("contactUsBid",
                                    "contact_us_bid", reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    contactUsUrl = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("contactUsUrl",
                                    "contact_us_url", reader)
                    mask0 = mask0 and -257
                }
                9 -> {
                    statusChangeRequestDelayIntervalSeconds =
                            intAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                            "statusChangeRequestDelayIntervalSeconds",
                                            "status_request_delay_interval", reader)
                    mask0 = mask0 and -513
                }
                10 -> {
                    homeNetworkErrorCheckCount = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("homeNetworkErrorCheckCount",
                                    "home_network_error_check_count", reader)
                    mask0 = mask0 and -1025
                }
                11 -> {
                    networkErrorCheckTime = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("networkErrorCheckTime",
                                    "network_error_check_time", reader)
                    mask0 = mask0 and -2049
                }
                12 -> {
                    // Read from bind_v2_refresh_action. Both this case and the next two store into
                    // Boolean locals whose names differ from their keys.
                    showLocationPushAnimation = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("showLocationPushAnimation",
                                    "bind_v2_refresh_action", reader)
                    mask0 = mask0 and -4097
                }
                13 -> {
                    liveActivityVisible = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("liveActivityVisible",
                                    "setting_page_resident_notify_show", reader)
                    mask0 = mask0 and -8193
                }
                14 -> {
                    videoCacheWait = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("videoCacheWait",
                                    "bind_video_cache_wait", reader)
                    mask0 = mask0 and -16385
                }
                15 -> {
                    experienceVisible = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("experienceVisible",
                                    "bind_page_configure", reader)
                    mask0 = mask0 and -32769
                }
                16 -> {
                    easemobSqlFileExpirationDate = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("easemobSqlFileExpirationDate",
                                    "sql_file_expiration_date", reader)
                    mask0 = mask0 and -65537
                }
                17 -> {
                    singleJumpConfigureAction = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "singleJumpConfigureAction",
                                    "single_jump_configure_action",
                                    reader
                            )
                    mask0 = mask0 and -131073
                }
                18 -> {
                    singleText = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("singleText", "bind_page_title", reader)
                    mask0 = mask0 and -262145
                }
                19 -> {
                    // The local is named homeTitlePolicy, while the error message and toJson use
                    // homeIconTitlePolicy. It reaches the constructor by position, as the 20th
                    // argument.
                    homeTitlePolicy = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("homeIconTitlePolicy",
                                    "home_icon_title_policy", reader)
                    mask0 = mask0 and -524289
                }
                20 -> {
                    homeIconTitleVersion = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("homeIconTitleVersion",
                                    "home_icon_title_version", reader)
                    mask0 = mask0 and -1048577
                }
                21 -> {
                    homeIconTitle = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("homeIconTitle",
                                    "home_icon_title", reader)
                    mask0 = mask0 and -2097153
                }
                22 -> {
                    feedbackTxcId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("feedbackTxcId",
                                    "feedback_txc_id", reader)
                    mask0 = mask0 and -4194305
                }
                23 -> {
                    eventLogConfig = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventLogConfig",
                            "event_log_config", reader)
                    mask0 = mask0 and -8388609
                }
                24 -> {
                    baseUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("baseUrl",
                            "base_url", reader)
                    mask0 = mask0 and -16777217
                }
                25 -> {
                    settingsAppUpgradeClickAction = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "settingsAppUpgradeClickAction",
                            "settings_app_upgrade_action",
                            reader
                        )
                    // Bit 25 is the highest bit used, so bits 0 to 25 track exactly the 26 keys in
                    // options.
                    mask0 = mask0 and -33554433
                }
            }
        }
        // Throws unless the object's closing brace comes next; all keys have already been consumed
        // by the loop.
        reader.endObject()
        // -67108864 is -(2^26): bits 0 to 25 are clear and the higher bits are still set. That
        // happens only when all 26 keys were read, so every local holds a parsed non-null value
        // and the !! checks succeed. Example: with only login_config and base_url present, mask0
        // is -1 - 1 - 16777216 = -16777218, so the else branch runs.
        return if (mask0 == -67108864) {
            // Arguments of Constructor invocation do not contain default masks and marker
            // instances, invoke directly
            @Suppress("UNCHECKED_CAST")
            OnlineConfigContentBean(
                    loginConfig!!,
                    appActivateLatency!!,
                    wxMiniProgramType!!,
                    wxMiniPath!!,
                    wxMiniOriginId!!,
                    wxLoginType!!,
                    locationFailLogAllowUpload!!,
                    contactUsBid!!,
                    contactUsUrl!!,
                    statusChangeRequestDelayIntervalSeconds!!,
                    homeNetworkErrorCheckCount!!,
                    networkErrorCheckTime!!,
                    showLocationPushAnimation!!,
                    liveActivityVisible!!,
                    videoCacheWait!!,
                    experienceVisible!!,
                    easemobSqlFileExpirationDate!!,
                    singleJumpConfigureAction!!,
                    singleText!!,
                    homeTitlePolicy!!,
                    homeIconTitleVersion!!,
                    homeIconTitle!!,
                    feedbackTxcId!!,
                    eventLogConfig!!,
                    baseUrl!!,
                    settingsAppUpgradeClickAction!!
                )
        } else {
            // Some properties were absent: the synthetic constructor applies their defaults
            // according to the mask.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorCache ?: OnlineConfigContentBean::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorCache = it }
            // The constructor found above takes the 26 property types in declaration order, then
            // an Int mask and the marker class. If the types or their order stop matching the
            // bean, getDeclaredConstructor throws NoSuchMethodException. The arguments passed are
            // the 26 locals, then mask0, then null for the marker parameter. Each bit still set in
            // mask0 makes the constructor replace the passed null, 0 or false with that property's
            // default value.
            localConstructor.newInstance(
                loginConfig,
                appActivateLatency,
                wxMiniProgramType,
                wxMiniPath,
                wxMiniOriginId,
                wxLoginType,
                locationFailLogAllowUpload,
                contactUsBid,
                contactUsUrl,
                statusChangeRequestDelayIntervalSeconds,
                homeNetworkErrorCheckCount,
                networkErrorCheckTime,
                showLocationPushAnimation,
                liveActivityVisible,
                videoCacheWait,
                experienceVisible,
                easemobSqlFileExpirationDate,
                singleJumpConfigureAction,
                singleText,
                homeTitlePolicy,
                homeIconTitleVersion,
                homeIconTitle,
                feedbackTxcId,
                eventLogConfig,
                baseUrl,
                settingsAppUpgradeClickAction,
                mask0,
                null
                )
        }
    }

    /**
     * Throws NullPointerException for a null bean, so callers that may hold null must wrap the
     * adapter with nullSafe(). Every property is written, defaults included, under the same keys
     * fromJson reads. The output therefore parses back with all bits cleared and takes the
     * direct-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value_: OnlineConfigContentBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_config")
        stringAdapter.toJson(writer, value_.loginConfig)
        writer.name("app_activate_latency")
        longAdapter.toJson(writer, value_.appActivateLatency)
        writer.name("wxMiniprogramType")
        intAdapter.toJson(writer, value_.wxMiniProgramType)
        writer.name("wxMiniPath")
        stringAdapter.toJson(writer, value_.wxMiniPath)
        writer.name("wxMiniOriginId")
        stringAdapter.toJson(writer, value_.wxMiniOriginId)
        writer.name("wxLoginType")
        stringAdapter.toJson(writer, value_.wxLoginType)
        writer.name("offline_file_switch")
        // Written under offline_file_switch, the key that case 6 of fromJson reads into
        // locationFailLogAllowUpload.
        booleanAdapter.toJson(writer, value_.locationFailLogAllowUpload)
        writer.name("contact_us_bid")
        stringAdapter.toJson(writer, value_.contactUsBid)
        writer.name("contact_us_url")
        stringAdapter.toJson(writer, value_.contactUsUrl)
        writer.name("status_request_delay_interval")
        intAdapter.toJson(writer, value_.statusChangeRequestDelayIntervalSeconds)
        writer.name("home_network_error_check_count")
        intAdapter.toJson(writer, value_.homeNetworkErrorCheckCount)
        writer.name("network_error_check_time")
        longAdapter.toJson(writer, value_.networkErrorCheckTime)
        writer.name("bind_v2_refresh_action")
        booleanAdapter.toJson(writer, value_.showLocationPushAnimation)
        writer.name("setting_page_resident_notify_show")
        booleanAdapter.toJson(writer, value_.liveActivityVisible)
        writer.name("bind_video_cache_wait")
        booleanAdapter.toJson(writer, value_.videoCacheWait)
        writer.name("bind_page_configure")
        booleanAdapter.toJson(writer, value_.experienceVisible)
        writer.name("sql_file_expiration_date")
        longAdapter.toJson(writer, value_.easemobSqlFileExpirationDate)
        writer.name("single_jump_configure_action")
        stringAdapter.toJson(writer, value_.singleJumpConfigureAction)
        writer.name("bind_page_title")

        stringAdapter.toJson(writer, value_.singleText)
        writer.name("home_icon_title_policy")
        // Written under home_icon_title_policy, the key that case 19 of fromJson reads into the
        // local homeTitlePolicy.
        booleanAdapter.toJson(writer, value_.homeIconTitlePolicy)
        writer.name("home_icon_title_version")
        longAdapter.toJson(writer, value_.homeIconTitleVersion)
        writer.name("home_icon_title")
        stringAdapter.toJson(writer, value_.homeIconTitle)
        writer.name("feedback_txc_id")
        stringAdapter.toJson(writer, value_.feedbackTxcId)
        writer.name("event_log_config")
        stringAdapter.toJson(writer, value_.eventLogConfig)
        writer.name("base_url")
        stringAdapter.toJson(writer, value_.baseUrl)
        writer.name("settings_app_upgrade_action")
        stringAdapter.toJson(writer, value_.settingsAppUpgradeClickAction)
        // Closes the object after all 26 name and value pairs.
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the bean type, which is shown wherever the adapter itself is
     * printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(OnlineConfigContentBean)"
    }
}
