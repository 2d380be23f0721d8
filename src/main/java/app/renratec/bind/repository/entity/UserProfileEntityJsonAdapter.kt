/*
 * Converts UserProfileEntity to and from a JSON object. At construction it gets one delegate
 * adapter for each distinct field type from Moshi, and a self field shares its delegate with the
 * couple field of the same type. fromJson matches each key to an index in the options table, sends
 * the value to that delegate, and builds the entity once the object closes. toJson writes the
 * seventeen names in a fixed order, each followed by its delegate's output.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.entity.UserAddressTagEntity
import app.renratec.bind.repository.response.ActivityAlertsSettings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi instance is used only to look up delegates here. Reading and writing keep their state
 * in locals, so one instance can be reused for many calls.
 */
internal class UserProfileEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfileEntity>() {
    /**
     * The positions in this list must match the when branches in fromJson. selectName returns the
     * index of the matched name, for example "vip" gives 10 and "coupleAddressTag" gives 16, and
     * returns -1 for an unknown name. Inserting or reordering a name without renumbering the
     * branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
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
            "queryConfig",
            "anniversary",
            "selfPushToken",
            "selfAddressTag",
            "coupleAddressTag",
        )

    /**
     * The field name argument only labels Moshi's error messages. This delegate also reads and
     * writes coupleBase, because both fields share the type.
     */
    private val nullableUserBaseEntityAdapter: JsonAdapter<UserBaseEntity?> =
        moshi.adapter(UserBaseEntity::class.java, emptySet(), "selfBase")

    /**
     * Shared by selfSetting and coupleSetting.
     */
    private val nullableUserSettingEntityAdapter: JsonAdapter<UserSettingEntity?> =
        moshi.adapter(UserSettingEntity::class.java, emptySet(), "selfSetting")

    /**
     * Shared by selfSafeWatchSettings and coupleSafeWatchSettings.
     */
    private val nullableUserSafeWatchSettingsEntityAdapter: JsonAdapter<UserSafeWatchSettingsEntity?> =
        moshi.adapter(UserSafeWatchSettingsEntity::class.java, emptySet(), "selfSafeWatchSettings")

    /**
     * Shared by selfActivityAlertsSettings and coupleActivityAlertsSettings.
     */
    private val nullableActivityAlertsSettingsAdapter: JsonAdapter<ActivityAlertsSettings?> =
        moshi.adapter(ActivityAlertsSettings::class.java, emptySet(), "selfActivityAlertsSettings")

    /**
     * Shared by selfSettingNotify and coupleSettingNotify.
     */
    private val nullableUserSettingNotifyEntityAdapter: JsonAdapter<UserSettingNotifyEntity?> =
        moshi.adapter(UserSettingNotifyEntity::class.java, emptySet(), "selfSettingNotify")

    /**
     * javaObjectType asks Moshi for the boxed Boolean adapter, which accepts a JSON null. The
     * primitive boolean adapter would reject null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "vip")

    private val nullableUserVipInfoEntityAdapter: JsonAdapter<UserVipInfoEntity?> =
        moshi.adapter(UserVipInfoEntity::class.java, emptySet(), "vipInfo")

    private val nullableUserQueryConfigEntityAdapter: JsonAdapter<UserQueryConfigEntity?> =
        moshi.adapter(UserQueryConfigEntity::class.java, emptySet(), "queryConfig")

    private val nullableUserAnniversaryEntityAdapter: JsonAdapter<UserAnniversaryEntity?> =
        moshi.adapter(UserAnniversaryEntity::class.java, emptySet(), "anniversary")

    private val nullableUserPushTokenEntityAdapter: JsonAdapter<UserPushTokenEntity?> =
        moshi.adapter(UserPushTokenEntity::class.java, emptySet(), "selfPushToken")

    /**
     * One delegate serves both selfAddressTag and coupleAddressTag. Its type comes from the
     * app.renratec.bind.entity package, not this one.
     */
    private val nullableUserAddressTagEntityAdapter: JsonAdapter<UserAddressTagEntity?> =
        moshi.adapter(UserAddressTagEntity::class.java, emptySet(), "selfAddressTag")

    /**
     * Every local starts as null, so a key absent from the JSON leaves its field null. If a key
     * appears twice, the later value wins, because each branch simply reassigns. beginObject
     * throws when the next token is not the start of an object.
     */
    override fun fromJson(reader: JsonReader): UserProfileEntity {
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
        var queryConfig: UserQueryConfigEntity? = null
        var anniversary: UserAnniversaryEntity? = null
        var selfPushToken: UserPushTokenEntity? = null
        var selfAddressTag: UserAddressTagEntity? = null
        var coupleAddressTag: UserAddressTagEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name only when it matches an option. On -1 the name is still
            // pending, so the unknown branch has to skip it.
            when (reader.selectName(options)) {
                0 -> selfBase = nullableUserBaseEntityAdapter.fromJson(reader)
                1 -> selfSetting = nullableUserSettingEntityAdapter.fromJson(reader)
                2 -> selfSafeWatchSettings = nullableUserSafeWatchSettingsEntityAdapter.fromJson(reader)
                3 -> selfActivityAlertsSettings = nullableActivityAlertsSettingsAdapter.fromJson(reader)
                4 -> selfSettingNotify = nullableUserSettingNotifyEntityAdapter.fromJson(reader)
                5 -> coupleBase = nullableUserBaseEntityAdapter.fromJson(reader)
                6 -> coupleSetting = nullableUserSettingEntityAdapter.fromJson(reader)
                7 -> coupleSafeWatchSettings = nullableUserSafeWatchSettingsEntityAdapter.fromJson(reader)
                8 -> coupleActivityAlertsSettings = nullableActivityAlertsSettingsAdapter.fromJson(reader)
                9 -> coupleSettingNotify = nullableUserSettingNotifyEntityAdapter.fromJson(reader)
                10 -> vip = nullableBooleanAdapter.fromJson(reader)
                11 -> vipInfo = nullableUserVipInfoEntityAdapter.fromJson(reader)
                12 -> queryConfig = nullableUserQueryConfigEntityAdapter.fromJson(reader)
                13 -> anniversary = nullableUserAnniversaryEntityAdapter.fromJson(reader)
                14 -> selfPushToken = nullableUserPushTokenEntityAdapter.fromJson(reader)
                15 -> selfAddressTag = nullableUserAddressTagEntityAdapter.fromJson(reader)
                16 -> coupleAddressTag = nullableUserAddressTagEntityAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are ignored, and skipping the name and then the value leaves
                    // the reader on the next key. For example, {"extra":1,"vip":true} skips extra
                    // and sets vip to true.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the entity is built, so a malformed object throws
        // before any UserProfileEntity is created.
        reader.endObject()
        // No checks are needed here because every property accepts null.
        return UserProfileEntity(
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
            queryConfig = queryConfig,
            anniversary = anniversary,
            selfPushToken = selfPushToken,
            selfAddressTag = selfAddressTag,
            coupleAddressTag = coupleAddressTag,
        )
    }

    /**
     * Writes one JSON object for a non-null entity. The key order is fixed by this method and does
     * not depend on the order the keys were read in.
     */
    override fun toJson(
        writer: JsonWriter,
        entity: UserProfileEntity?,
    ) {
        // Null is rejected here, not written as JSON null. Callers that may hold null must use the
        // nullSafe() wrapper named in the message.
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // JsonWriter needs each name to be followed by exactly one value. So every writer.name
        // call is paired with a single delegate toJson call, even when the field is null.
        writer.beginObject()
        writer.name("selfBase")
        nullableUserBaseEntityAdapter.toJson(writer, entity.selfBase)
        writer.name("selfSetting")
        nullableUserSettingEntityAdapter.toJson(writer, entity.selfSetting)
        writer.name("selfSafeWatchSettings")
        nullableUserSafeWatchSettingsEntityAdapter.toJson(writer, entity.selfSafeWatchSettings)
        writer.name("selfActivityAlertsSettings")
        nullableActivityAlertsSettingsAdapter.toJson(writer, entity.selfActivityAlertsSettings)
        writer.name("selfSettingNotify")
        nullableUserSettingNotifyEntityAdapter.toJson(writer, entity.selfSettingNotify)
        writer.name("coupleBase")
        nullableUserBaseEntityAdapter.toJson(writer, entity.coupleBase)
        writer.name("coupleSetting")
        nullableUserSettingEntityAdapter.toJson(writer, entity.coupleSetting)
        writer.name("coupleSafeWatchSettings")
        nullableUserSafeWatchSettingsEntityAdapter.toJson(writer, entity.coupleSafeWatchSettings)
        writer.name("coupleActivityAlertsSettings")
        nullableActivityAlertsSettingsAdapter.toJson(writer, entity.coupleActivityAlertsSettings)
        writer.name("coupleSettingNotify")
        nullableUserSettingNotifyEntityAdapter.toJson(writer, entity.coupleSettingNotify)
        writer.name("vip")
        nullableBooleanAdapter.toJson(writer, entity.vip)
        writer.name("vipInfo")
        nullableUserVipInfoEntityAdapter.toJson(writer, entity.vipInfo)
        writer.name("queryConfig")
        nullableUserQueryConfigEntityAdapter.toJson(writer, entity.queryConfig)
        writer.name("anniversary")
        nullableUserAnniversaryEntityAdapter.toJson(writer, entity.anniversary)
        writer.name("selfPushToken")
        nullableUserPushTokenEntityAdapter.toJson(writer, entity.selfPushToken)
        writer.name("selfAddressTag")
        //此处的adapter需要使用UserAddressTagEntity的适配器
        nullableUserAddressTagEntityAdapter.toJson(writer, entity.selfAddressTag)
        // The partner's tag goes through the same UserAddressTagEntity delegate as selfAddressTag.
        writer.name("coupleAddressTag")
        nullableUserAddressTagEntityAdapter.toJson(writer, entity.coupleAddressTag)
        // Closes the object opened by beginObject. Leaving it out would leave the writer inside an
        // unfinished object.
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, which is what appears when the adapter is
     * printed.
     */
    override fun toString(): String =
        "GeneratedJsonAdapter(UserProfileEntity)"
}
