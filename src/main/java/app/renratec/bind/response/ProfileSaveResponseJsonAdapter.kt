/*
 * Converts ProfileSaveResponse to and from a JSON object with thirteen keys. The constructor asks
 * Moshi for one adapter per distinct field type. The couple fields reuse the adapters of the
 * matching self fields, so nine adapters serve all thirteen keys. fromJson collects values into
 * nullable locals and passes them all to the constructor at once, so missing keys become null.
 * toJson writes every key in declaration order.
 */
package app.renratec.bind.response

import app.renratec.bind.util.account.bean.AddressTag
import app.renratec.bind.util.account.bean.Anniversary
import app.renratec.bind.util.account.bean.UserInfoBeanBase
import app.renratec.bind.util.account.bean.UserInfoBeanMiniReport
import app.renratec.bind.util.account.bean.UserInfoBeanSafety
import app.renratec.bind.util.account.bean.UserInfoBeanSetting
import app.renratec.bind.util.account.bean.UserInfoBeanSettingNotify
import app.renratec.bind.util.account.bean.UserInfoBeanVipInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProfileSaveResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfileSaveResponse>() {
  /**
   * The position of each name in this list is the number that selectName returns, so the when
   * branches in fromJson depend on this exact order. Adding a key means appending it here and
   * adding a branch for its index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selfBase", "selfSetting",
      "selfSafety", "selfMiniReport", "selfSettingNotify", "coupleBase", "coupleSetting",
      "coupleSafety", "vip", "vipInfo", "anniversary", "selfAddressTag", "coupleAddressTag")

  /**
   * Also serves coupleBase, because both fields have the type UserInfoBeanBase.
   */
  private val selfBaseAdapter: JsonAdapter<UserInfoBeanBase?> =
      moshi.adapter(UserInfoBeanBase::class.java, emptySet(), "selfBase")

  /**
   * Shared with coupleSetting, which has the same type.
   */
  private val selfSettingAdapter: JsonAdapter<UserInfoBeanSetting?> =
      moshi.adapter(UserInfoBeanSetting::class.java, emptySet(), "selfSetting")

  /**
   * Shared with coupleSafety, which has the same type.
   */
  private val selfSafetyAdapter: JsonAdapter<UserInfoBeanSafety?> =
      moshi.adapter(UserInfoBeanSafety::class.java, emptySet(), "selfSafety")

  private val selfMiniReportAdapter: JsonAdapter<UserInfoBeanMiniReport?> =
      moshi.adapter(UserInfoBeanMiniReport::class.java, emptySet(), "selfMiniReport")

  private val selfSettingNotifyAdapter: JsonAdapter<UserInfoBeanSettingNotify?> =
      moshi.adapter(UserInfoBeanSettingNotify::class.java, emptySet(), "selfSettingNotify")

  /**
   * Requests the boxed Boolean type, whose adapter can return null. An adapter for the primitive
   * type would not accept a JSON null.
   */
  private val vipAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "vip")

  private val vipInfoAdapter: JsonAdapter<UserInfoBeanVipInfo?> =
      moshi.adapter(UserInfoBeanVipInfo::class.java, emptySet(), "vipInfo")

  private val anniversaryAdapter: JsonAdapter<Anniversary?> =
      moshi.adapter(Anniversary::class.java, emptySet(), "anniversary")

  /**
   * Shared by selfAddressTag and coupleAddressTag, since both are AddressTag.
   */
  private val selfAddressTagAdapter: JsonAdapter<AddressTag?> =
      moshi.adapter(AddressTag::class.java, emptySet(), "selfAddressTag")

  public override fun fromJson(reader: JsonReader): ProfileSaveResponse {
    reader.beginObject()
    // Every local starts as null. An absent key reaches the constructor as null, and a repeated
    // key keeps the last value read.
    var selfBase: UserInfoBeanBase? = null
    var selfSetting: UserInfoBeanSetting? = null
    var selfSafety: UserInfoBeanSafety? = null
    var selfMiniReport: UserInfoBeanMiniReport? = null
    var selfSettingNotify: UserInfoBeanSettingNotify? = null
    var coupleBase: UserInfoBeanBase? = null
    var coupleSetting: UserInfoBeanSetting? = null
    var coupleSafety: UserInfoBeanSafety? = null
    var vip: Boolean? = null
    var vipInfo: UserInfoBeanVipInfo? = null
    var anniversary: Anniversary? = null
    var selfAddressTag: AddressTag? = null
    var coupleAddressTag: AddressTag? = null

    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any name that is not listed. The
      // order of the branches inside when has no effect.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> selfBase = selfBaseAdapter.fromJson(reader)
        1 -> selfSetting = selfSettingAdapter.fromJson(reader)
        2 -> selfSafety = selfSafetyAdapter.fromJson(reader)
        3 -> selfMiniReport = selfMiniReportAdapter.fromJson(reader)
        4 -> selfSettingNotify = selfSettingNotifyAdapter.fromJson(reader)
        // Indices 5 to 7 parse couple data with the self adapters. This works because each pair of
        // fields has the same type.
        5 -> coupleBase = selfBaseAdapter.fromJson(reader)
        6 -> coupleSetting = selfSettingAdapter.fromJson(reader)
        7 -> coupleSafety = selfSafetyAdapter.fromJson(reader)
        8 -> vip = vipAdapter.fromJson(reader)
        9 -> vipInfo = vipInfoAdapter.fromJson(reader)
        10 -> anniversary = anniversaryAdapter.fromJson(reader)
        11 -> selfAddressTag = selfAddressTagAdapter.fromJson(reader)
        12 -> coupleAddressTag = selfAddressTagAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // No mask or reflective constructor is needed, because the data class has no defaults and
    // every parameter is passed explicitly.
    return ProfileSaveResponse(
        selfBase = selfBase,
        selfSetting = selfSetting,
        selfSafety = selfSafety,
        selfMiniReport = selfMiniReport,
        selfSettingNotify = selfSettingNotify,
        coupleBase = coupleBase,
        coupleSetting = coupleSetting,
        coupleSafety = coupleSafety,
        vip = vip,
        vipInfo = vipInfo,
        anniversary = anniversary,
        selfAddressTag = selfAddressTag,
        coupleAddressTag = coupleAddressTag
    )
  }

  public override fun toJson(writer: JsonWriter, value: ProfileSaveResponse?) {
    // This method writes only objects; nulls are left to a nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as in options. A null field is handed to its adapter
    // rather than skipped here.
    writer.beginObject()
    writer.name("selfBase")
    selfBaseAdapter.toJson(writer, value.selfBase)
    writer.name("selfSetting")
    selfSettingAdapter.toJson(writer, value.selfSetting)
    writer.name("selfSafety")
    selfSafetyAdapter.toJson(writer, value.selfSafety)
    writer.name("selfMiniReport")
    selfMiniReportAdapter.toJson(writer, value.selfMiniReport)
    writer.name("selfSettingNotify")
    selfSettingNotifyAdapter.toJson(writer, value.selfSettingNotify)
    writer.name("coupleBase")
    selfBaseAdapter.toJson(writer, value.coupleBase)
    writer.name("coupleSetting")
    selfSettingAdapter.toJson(writer, value.coupleSetting)
    writer.name("coupleSafety")
    selfSafetyAdapter.toJson(writer, value.coupleSafety)
    writer.name("vip")
    vipAdapter.toJson(writer, value.vip)
    writer.name("vipInfo")
    vipInfoAdapter.toJson(writer, value.vipInfo)
    writer.name("anniversary")
    anniversaryAdapter.toJson(writer, value.anniversary)
    writer.name("selfAddressTag")
    selfAddressTagAdapter.toJson(writer, value.selfAddressTag)
    writer.name("coupleAddressTag")
    selfAddressTagAdapter.toJson(writer, value.coupleAddressTag)
    writer.endObject()
  }

  /**
   * 41 is the exact length: 21 prefix characters, 19 for the name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ProfileSaveResponse").append(')')
    }
}
