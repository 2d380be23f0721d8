/*
 * Converts a JSON object of 13 optional parts into UserInfoBean, and back, using Moshi. Each name
 * maps to one property whose value is decoded by an adapter requested from Moshi for its type. The
 * self and couple variants of base, setting, safety and address tag share one adapter each. There
 * is no presence mask here: the constructor receives all 13 values, so any absent name arrives as
 * null.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserInfoBean>() {
  /**
   * Positions here are the numbers in fromJson's when. Self and couple entries at different
   * indexes resolve to the same adapter.
   */
  @JvmField
  val options: Options = Options.of("selfBase", "selfSetting", "selfSafety",
      "selfMiniReport", "selfSettingNotify", "coupleBase", "coupleSetting", "coupleSafety", "vip",
      "vipInfo", "anniversary", "selfAddressTag", "coupleAddressTag")

  /**
   * Shared by selfBase and coupleBase; the name argument is only the first field that uses it.
   */
  @JvmField
  val baseAdapter: JsonAdapter<UserInfoBeanBase?> =
      moshi.adapter(UserInfoBeanBase::class.java, emptySet(), "selfBase")

  @JvmField
  val settingAdapter: JsonAdapter<UserInfoBeanSetting?> =
      moshi.adapter(UserInfoBeanSetting::class.java, emptySet(), "selfSetting")

  @JvmField
  val safetyAdapter: JsonAdapter<UserInfoBeanSafety?> =
      moshi.adapter(UserInfoBeanSafety::class.java, emptySet(), "selfSafety")

  @JvmField
  val miniReportAdapter: JsonAdapter<UserInfoBeanMiniReport?> =
      moshi.adapter(UserInfoBeanMiniReport::class.java, emptySet(), "selfMiniReport")

  @JvmField
  val settingNotifyAdapter: JsonAdapter<UserInfoBeanSettingNotify?> =
      moshi.adapter(UserInfoBeanSettingNotify::class.java, emptySet(), "selfSettingNotify")

  /**
   * The Boolean object type keeps vip nullable, so a missing key stays null instead of becoming
   * false.
   */
  @JvmField
  val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "vip")

  @JvmField
  val vipInfoAdapter: JsonAdapter<UserInfoBeanVipInfo?> =
      moshi.adapter(UserInfoBeanVipInfo::class.java, emptySet(), "vipInfo")

  @JvmField
  val anniversaryAdapter: JsonAdapter<Anniversary?> =
      moshi.adapter(Anniversary::class.java, emptySet(), "anniversary")

  @JvmField
  val addressTagAdapter: JsonAdapter<AddressTag?> =
      moshi.adapter(AddressTag::class.java, emptySet(), "selfAddressTag")

  /**
   * Capacity 34 is the exact result length: 21 prefix characters, 12 for the class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserInfoBean").append(')') }

  /**
   * The reader must be positioned at the start of an object, or beginObject throws. A repeated
   * name replaces its earlier value. Each nested part is decoded in one step by its own adapter,
   * which consumes that part's whole value.
   */
  override fun fromJson(reader: JsonReader): UserInfoBean {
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
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> selfBase = baseAdapter.fromJson(reader)
        1 -> selfSetting = settingAdapter.fromJson(reader)
        2 -> selfSafety = safetyAdapter.fromJson(reader)
        3 -> selfMiniReport = miniReportAdapter.fromJson(reader)
        4 -> selfSettingNotify = settingNotifyAdapter.fromJson(reader)
        5 -> coupleBase = baseAdapter.fromJson(reader)
        6 -> coupleSetting = settingAdapter.fromJson(reader)
        7 -> coupleSafety = safetyAdapter.fromJson(reader)
        8 -> vip = booleanAdapter.fromJson(reader)
        9 -> vipInfo = vipInfoAdapter.fromJson(reader)
        10 -> anniversary = anniversaryAdapter.fromJson(reader)
        11 -> selfAddressTag = addressTagAdapter.fromJson(reader)
        12 -> coupleAddressTag = addressTagAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Named arguments pass every property, so the constructor's defaults are never used here. An
    // absent key gives null even if the class declares another default.
    return UserInfoBean(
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

  /**
   * Writes all 13 names in options order, each through the same adapter fromJson uses, and passes
   * null properties on to those adapters.
   */
  override fun toJson(writer: JsonWriter, value: UserInfoBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selfBase")
    baseAdapter.toJson(writer, value.selfBase)
    writer.name("selfSetting")
    settingAdapter.toJson(writer, value.selfSetting)
    writer.name("selfSafety")
    safetyAdapter.toJson(writer, value.selfSafety)
    writer.name("selfMiniReport")
    miniReportAdapter.toJson(writer, value.selfMiniReport)
    writer.name("selfSettingNotify")
    settingNotifyAdapter.toJson(writer, value.selfSettingNotify)
    writer.name("coupleBase")
    baseAdapter.toJson(writer, value.coupleBase)
    writer.name("coupleSetting")
    settingAdapter.toJson(writer, value.coupleSetting)
    writer.name("coupleSafety")
    safetyAdapter.toJson(writer, value.coupleSafety)
    writer.name("vip")
    booleanAdapter.toJson(writer, value.vip)
    writer.name("vipInfo")
    vipInfoAdapter.toJson(writer, value.vipInfo)
    writer.name("anniversary")
    anniversaryAdapter.toJson(writer, value.anniversary)
    writer.name("selfAddressTag")
    addressTagAdapter.toJson(writer, value.selfAddressTag)
    writer.name("coupleAddressTag")
    addressTagAdapter.toJson(writer, value.coupleAddressTag)
    writer.endObject()
  }
}
