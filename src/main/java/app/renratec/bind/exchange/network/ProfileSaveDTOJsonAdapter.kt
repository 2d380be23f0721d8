/*
 * Converts ProfileSaveDTO to and from a JSON object whose keys match its nine property names.
 * Reading walks the object once and matches each key against the options table. It stores the
 * value through a per-type adapter and clears that key's bit in a mask. The mask then picks
 * between the primary constructor and Kotlin's default-arguments constructor, which is found by
 * reflection once and cached. Writing emits all nine keys in one fixed order.
 */
package app.renratec.bind.exchange.network

import app.renratec.bind.util.account.bean.SelfPushToken
import app.renratec.bind.util.account.bean.UserInfoBeanBase
import app.renratec.bind.util.account.bean.UserInfoBeanMiniReport
import app.renratec.bind.util.account.bean.UserInfoBeanSafety
import app.renratec.bind.util.account.bean.UserInfoBeanSetting
import app.renratec.bind.util.account.bean.UserInfoBeanSettingNotify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ProfileSaveDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileSaveDTO>() {
  /**
   * The positions here are what selectName returns, so the when branches in fromJson and the mask
   * bits (bit n for index n) must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selfBase", "selfSetting", "selfSafety",
      "selfMiniReport", "selfSettingNotify", "coupleBase", "coupleSetting",
      "coupleSafety", "selfPushToken")

  /**
   * Shared by selfBase and coupleBase. The setting and safety adapters likewise each serve one
   * self field and one couple field, so six adapters cover nine fields.
   */
  private val nullableUserInfoBeanBaseAdapter: JsonAdapter<UserInfoBeanBase?> =
      moshi.adapter(UserInfoBeanBase::class.java, emptySet(), "selfBase")

  private val nullableUserInfoBeanSettingAdapter: JsonAdapter<UserInfoBeanSetting?> =
      moshi.adapter(UserInfoBeanSetting::class.java, emptySet(), "selfSetting")

  private val nullableUserInfoBeanSafetyAdapter: JsonAdapter<UserInfoBeanSafety?> =
      moshi.adapter(UserInfoBeanSafety::class.java, emptySet(), "selfSafety")

  private val nullableUserInfoBeanMiniReportAdapter: JsonAdapter<UserInfoBeanMiniReport?> =
      moshi.adapter(UserInfoBeanMiniReport::class.java, emptySet(), "selfMiniReport")

  private val nullableUserInfoBeanSettingNotifyAdapter:
      JsonAdapter<UserInfoBeanSettingNotify?> = moshi.adapter(UserInfoBeanSettingNotify::class.java,
      emptySet(), "selfSettingNotify")

  private val nullableSelfPushTokenAdapter: JsonAdapter<SelfPushToken?> =
      moshi.adapter(SelfPushToken::class.java, emptySet(), "selfPushToken")

  /**
   * Set on the first read that lacks at least one key. A race between threads only repeats the
   * reflective lookup and stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ProfileSaveDTO>? = null

  /**
   * Capacity 36 is the exact length: 21 for the prefix, 14 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ProfileSaveDTO").append(')') }

  override fun fromJson(reader: JsonReader): ProfileSaveDTO {
    reader.beginObject()
    var selfBase: UserInfoBeanBase? = null
    var selfSetting: UserInfoBeanSetting? = null
    var selfSafety: UserInfoBeanSafety? = null
    var selfMiniReport: UserInfoBeanMiniReport? = null
    var selfSettingNotify: UserInfoBeanSettingNotify? = null
    var coupleBase: UserInfoBeanBase? = null
    var coupleSetting: UserInfoBeanSetting? = null
    var coupleSafety: UserInfoBeanSafety? = null
    var selfPushToken: SelfPushToken? = null
    // Starts with all 32 bits set (-1), and each key read clears its own bit. Afterwards, any bit
    // still set among the low nine marks a property absent from the JSON.
    var mask = 0xffffffff.toInt()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are consumed along with their values, so the reader stays
          // positioned at the next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value; its bit is already clear, so clearing it
          // again changes nothing.
          selfBase = nullableUserInfoBeanBaseAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          selfSetting = nullableUserInfoBeanSettingAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          selfSafety = nullableUserInfoBeanSafetyAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          selfMiniReport = nullableUserInfoBeanMiniReportAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          selfSettingNotify = nullableUserInfoBeanSettingNotifyAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          // Uses the same adapter as selfBase but clears bit 5, so self and couple data land in
          // separate properties.
          coupleBase = nullableUserInfoBeanBaseAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          coupleSetting = nullableUserInfoBeanSettingAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          coupleSafety = nullableUserInfoBeanSafetyAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          selfPushToken = nullableSelfPushTokenAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 means all nine low bits were cleared, so every key appeared and plain argument
    // passing is enough.
    return if (mask == 0xfffffe00.toInt()) {
      ProfileSaveDTO(
        selfBase = selfBase,
        selfSetting = selfSetting,
        selfSafety = selfSafety,
        selfMiniReport = selfMiniReport,
        selfSettingNotify = selfSettingNotify,
        coupleBase = coupleBase,
        coupleSetting = coupleSetting,
        coupleSafety = coupleSafety,
        selfPushToken = selfPushToken
      )
    } else {
      // Looked up by its exact parameter list: the nine property types, then an Int mask and the
      // default-constructor marker. This list must follow ProfileSaveDTO's properties, or the
      // lookup fails.
      val localConstructor: Constructor<ProfileSaveDTO> = this.constructorRef ?:
          ProfileSaveDTO::class.java.getDeclaredConstructor(UserInfoBeanBase::class.java,
          UserInfoBeanSetting::class.java, UserInfoBeanSafety::class.java,
          UserInfoBeanMiniReport::class.java, UserInfoBeanSettingNotify::class.java,
          UserInfoBeanBase::class.java, UserInfoBeanSetting::class.java,
          UserInfoBeanSafety::class.java, SelfPushToken::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: JSON with only selfBase and selfPushToken leaves the mask at 0xfffffefe. Bits 1
      // to 7 stay set, so those seven parameters take their default of null, and the trailing null
      // fills the marker slot.
      localConstructor.newInstance(selfBase, selfSetting, selfSafety, selfMiniReport,
          selfSettingNotify, coupleBase, coupleSetting, coupleSafety, selfPushToken, mask,
          null)
    }
  }

  /**
   * A null DTO is rejected instead of written. Otherwise every key is written in the options
   * order, and null-valued properties are still passed to their adapters.
   */
  override fun toJson(writer: JsonWriter, value_: ProfileSaveDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("selfBase")
    nullableUserInfoBeanBaseAdapter.toJson(writer, value_.selfBase)
    writer.name("selfSetting")
    nullableUserInfoBeanSettingAdapter.toJson(writer, value_.selfSetting)
    writer.name("selfSafety")
    nullableUserInfoBeanSafetyAdapter.toJson(writer, value_.selfSafety)
    writer.name("selfMiniReport")
    nullableUserInfoBeanMiniReportAdapter.toJson(writer, value_.selfMiniReport)
    writer.name("selfSettingNotify")
    nullableUserInfoBeanSettingNotifyAdapter.toJson(writer, value_.selfSettingNotify)
    writer.name("coupleBase")
    nullableUserInfoBeanBaseAdapter.toJson(writer, value_.coupleBase)
    writer.name("coupleSetting")
    nullableUserInfoBeanSettingAdapter.toJson(writer, value_.coupleSetting)
    writer.name("coupleSafety")
    nullableUserInfoBeanSafetyAdapter.toJson(writer, value_.coupleSafety)
    writer.name("selfPushToken")
    nullableSelfPushTokenAdapter.toJson(writer, value_.selfPushToken)
    writer.endObject()
  }
}
