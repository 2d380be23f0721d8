/*
 * Converts one JSON object to a UserInfoBeanBase with 43 nullable fields, and back, using Moshi.
 * Reading matches each name against the options table and sends its value to one shared adapter
 * per value type (String, Int, Long, Boolean). It also records which fields were present in two
 * bitmasks. When all 43 were present it calls the constructor directly. Otherwise it calls the
 * class's synthetic default-arguments constructor through reflection, cached in constructorRef, so
 * absent fields keep their declared defaults. Writing emits every field in the same fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserInfoBeanBaseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserInfoBeanBase>() {
  /**
   * Each name's position here is its branch number in fromJson and its bit position in the masks.
   * Index i below 32 is bit i of mask0, and index 32 and up is bit i - 32 of mask1. Adding,
   * removing or reordering a name means renumbering the branches, the mask bits, the all-present
   * check and the constructor argument order together.
   */
  @JvmField
  val options: Options = Options.of("areaCode", "areaName", "avatar", "bindCode",
      "bindRobotNickname", "birthday", "coupleId", "coupleIsRobot", "createTime", "deviceBrand",
      "deviceModel", "deviceModelReal", "deviceOsVersion", "deviceUosVersion", "id", "isBindAppleId",
      "isBindCouple", "isBindWx", "isRobot", "joinChannel", "joinType", "lieyingTerminalId",
      "loginTime", "nickname", "onlineStatus", "phone", "platform", "remark", "sex", "shareCodeUrl",
      "shareCodeTpl", "signupType", "status", "timezone", "uid", "updateTime", "version",
      "versionName", "wxAvatar", "wxName", "wxOpenId", "wxUnionId", "zone")

  /**
   * One adapter per value type serves every field of that type. The field name passed is only the
   * first field that uses it, so this String adapter also reads fields such as nickname and zone.
   */
  @JvmField
  val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "areaCode")

  @JvmField
  val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "coupleId")

  @JvmField
  val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "createTime")

  @JvmField
  val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "isBindAppleId")

  @Volatile
  @JvmField
  var constructorRef: Constructor<UserInfoBeanBase>? = null

  /**
   * Capacity 38 is the exact length of the result: 21 characters of prefix, 16 of class name and
   * one closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserInfoBeanBase").append(')') }

  /**
   * The reader must be positioned at the start of an object, otherwise beginObject throws. A
   * repeated name overwrites the earlier value and clears the same bit again, so its last
   * occurrence wins. A present field's decoded value is passed on in place of its default,
   * whatever that value is.
   */
  override fun fromJson(reader: JsonReader): UserInfoBeanBase {
    // A cleared bit marks a parameter that was read; set bits are left to their defaults.
    var mask0 = -1
    // The second mask covers the eleven parameters past the first 32 (status through zone), since
    // one Int holds only 32 bits.
    var mask1 = -1
    reader.beginObject()
    var areaCode: String? = null
    var areaName: String? = null
    var avatar: String? = null
    var bindCode: String? = null
    var bindRobotNickname: String? = null
    var birthday: String? = null
    var coupleId: Int? = null
    var coupleIsRobot: Int? = null
    var createTime: Long? = null
    var deviceBrand: String? = null
    var deviceModel: String? = null
    var deviceModelReal: String? = null
    var deviceOsVersion: String? = null
    var deviceUosVersion: String? = null
    var id: Int? = null
    var isBindAppleId: Boolean? = null
    var isBindCouple: Boolean? = null
    var isBindWx: Boolean? = null
    var isRobot: Int? = null
    var joinChannel: String? = null
    var joinType: String? = null
    var lieyingTerminalId: String? = null
    var loginTime: Long? = null
    var nickname: String? = null
    var onlineStatus: Int? = null
    var phone: String? = null
    var platform: String? = null
    var remark: String? = null
    var sex: Int? = null
    var shareCodeUrl: String? = null
    var shareCodeTpl: String? = null
    var signupType: String? = null
    var status: Int? = null
    var timezone: String? = null
    var uid: String? = null
    var updateTime: Long? = null
    var version: String? = null
    var versionName: String? = null
    var wxAvatar: String? = null
    var wxName: String? = null
    var wxOpenId: String? = null
    var wxUnionId: String? = null
    var zone: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // For a name not in options, selectName returns -1 without consuming it. Both the name
          // and its whole value must therefore be skipped to keep the reader aligned on the next
          // name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          areaCode = this.stringAdapter.fromJson(reader)
          // Each branch clears its own bit with an inverted single-bit mask. For example, index 0
          // turns mask0 from -1 (0xFFFFFFFF) into -2 (0xFFFFFFFE).
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          areaName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          avatar = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          bindCode = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          bindRobotNickname = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          birthday = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          coupleId = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          coupleIsRobot = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          createTime = this.longAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          deviceBrand = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          deviceModel = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          deviceModelReal = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          deviceOsVersion = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          deviceUosVersion = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          id = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          isBindAppleId = this.booleanAdapter.fromJson(reader)
          // From index 15 on, the inverted masks are written as negative literals. -32769 is
          // ~0x8000, which clears bit 15 just as the hex forms above clear the lower bits.
          mask0 = mask0 and -32769
        }
        16 -> {
          isBindCouple = this.booleanAdapter.fromJson(reader)
          mask0 = mask0 and -65537
        }
        17 -> {
          isBindWx = this.booleanAdapter.fromJson(reader)
          mask0 = mask0 and -131073
        }
        18 -> {
          isRobot = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and -262145
        }
        19 -> {
          joinChannel = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -524289
        }
        20 -> {
          joinType = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -1048577
        }
        21 -> {
          lieyingTerminalId = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -2097153
        }
        22 -> {
          loginTime = this.longAdapter.fromJson(reader)
          mask0 = mask0 and -4194305
        }
        23 -> {
          nickname = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -8388609
        }
        24 -> {
          onlineStatus = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and -16777217
        }
        25 -> {
          phone = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -33554433
        }
        26 -> {
          platform = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -67108865
        }
        27 -> {
          remark = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -134217729
        }
        28 -> {
          sex = this.integerAdapter.fromJson(reader)
          mask0 = mask0 and -268435457
        }
        29 -> {
          shareCodeUrl = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -536870913
        }
        30 -> {
          shareCodeTpl = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and -1073741825
        }
        31 -> {
          signupType = this.stringAdapter.fromJson(reader)
          // Index 31 clears the sign bit: Int.MAX_VALUE is 0x7FFFFFFF. So once all 32 earlier
          // fields have been read, mask0 ends at exactly 0.
          mask0 = mask0 and Int.MAX_VALUE
        }
        32 -> {
          status = this.integerAdapter.fromJson(reader)
          // Numbering restarts at bit 0 of mask1 for index 32.
          mask1 = mask1 and 0x1.inv()
        }
        33 -> {
          timezone = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x2.inv()
        }
        34 -> {
          uid = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x4.inv()
        }
        35 -> {
          updateTime = this.longAdapter.fromJson(reader)
          mask1 = mask1 and 0x8.inv()
        }
        36 -> {
          version = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x10.inv()
        }
        37 -> {
          versionName = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x20.inv()
        }
        38 -> {
          wxAvatar = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x40.inv()
        }
        39 -> {
          wxName = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x80.inv()
        }
        40 -> {
          wxOpenId = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x100.inv()
        }
        41 -> {
          wxUnionId = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x200.inv()
        }
        42 -> {
          zone = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and 0x400.inv()
        }
      }
    }
    // Consumes the closing brace; only after this are the masks final.
    reader.endObject()
    // The direct path is taken only when all 43 names were seen. mask0 must be 0, and mask1 must
    // have bits 0 to 10 cleared with its unused upper 21 bits still set, which is -2048 (~0x7FF).
    // For example, if only zone is missing, bit 10 stays set, mask1 is -1024 and the reflective
    // path runs.
    if (mask0 == 0 && mask1 == -2048) {
      return UserInfoBeanBase(areaCode, areaName, avatar, bindCode, bindRobotNickname, birthday,
          coupleId, coupleIsRobot, createTime, deviceBrand, deviceModel, deviceModelReal,
          deviceOsVersion, deviceUosVersion, id, isBindAppleId, isBindCouple, isBindWx, isRobot,
          joinChannel, joinType, lieyingTerminalId, loginTime, nickname, onlineStatus, phone,
          platform, remark, sex, shareCodeUrl, shareCodeTpl, signupType, status, timezone, uid,
          updateTime, version, versionName, wxAvatar, wxName, wxOpenId, wxUnionId, zone)
    }
    // Reads the volatile field once into a local, so the null check and the later use see the same
    // value.
    var constructorRef: Constructor<UserInfoBeanBase>? = this.constructorRef
    if (constructorRef == null) {
      // Looks up the Kotlin default-arguments constructor. Its parameters are the 43 field types
      // in declaration order, then two primitive Int masks, then the DEFAULT_CONSTRUCTOR_MARKER
      // type. If any type or its position here stops matching UserInfoBeanBase's primary
      // constructor, this throws NoSuchMethodException on the first object that is missing a
      // field.
      constructorRef = UserInfoBeanBase::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, Long::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    // Every local is passed, including the nulls of absent fields; the constructor ignores an
    // argument whose bit is still set. The trailing null fills the marker slot. An exception
    // thrown inside the constructor arrives wrapped in InvocationTargetException.
    val newInstance = constructorRef.newInstance(areaCode, areaName, avatar, bindCode,
        bindRobotNickname, birthday, coupleId, coupleIsRobot, createTime, deviceBrand, deviceModel,
        deviceModelReal, deviceOsVersion, deviceUosVersion, id, isBindAppleId, isBindCouple,
        isBindWx, isRobot, joinChannel, joinType, lieyingTerminalId, loginTime, nickname,
        onlineStatus, phone, platform, remark, sex, shareCodeUrl, shareCodeTpl, signupType, status,
        timezone, uid, updateTime, version, versionName, wxAvatar, wxName, wxOpenId, wxUnionId,
        zone, mask0, mask1, null)
    return newInstance
  }

  /**
   * Emits the name of each of the 43 properties in options order, and hands each value, null or
   * not, to the matching typed adapter.
   */
  override fun toJson(writer: JsonWriter, value: UserInfoBeanBase?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areaCode")
    this.stringAdapter.toJson(writer, value.areaCode)
    writer.name("areaName")
    this.stringAdapter.toJson(writer, value.areaName)
    writer.name("avatar")
    this.stringAdapter.toJson(writer, value.avatar)
    writer.name("bindCode")
    this.stringAdapter.toJson(writer, value.bindCode)
    writer.name("bindRobotNickname")
    this.stringAdapter.toJson(writer, value.bindRobotNickname)
    writer.name("birthday")
    this.stringAdapter.toJson(writer, value.birthday)
    writer.name("coupleId")
    this.integerAdapter.toJson(writer, value.coupleId)
    writer.name("coupleIsRobot")
    this.integerAdapter.toJson(writer, value.coupleIsRobot)
    writer.name("createTime")
    this.longAdapter.toJson(writer, value.createTime)
    writer.name("deviceBrand")
    this.stringAdapter.toJson(writer, value.deviceBrand)
    writer.name("deviceModel")
    this.stringAdapter.toJson(writer, value.deviceModel)
    writer.name("deviceModelReal")
    this.stringAdapter.toJson(writer, value.deviceModelReal)
    writer.name("deviceOsVersion")
    this.stringAdapter.toJson(writer, value.deviceOsVersion)
    writer.name("deviceUosVersion")
    this.stringAdapter.toJson(writer, value.deviceUosVersion)
    writer.name("id")
    this.integerAdapter.toJson(writer, value.id)
    writer.name("isBindAppleId")
    this.booleanAdapter.toJson(writer, value.isBindAppleId)
    writer.name("isBindCouple")
    this.booleanAdapter.toJson(writer, value.isBindCouple)
    writer.name("isBindWx")
    this.booleanAdapter.toJson(writer, value.isBindWx)
    writer.name("isRobot")
    this.integerAdapter.toJson(writer, value.isRobot)
    writer.name("joinChannel")
    this.stringAdapter.toJson(writer, value.joinChannel)
    writer.name("joinType")
    this.stringAdapter.toJson(writer, value.joinType)
    writer.name("lieyingTerminalId")
    this.stringAdapter.toJson(writer, value.lieyingTerminalId)
    writer.name("loginTime")
    this.longAdapter.toJson(writer, value.loginTime)
    writer.name("nickname")
    this.stringAdapter.toJson(writer, value.nickname)
    writer.name("onlineStatus")
    this.integerAdapter.toJson(writer, value.onlineStatus)
    writer.name("phone")
    this.stringAdapter.toJson(writer, value.phone)
    writer.name("platform")
    this.stringAdapter.toJson(writer, value.platform)
    writer.name("remark")
    this.stringAdapter.toJson(writer, value.remark)
    writer.name("sex")
    this.integerAdapter.toJson(writer, value.sex)
    writer.name("shareCodeUrl")
    this.stringAdapter.toJson(writer, value.shareCodeUrl)
    writer.name("shareCodeTpl")
    this.stringAdapter.toJson(writer, value.shareCodeTpl)
    writer.name("signupType")
    this.stringAdapter.toJson(writer, value.signupType)
    writer.name("status")
    this.integerAdapter.toJson(writer, value.status)
    writer.name("timezone")
    this.stringAdapter.toJson(writer, value.timezone)
    writer.name("uid")
    this.stringAdapter.toJson(writer, value.uid)
    writer.name("updateTime")
    this.longAdapter.toJson(writer, value.updateTime)
    writer.name("version")
    this.stringAdapter.toJson(writer, value.version)
    writer.name("versionName")
    this.stringAdapter.toJson(writer, value.versionName)
    writer.name("wxAvatar")
    this.stringAdapter.toJson(writer, value.wxAvatar)
    writer.name("wxName")
    this.stringAdapter.toJson(writer, value.wxName)
    writer.name("wxOpenId")
    this.stringAdapter.toJson(writer, value.wxOpenId)
    writer.name("wxUnionId")
    this.stringAdapter.toJson(writer, value.wxUnionId)
    writer.name("zone")
    this.stringAdapter.toJson(writer, value.zone)
    writer.endObject()
  }
}
