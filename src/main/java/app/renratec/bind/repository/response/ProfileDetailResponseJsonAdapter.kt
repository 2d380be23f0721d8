/*
 * Converts ProfileDetailResponse to and from a JSON object with seventeen named keys, giving each
 * value to a nested Moshi adapter created once in the constructor. fromJson stores each key's
 * value in a local variable and records in a bit mask which of nine keys it saw. It then calls
 * either the primary constructor or a constructor found by reflection that also takes the mask.
 * toJson writes all seventeen keys in a fixed order with the same nested adapters. The self and
 * couple fields share one adapter for each value type.
 */
package app.renratec.bind.repository.response

import app.renratec.bind.entity.UserAddressTagEntity
import app.renratec.bind.repository.entity.UserAnniversaryEntity
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.entity.UserPushTokenEntity
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.entity.UserSettingEntity
import app.renratec.bind.repository.entity.UserSettingNotifyEntity
import app.renratec.bind.repository.entity.UserVipInfoEntity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.jvm.internal.DefaultConstructorMarker

import java.lang.reflect.Constructor

class ProfileDetailResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfileDetailResponse>() {

    /**
     * The position of each name here is the number that the when branches in fromJson match on.
     * Reordering or inserting a name shifts every branch after it, and selectName returns -1 for
     * any key that is not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "selfBase",
        "selfSetting",
        "selfSafeWatchSettings",
        "selfActivityAlertsSettings",
        "selfSettingNotify",
        "coupleBase",
        "coupleSetting",
        "coupleSafeWatchSettings",
        "coupleActivityAlertsSettings",
        "coupleSettingNotify",
        "vip",
        "vipInfo",
        "anniversary",
        "selfPushToken",
        "selfAddressTag",
        "coupleAddressTag",
        "needLoadWorldVectorMap"
    )

    /**
     * This adapter also reads and writes coupleBase. The setting, safe-watch, activity-alerts and
     * notify adapters below follow the same pattern, each serving both its self key and its couple
     * key.
     */
    private val selfBaseAdapter: JsonAdapter<UserBaseEntity?> = moshi.adapter(
        UserBaseEntity::class.java,
        emptySet(),
        "selfBase"
    )
    private val selfSettingAdapter: JsonAdapter<UserSettingEntity?> = moshi.adapter(
        UserSettingEntity::class.java,
        emptySet(),
        "selfSetting"
    )
    private val selfSafeWatchSettingsAdapter: JsonAdapter<UserSafeWatchSettingsEntity?> = moshi.adapter(
        UserSafeWatchSettingsEntity::class.java,
        emptySet(),
        "selfSafeWatchSettings"
    )
    private val selfActivityAlertsSettingsAdapter: JsonAdapter<ActivityAlertsSettings?> = moshi.adapter(
        ActivityAlertsSettings::class.java,
        emptySet(),
        "selfActivityAlertsSettings"
    )
    private val selfSettingNotifyAdapter: JsonAdapter<UserSettingNotifyEntity?> = moshi.adapter(
        UserSettingNotifyEntity::class.java,
        emptySet(),
        "selfSettingNotify"
    )
    /**
     * Serves both vip and needLoadWorldVectorMap, typed as a nullable boxed Boolean so either
     * field can hold null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "vip"
    )
    private val vipInfoAdapter: JsonAdapter<UserVipInfoEntity?> = moshi.adapter(
        UserVipInfoEntity::class.java,
        emptySet(),
        "vipInfo"
    )
    private val anniversaryAdapter: JsonAdapter<UserAnniversaryEntity?> = moshi.adapter(
        UserAnniversaryEntity::class.java,
        emptySet(),
        "anniversary"
    )
    private val selfPushTokenAdapter: JsonAdapter<UserPushTokenEntity?> = moshi.adapter(
        UserPushTokenEntity::class.java,
        emptySet(),
        "selfPushToken"
    )
    /**
     * Reads and writes both selfAddressTag and coupleAddressTag.
     */
    private val addressTagAdapter: JsonAdapter<UserAddressTagEntity?> = moshi.adapter(
        UserAddressTagEntity::class.java,
        emptySet(),
        "selfAddressTag"
    )

    @Volatile
    private var constructorRef: Constructor<ProfileDetailResponse>? = null

    /**
     * Absent keys leave their field null, except the nine keys tracked by mask, which fall back to
     * the class's defaults. A key that appears twice keeps its last value. A key with an explicit
     * JSON null still clears its bit, so null is passed instead of the default.
     */
    override fun fromJson(reader: JsonReader): ProfileDetailResponse {
        reader.beginObject()
        var selfBase: UserBaseEntity? = null
        var selfSetting: UserSettingEntity? = null
        var selfSafeWatchSettings: UserSafeWatchSettingsEntity? = null
        var selfActivityAlertsSettings: ActivityAlertsSettings? = null
        var selfSettingNotify: UserSettingNotifyEntity? = null
        var coupleBase: UserBaseEntity? = null
        var coupleSetting: UserSettingEntity? = null
        var coupleSafeWatchSettings: UserSafeWatchSettingsEntity? = null
        var coupleActivityAlertsSettings: ActivityAlertsSettings? = null
        var coupleSettingNotify: UserSettingNotifyEntity? = null
        var vip: Boolean? = null
        var vipInfo: UserVipInfoEntity? = null
        var anniversary: UserAnniversaryEntity? = null
        var selfPushToken: UserPushTokenEntity? = null
        var selfAddressTag: UserAddressTagEntity? = null
        var coupleAddressTag: UserAddressTagEntity? = null
        var needLoadWorldVectorMap: Boolean? = null
        // Starts with every bit set. Bit n stands for constructor parameter n, and clearing it
        // marks that value as read from JSON. Only bits 2, 3, 7, 8, 9, 13, 14, 15 and 16 are ever
        // cleared.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> selfBase = selfBaseAdapter.fromJson(reader)
                1 -> selfSetting = selfSettingAdapter.fromJson(reader)
                2 -> {
                    selfSafeWatchSettings = selfSafeWatchSettingsAdapter.fromJson(reader)
                    // 0xFFFFFFFB is all ones except bit 2, which is the third parameter. The other
                    // masks follow the same scheme: for example, 0xFFFFFEFF clears bit 8 for
                    // coupleActivityAlertsSettings.
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    selfActivityAlertsSettings = selfActivityAlertsSettingsAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> selfSettingNotify = selfSettingNotifyAdapter.fromJson(reader)
                // From index 5 onward, the self adapters are reused for the couple's values of the
                // same types.
                5 -> coupleBase = selfBaseAdapter.fromJson(reader)
                6 -> coupleSetting = selfSettingAdapter.fromJson(reader)
                7 -> {
                    coupleSafeWatchSettings = selfSafeWatchSettingsAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    coupleActivityAlertsSettings = selfActivityAlertsSettingsAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    coupleSettingNotify = selfSettingNotifyAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> vip = booleanAdapter.fromJson(reader)
                11 -> vipInfo = vipInfoAdapter.fromJson(reader)
                12 -> anniversary = anniversaryAdapter.fromJson(reader)
                13 -> {
                    selfPushToken = selfPushTokenAdapter.fromJson(reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    selfAddressTag = addressTagAdapter.fromJson(reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    coupleAddressTag = addressTagAdapter.fromJson(reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    needLoadWorldVectorMap = booleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFEFFFF.toInt()
                }
                -1 -> {
                    // An unlisted key is consumed name first, then value, so the reader stays
                    // aligned on the next name. No error is raised for it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFE1C73 is -1 with exactly the nine tracked bits cleared: the low half goes 0xFFFF to
        // 0x1C73 and the high half goes 0xFFFF to 0xFFFE. So this branch runs only when all nine
        // keys were present, and the primary constructor is called without reflection.
        return if (mask == 0xFFFE1C73.toInt()) {
            ProfileDetailResponse(
                selfBase = selfBase,
                selfSetting = selfSetting,
                selfSafeWatchSettings = selfSafeWatchSettings,
                selfActivityAlertsSettings = selfActivityAlertsSettings,
                selfSettingNotify = selfSettingNotify,
                coupleBase = coupleBase,
                coupleSetting = coupleSetting,
                coupleSafeWatchSettings = coupleSafeWatchSettings,
                coupleActivityAlertsSettings = coupleActivityAlertsSettings,
                coupleSettingNotify = coupleSettingNotify,
                vip = vip,
                vipInfo = vipInfo,
                anniversary = anniversary,
                selfPushToken = selfPushToken,
                selfAddressTag = selfAddressTag,
                coupleAddressTag = coupleAddressTag,
                needLoadWorldVectorMap = needLoadWorldVectorMap
            )
        } else {
            // The signature is the seventeen field types followed by an int mask and a
            // DefaultConstructorMarker, which is the shape of the synthetic constructor Kotlin
            // emits for default arguments. The list must stay in parameter order, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val constructor = constructorRef ?: ProfileDetailResponse::class.java
                .getDeclaredConstructor(
                    UserBaseEntity::class.java,
                    UserSettingEntity::class.java,
                    UserSafeWatchSettingsEntity::class.java,
                    ActivityAlertsSettings::class.java,
                    UserSettingNotifyEntity::class.java,
                    UserBaseEntity::class.java,
                    UserSettingEntity::class.java,
                    UserSafeWatchSettingsEntity::class.java,
                    ActivityAlertsSettings::class.java,
                    UserSettingNotifyEntity::class.java,
                    Boolean::class.javaObjectType,
                    UserVipInfoEntity::class.java,
                    UserAnniversaryEntity::class.java,
                    UserPushTokenEntity::class.java,
                    UserAddressTagEntity::class.java,
                    UserAddressTagEntity::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java
                ).also { constructorRef = it }
            // Set bits in mask tell the synthetic constructor to use defaults, and the trailing
            // null fills the marker slot. For example, JSON with every key except
            // needLoadWorldVectorMap leaves bit 16 as the only tracked bit still set, so only that
            // parameter takes its default.
            constructor.newInstance(
                selfBase,
                selfSetting,
                selfSafeWatchSettings,
                selfActivityAlertsSettings,
                selfSettingNotify,
                coupleBase,
                coupleSetting,
                coupleSafeWatchSettings,
                coupleActivityAlertsSettings,
                coupleSettingNotify,
                vip,
                vipInfo,
                anniversary,
                selfPushToken,
                selfAddressTag,
                coupleAddressTag,
                needLoadWorldVectorMap,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ProfileDetailResponse?) {
        // A null value is rejected rather than written as JSON null. Callers that need null output
        // wrap this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Names all seventeen keys on every call, in the same order as options, whichever keys
        // were present when the value was read.
        writer.beginObject()
        writer.name("selfBase")
        selfBaseAdapter.toJson(writer, value.selfBase)
        writer.name("selfSetting")
        selfSettingAdapter.toJson(writer, value.selfSetting)
        writer.name("selfSafeWatchSettings")
        selfSafeWatchSettingsAdapter.toJson(writer, value.selfSafeWatchSettings)
        writer.name("selfActivityAlertsSettings")
        selfActivityAlertsSettingsAdapter.toJson(writer, value.selfActivityAlertsSettings)
        writer.name("selfSettingNotify")
        selfSettingNotifyAdapter.toJson(writer, value.selfSettingNotify)
        writer.name("coupleBase")
        selfBaseAdapter.toJson(writer, value.coupleBase)
        writer.name("coupleSetting")
        selfSettingAdapter.toJson(writer, value.coupleSetting)
        writer.name("coupleSafeWatchSettings")
        selfSafeWatchSettingsAdapter.toJson(writer, value.coupleSafeWatchSettings)
        writer.name("coupleActivityAlertsSettings")
        selfActivityAlertsSettingsAdapter.toJson(writer, value.coupleActivityAlertsSettings)
        writer.name("coupleSettingNotify")
        selfSettingNotifyAdapter.toJson(writer, value.coupleSettingNotify)
        writer.name("vip")
        booleanAdapter.toJson(writer, value.vip)
        writer.name("vipInfo")
        vipInfoAdapter.toJson(writer, value.vipInfo)
        writer.name("anniversary")
        anniversaryAdapter.toJson(writer, value.anniversary)
        writer.name("selfPushToken")
        selfPushTokenAdapter.toJson(writer, value.selfPushToken)
        writer.name("selfAddressTag")
        addressTagAdapter.toJson(writer, value.selfAddressTag)
        writer.name("coupleAddressTag")
        addressTagAdapter.toJson(writer, value.coupleAddressTag)
        writer.name("needLoadWorldVectorMap")
        booleanAdapter.toJson(writer, value.needLoadWorldVectorMap)
        writer.endObject()
    }

    /**
     * The capacity of 43 equals the result's length: 21 characters for the prefix, 21 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(")
            append("ProfileDetailResponse")
            append(')')
        }
}
