/*
 * Converts ProfileSaveRequest to and from JSON with Moshi, handing each of the eleven keys to a
 * per-type adapter fetched once from the Moshi instance in the constructor. Reading fills one
 * local per key and records in a bitmask which keys appeared. When every key was present the plain
 * constructor is called; otherwise Kotlin's default-arguments constructor is looked up
 * reflectively, cached, and given that mask. Writing emits all eleven keys in a fixed order.
 */
package app.renratec.bind.repository.request

import app.renratec.bind.repository.entity.UserAnniversaryEntity
import app.renratec.bind.repository.entity.UserBaseEntity
import app.renratec.bind.repository.entity.UserPushTokenEntity
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.entity.UserSettingEntity
import app.renratec.bind.repository.entity.UserSettingNotifyEntity
import app.renratec.bind.repository.entity.UserVipInfoEntity
import app.renratec.bind.repository.response.ActivityAlertsSettings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ProfileSaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileSaveRequest>() {
  /**
   * Key order fixes the index selectName returns, so "selfBase" at position 0 must stay matched
   * with branch 0 in fromJson, and so on up to "anniversary" at 10. Inserting a key shifts every
   * later branch and mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selfBase", "selfSetting", "selfSafeWatchSettings",
      "selfActivityAlertsSettings", "selfSettingNotify", "coupleBase", "coupleSetting",
      "coupleSafeWatchSettings", "selfPushToken", "vipInfo", "anniversary")

  /**
   * Serves both selfBase and coupleBase, since both hold UserBaseEntity. The setting and
   * safe-watch adapters below are shared the same way between the self and couple keys.
   */
  private val selfBaseAdapter: JsonAdapter<UserBaseEntity?> = moshi.adapter(UserBaseEntity::class.java,
      emptySet(), "selfBase")

  private val selfSettingAdapter: JsonAdapter<UserSettingEntity?> =
      moshi.adapter(UserSettingEntity::class.java, emptySet(), "selfSetting")

  private val selfSafeWatchSettingsAdapter: JsonAdapter<UserSafeWatchSettingsEntity?> =
      moshi.adapter(UserSafeWatchSettingsEntity::class.java, emptySet(),
      "selfSafeWatchSettings")

  private val selfActivityAlertsSettingsAdapter: JsonAdapter<ActivityAlertsSettings> =
      moshi.adapter(ActivityAlertsSettings::class.java, emptySet(),
      "selfActivityAlertsSettings")

  private val selfSettingNotifyAdapter: JsonAdapter<UserSettingNotifyEntity?> =
      moshi.adapter(UserSettingNotifyEntity::class.java, emptySet(),
      "selfSettingNotify")

  private val selfPushTokenAdapter: JsonAdapter<UserPushTokenEntity?> =
      moshi.adapter(UserPushTokenEntity::class.java, emptySet(),
      "selfPushToken")

  private val vipInfoAdapter: JsonAdapter<UserVipInfoEntity?> =
      moshi.adapter(UserVipInfoEntity::class.java, emptySet(),
      "vipInfo")

  private val anniversaryAdapter: JsonAdapter<UserAnniversaryEntity?> =
      moshi.adapter(UserAnniversaryEntity::class.java, emptySet(),
      "anniversary")

  @Volatile
  private var constructorRef: Constructor<ProfileSaveRequest>? = null

  /**
   * The capacity of 40 equals the length of the built text: 21 characters for the prefix, 18 for
   * the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ProfileSaveRequest").append(')') }

  override fun fromJson(reader: JsonReader): ProfileSaveRequest {
    var selfBase: UserBaseEntity? = null
    var selfSetting: UserSettingEntity? = null
    var selfSafeWatchSettings: UserSafeWatchSettingsEntity? = null
    var selfActivityAlertsSettings: ActivityAlertsSettings? = null
    var selfSettingNotify: UserSettingNotifyEntity? = null
    var coupleBase: UserBaseEntity? = null
    var coupleSetting: UserSettingEntity? = null
    var coupleSafeWatchSettings: UserSafeWatchSettingsEntity? = null
    var selfPushToken: UserPushTokenEntity? = null
    var vipInfo: UserVipInfoEntity? = null
    var anniversary: UserAnniversaryEntity? = null
    // Starts with all 32 bits set, and each key read clears its own bit, where bit i matches
    // options index i. A bit still set in the low 11 marks a parameter that should take its
    // default. A key present with a JSON null still clears its bit, so that null replaces any
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          selfBase = selfBaseAdapter.fromJson(reader)
          // Clears bit 0. The later branches clear bits 1 to 10 the same way, ending with
          // 0xfffffbff for index 10. A repeated key clears the same bit again and its last value
          // wins.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          selfSetting = selfSettingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          selfSafeWatchSettings = selfSafeWatchSettingsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          selfActivityAlertsSettings = selfActivityAlertsSettingsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          selfSettingNotify = selfSettingNotifyAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          coupleBase = selfBaseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          coupleSetting = selfSettingAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          coupleSafeWatchSettings = selfSafeWatchSettingsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          selfPushToken = selfPushTokenAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          vipInfo = vipInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          anniversary = anniversaryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // This value is -1 with the low 11 bits cleared, which happens only when all eleven keys
    // appeared. Example: reading only selfBase and vipInfo gives -1 & ~0x1 & ~0x200 = 0xfffffdfe,
    // which fails this check and takes the reflective path.
    if (mask0 == 0xfffff800.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ProfileSaveRequest(
        selfBase,
        selfSetting,
        selfSafeWatchSettings,
        selfActivityAlertsSettings,
        selfSettingNotify,
        coupleBase,
        coupleSetting,
        coupleSafeWatchSettings,
        selfPushToken,
        vipInfo,
        anniversary
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ProfileSaveRequest> = this.constructorRef ?:
          ProfileSaveRequest::class.java.getDeclaredConstructor(UserBaseEntity::class.java,
          UserSettingEntity::class.java, UserSafeWatchSettingsEntity::class.java,
          ActivityAlertsSettings::class.java, UserSettingNotifyEntity::class.java,
          UserBaseEntity::class.java, UserSettingEntity::class.java,
          UserSafeWatchSettingsEntity::class.java, UserPushTokenEntity::class.java,
          UserVipInfoEntity::class.java, UserAnniversaryEntity::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stored only after the lookup succeeds; if getDeclaredConstructor throws, the field stays
        // null and the next read tries again.
        this.constructorRef = it
      }
      // The trailing mask tells the constructor which parameters to replace with their defaults.
      // The final null fills the marker parameter, which the lookup lists after the Int.
      return localConstructor.newInstance(
        selfBase,
        selfSetting,
        selfSafeWatchSettings,
        selfActivityAlertsSettings,
        selfSettingNotify,
        coupleBase,
        coupleSetting,
        coupleSafeWatchSettings,
        selfPushToken,
        vipInfo,
        anniversary,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProfileSaveRequest?) {
    // Null input throws instead of writing null, so null values must be handled by a nullSafe()
    // wrapper before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Writes all eleven keys in options order on every call, null fields included. Each value goes
    // to the same adapter used for reading that key, so the couple fields share the self adapters
    // here too.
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
    writer.name("selfPushToken")
    selfPushTokenAdapter.toJson(writer, value_.selfPushToken)
    writer.name("vipInfo")
    vipInfoAdapter.toJson(writer, value_.vipInfo)
    writer.name("anniversary")
    anniversaryAdapter.toJson(writer, value_.anniversary)
    writer.endObject()
  }
}
