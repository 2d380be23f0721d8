/*
 * Converts between JSON objects and ProfileSaveResponse with Moshi, using one nested adapter per
 * distinct property type. fromJson matches each key against options and hands the value to the
 * matching nested adapter. It records in a bitmask which of four defaulted properties arrived,
 * then builds the object either through the ordinary constructor or through a synthetic defaults
 * constructor found once by reflection and cached in constructorRef. toJson writes all fifteen
 * keys in a fixed order. The self and couple variants of a property share one adapter, since their
 * types are the same.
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
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ProfileSaveResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileSaveResponse>() {
  /**
   * Key table for selectName: each name's position is the index matched in the when of fromJson,
   * so reordering or inserting names here must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selfBase", "selfSetting",
      "selfSafeWatchSettings", "selfActivityAlertsSettings", "selfSettingNotify", "coupleBase",
      "coupleSetting", "coupleSafeWatchSettings", "coupleActivityAlertsSettings", "vip", "vipInfo",
      "anniversary", "selfPushToken", "selfAddressTag", "coupleAddressTag")

  /**
   * Also decodes coupleBase; likewise the selfSetting, selfSafeWatchSettings,
   * selfActivityAlertsSettings and selfAddressTag adapters below each serve the couple field of
   * the same type.
   */
  private val selfBaseAdapter: JsonAdapter<UserBaseEntity> = moshi.adapter(UserBaseEntity::class.java,
      emptySet(), "selfBase")

  private val selfSettingAdapter: JsonAdapter<UserSettingEntity> = moshi.adapter(UserSettingEntity::class.java,
      emptySet(), "selfSetting")

  private val selfSafeWatchSettingsAdapter: JsonAdapter<UserSafeWatchSettingsEntity> =
      moshi.adapter(UserSafeWatchSettingsEntity::class.java, emptySet(), "selfSafeWatchSettings")

  private val selfActivityAlertsSettingsAdapter: JsonAdapter<ActivityAlertsSettings> =
      moshi.adapter(ActivityAlertsSettings::class.java, emptySet(), "selfActivityAlertsSettings")

  private val selfSettingNotifyAdapter: JsonAdapter<UserSettingNotifyEntity> =
      moshi.adapter(UserSettingNotifyEntity::class.java, emptySet(), "selfSettingNotify")

  /**
   * Looked up with the boxed Boolean type, matching the nullable vip local; fromJson applies no
   * unexpected-null check to it.
   */
  private val vipAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "vip")

  private val vipInfoAdapter: JsonAdapter<UserVipInfoEntity> =
      moshi.adapter(UserVipInfoEntity::class.java, emptySet(), "vipInfo")

  private val anniversaryAdapter: JsonAdapter<UserAnniversaryEntity> =
      moshi.adapter(UserAnniversaryEntity::class.java, emptySet(), "anniversary")

  private val selfPushTokenAdapter: JsonAdapter<UserPushTokenEntity> =
      moshi.adapter(UserPushTokenEntity::class.java, emptySet(), "selfPushToken")

  private val selfAddressTagAdapter: JsonAdapter<UserAddressTagEntity> =
      moshi.adapter(UserAddressTagEntity::class.java, emptySet(), "selfAddressTag")

  /**
   * Cached synthetic constructor taking the fifteen properties plus an Int mask and a marker. It
   * is Volatile so that a lookup stored by one thread is visible to others; if two threads race,
   * each may repeat the same reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ProfileSaveResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "ProfileSaveResponse" + ")"

  /**
   * Keys may arrive in any order, and unknown keys are skipped. A key repeated in the input
   * overwrites the earlier value, and an absent key leaves its local null.
   */
  override fun fromJson(reader: JsonReader): ProfileSaveResponse {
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
    var vip: Boolean? = null
    var vipInfo: UserVipInfoEntity? = null
    var anniversary: UserAnniversaryEntity? = null
    var selfPushToken: UserPushTokenEntity? = null
    var selfAddressTag: UserAddressTagEntity? = null
    var coupleAddressTag: UserAddressTagEntity? = null
    // All bits start set, and a cleared bit means that constructor parameter was present. Only
    // positions 2, 3, 7 and 8 (safe-watch and activity-alert settings for self and couple) are
    // ever cleared, so every other property is passed exactly as read, null when absent.
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // -1 means the name is not in options; both the name and the value must be consumed to
          // leave the reader at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> selfBase = selfBaseAdapter.fromJson(reader)
        1 -> selfSetting = selfSettingAdapter.fromJson(reader)
        2 -> {
          selfSafeWatchSettings = selfSafeWatchSettingsAdapter.fromJson(reader)
          // 4 is bit 2 for parameter index 2; the other defaulted cases clear 8 (bit 3), 0x80 (bit
          // 7) and 0x100 (bit 8) for indices 3, 7 and 8.
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          selfActivityAlertsSettings = selfActivityAlertsSettingsAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> selfSettingNotify = selfSettingNotifyAdapter.fromJson(reader)
        5 -> coupleBase = selfBaseAdapter.fromJson(reader)
        6 -> coupleSetting = selfSettingAdapter.fromJson(reader)
        7 -> {
          coupleSafeWatchSettings = selfSafeWatchSettingsAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          coupleActivityAlertsSettings = selfActivityAlertsSettingsAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }
        9 -> vip = vipAdapter.fromJson(reader)
        10 -> vipInfo = vipInfoAdapter.fromJson(reader)
        11 -> anniversary = anniversaryAdapter.fromJson(reader)
        12 -> selfPushToken = selfPushTokenAdapter.fromJson(reader)
        13 -> selfAddressTag = selfAddressTagAdapter.fromJson(reader)
        14 -> coupleAddressTag = selfAddressTagAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Every defaulted property was present: call the constructor directly; otherwise the
    // synthetic constructor fills in defaults for the bits still set in the mask.
    @Suppress("UNCHECKED_CAST")
    if (mask0 == 0xfffffe73.toInt()) {
      // 0xfffffe73 is -1 with 0x4 + 0x8 + 0x80 + 0x100 = 0x18c cleared, so this runs only when all
      // four defaulted keys were seen, even if their values were null.
      return ProfileSaveResponse(
        selfBase = selfBase,
        selfSetting = selfSetting,
        selfSafeWatchSettings = selfSafeWatchSettings,
        selfActivityAlertsSettings = selfActivityAlertsSettings,
        selfSettingNotify = selfSettingNotify,
        coupleBase = coupleBase,
        coupleSetting = coupleSetting,
        coupleSafeWatchSettings = coupleSafeWatchSettings,
        coupleActivityAlertsSettings = coupleActivityAlertsSettings,
        vip = vip,
        vipInfo = vipInfo,
        anniversary = anniversary,
        selfPushToken = selfPushToken,
        selfAddressTag = selfAddressTag,
        coupleAddressTag = coupleAddressTag,
      )
    }
    // Reached when at least one defaulted key was missing. For example, an absent
    // coupleActivityAlertsSettings leaves mask 0xffffff73 with bit 8 set, so the constructor
    // substitutes that parameter's default. The parameter types must match the properties in
    // order, followed by Int and the marker; otherwise getDeclaredConstructor throws
    // NoSuchMethodException on first use.
    val constructorRef = this.constructorRef ?: ProfileSaveResponse::class.java.getDeclaredConstructor(UserBaseEntity::class.java,
        UserSettingEntity::class.java, UserSafeWatchSettingsEntity::class.java,
        ActivityAlertsSettings::class.java, UserSettingNotifyEntity::class.java,
        UserBaseEntity::class.java, UserSettingEntity::class.java,
        UserSafeWatchSettingsEntity::class.java, ActivityAlertsSettings::class.java,
        Boolean::class.javaObjectType, UserVipInfoEntity::class.java,
        UserAnniversaryEntity::class.java, UserPushTokenEntity::class.java,
        UserAddressTagEntity::class.java, UserAddressTagEntity::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // Arguments follow the declared order; the trailing null fills the marker parameter, which
    // only distinguishes the synthetic signature.
    return constructorRef.newInstance(
      selfBase,
      selfSetting,
      selfSafeWatchSettings,
      selfActivityAlertsSettings,
      selfSettingNotify,
      coupleBase,
      coupleSetting,
      coupleSafeWatchSettings,
      coupleActivityAlertsSettings,
      vip,
      vipInfo,
      anniversary,
      selfPushToken,
      selfAddressTag,
      coupleAddressTag,
      mask0,
      null,
    )
  }

  /**
   * Writes every key in the same order as options and passes null properties on to the nested
   * adapters to render. A null top-level value is rejected, so callers needing null output must
   * wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ProfileSaveResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selfBase")
    selfBaseAdapter.toJson(writer, value_.selfBase)
    writer.name("selfSetting")
    selfSettingAdapter.toJson(writer, value_.selfSetting)
    writer.name("selfSafeWatchSettings")
    selfSafeWatchSettingsAdapter.toJson(writer, value_.selfSafeWatchSettings)
    writer.name("selfActivityAlertsSettings")
    selfActivityAlertsSettingsAdapter.toJson(writer, value_.selfActivityAlertsSettings)
    writer.name("selfSettingNotify")
    selfSettingNotifyAdapter.toJson(writer, value_.selfSettingNotify)
    writer.name("coupleBase")
    selfBaseAdapter.toJson(writer, value_.coupleBase)
    writer.name("coupleSetting")
    selfSettingAdapter.toJson(writer, value_.coupleSetting)
    writer.name("coupleSafeWatchSettings")
    selfSafeWatchSettingsAdapter.toJson(writer, value_.coupleSafeWatchSettings)
    writer.name("coupleActivityAlertsSettings")
    selfActivityAlertsSettingsAdapter.toJson(writer, value_.coupleActivityAlertsSettings)
    writer.name("vip")
    vipAdapter.toJson(writer, value_.vip)
    writer.name("vipInfo")
    vipInfoAdapter.toJson(writer, value_.vipInfo)
    writer.name("anniversary")
    anniversaryAdapter.toJson(writer, value_.anniversary)
    writer.name("selfPushToken")
    selfPushTokenAdapter.toJson(writer, value_.selfPushToken)
    writer.name("selfAddressTag")
    selfAddressTagAdapter.toJson(writer, value_.selfAddressTag)
    writer.name("coupleAddressTag")
    selfAddressTagAdapter.toJson(writer, value_.coupleAddressTag)
    writer.endObject()
  }
}
