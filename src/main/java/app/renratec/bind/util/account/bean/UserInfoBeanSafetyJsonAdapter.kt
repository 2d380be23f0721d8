/*
 * Converts a UserInfoBeanSafety to and from a JSON object keyed by the 23 names in options, using
 * one shared Moshi adapter per value type (Long, Int, String, Boolean). fromJson reads each known
 * key into a nullable local and clears that key's bit in a mask. When every key was present it
 * calls the constructor directly. Otherwise it goes through Kotlin's synthetic defaults
 * constructor, looked up by reflection once and kept in cachedConstructor, so that absent keys get
 * their declared defaults. toJson writes all 23 properties in the same order as options.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInfoBeanSafetyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserInfoBeanSafety>() {
  /**
   * The position of each name here is the index selectName returns, the when branch that handles
   * it, and the bit cleared in mask0 (index n clears bit 1 shl n). A new key therefore needs a
   * matching branch, bit, constructor parameter type and newInstance argument, and is best
   * appended so existing indices stay put.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createTime",
      "desktopGuardAddressTagId", "desktopGuardAddressTagName", "desktopGuardCloseMode",
      "desktopGuardMode", "desktopGuardOnlyVip", "desktopGuardStatus", "desktopGuardTime",
      "dynamicNoticeMode", "dynamicNoticeOnlyVip", "dynamicNoticeStatus", "dynamicNoticeTime",
      "gettingOn", "gettingOnOnlyVip", "id", "status", "uid", "updateTime", "unlockEnlargeOnlyVip",
      "unlockEnlargeStatus", "realTimeDistanceOnlyVip", "realTimeDistanceStatus",
      "displayInformationType")

  /**
   * Each type's adapter is shared by every property of that type, so the property name passed here
   * is only the first one that uses it.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "createTime")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "desktopGuardAddressTagId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "desktopGuardAddressTagName")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "desktopGuardOnlyVip")

  @Volatile
  private var cachedConstructor: Constructor<UserInfoBeanSafety>? = null

  /**
   * The capacity of 40 only presizes the builder; the text is always
   * "GeneratedJsonAdapter(UserInfoBeanSafety)".
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UserInfoBeanSafety").append(')')
  }


  /**
   * Expects the reader to be positioned at a JSON object; beginObject fails on any other token.
   */
  override fun fromJson(reader: JsonReader): UserInfoBeanSafety {
    // Every local starts null, so a key never seen stays null here and is only replaced by its
    // default through the mask on the reflective path.
    var createTime: Long? = null
    var desktopGuardAddressTagId: Int? = null
    var desktopGuardAddressTagName: String? = null
    var desktopGuardCloseMode: Int? = null
    var desktopGuardMode: Int? = null
    var desktopGuardOnlyVip: Boolean? = null
    var desktopGuardStatus: Int? = null
    var desktopGuardTime: String? = null
    var dynamicNoticeMode: Int? = null
    var dynamicNoticeOnlyVip: Boolean? = null
    var dynamicNoticeStatus: Int? = null
    var dynamicNoticeTime: String? = null
    var gettingOn: Int? = null
    var gettingOnOnlyVip: Boolean? = null
    var id: Int? = null
    var status: Int? = null
    var uid: Int? = null
    var updateTime: Long? = null
    var unlockEnlargeOnlyVip: Boolean? = null
    var unlockEnlargeStatus: Int? = null
    var realTimeDistanceOnlyVip: Boolean? = null
    var realTimeDistanceStatus: Int? = null
    var displayInformationType: Int? = null
    // -1 has all 32 bits set; bits 0 to 22 each stand for one key and mean "not read, use the
    // default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names are skipped along with their values, so extra keys in the payload do not
      // cause a failure.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          createTime = longAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null reaches the
          // constructor as null rather than as the default. A repeated key overwrites the earlier
          // value, and its bit is already clear.
          mask0 = mask0 and (0x1).inv()
        }
        1 -> {
          desktopGuardAddressTagId = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x2).inv()
        }
        2 -> {
          desktopGuardAddressTagName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4).inv()
        }
        3 -> {
          desktopGuardCloseMode = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x8).inv()
        }
        4 -> {
          desktopGuardMode = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x10).inv()
        }
        5 -> {
          desktopGuardOnlyVip = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (0x20).inv()
        }
        6 -> {
          desktopGuardStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x40).inv()
        }
        7 -> {
          desktopGuardTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80).inv()
        }
        8 -> {
          dynamicNoticeMode = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x100).inv()
        }
        9 -> {
          dynamicNoticeOnlyVip = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (0x200).inv()
        }
        10 -> {
          dynamicNoticeStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x400).inv()
        }
        11 -> {
          dynamicNoticeTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x800).inv()
        }
        12 -> {
          gettingOn = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x1000).inv()
        }
        13 -> {
          gettingOnOnlyVip = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (0x2000).inv()
        }
        14 -> {
          id = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x4000).inv()
        }
        15 -> {
          status = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x8000).inv()
        }
        16 -> {
          uid = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x10000).inv()
        }
        17 -> {
          updateTime = longAdapter.fromJson(reader)
          mask0 = mask0 and (0x20000).inv()
        }
        18 -> {
          unlockEnlargeOnlyVip = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (0x40000).inv()
        }
        19 -> {
          unlockEnlargeStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x80000).inv()
        }
        20 -> {
          realTimeDistanceOnlyVip = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (0x100000).inv()
        }
        21 -> {
          realTimeDistanceStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and (0x200000).inv()
        }
        22 -> {
          displayInformationType = intAdapter.fromJson(reader)
          // Bit 22 is the highest used, so bits 23 to 31 stay set whatever the input.
          mask0 = mask0 and (0x400000).inv()
        }
      }
    }
    // Consumes the closing brace; this must come after the loop so the reader is left after this
    // object for any enclosing parser.
    reader.endObject()
    // 0xff800000 is exactly bits 23 to 31 set, meaning all of bits 0 to 22 were cleared because
    // every key was read. Example: with only createTime missing, mask0 is 0xff800001, this test
    // fails and the reflective branch runs with bit 0 set, so createTime takes its default.
    if (mask0 == (0xff800000).toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserInfoBeanSafety(
          createTime = createTime,
          desktopGuardAddressTagId = desktopGuardAddressTagId,
          desktopGuardAddressTagName = desktopGuardAddressTagName,
          desktopGuardCloseMode = desktopGuardCloseMode,
          desktopGuardMode = desktopGuardMode,
          desktopGuardOnlyVip = desktopGuardOnlyVip,
          desktopGuardStatus = desktopGuardStatus,
          desktopGuardTime = desktopGuardTime,
          dynamicNoticeMode = dynamicNoticeMode,
          dynamicNoticeOnlyVip = dynamicNoticeOnlyVip,
          dynamicNoticeStatus = dynamicNoticeStatus,
          dynamicNoticeTime = dynamicNoticeTime,
          gettingOn = gettingOn,
          gettingOnOnlyVip = gettingOnOnlyVip,
          id = id,
          status = status,
          uid = uid,
          updateTime = updateTime,
          unlockEnlargeOnlyVip = unlockEnlargeOnlyVip,
          unlockEnlargeStatus = unlockEnlargeStatus,
          realTimeDistanceOnlyVip = realTimeDistanceOnlyVip,
          realTimeDistanceStatus = realTimeDistanceStatus,
          displayInformationType = displayInformationType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.cachedConstructor
          ?: UserInfoBeanSafety::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Long::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.cachedConstructor = it }
      // The arguments follow the getDeclaredConstructor parameter list: 23 boxed values in options
      // order, then mask0 as the primitive int parameter, whose set bits tell the constructor
      // which arguments to replace with defaults, then null for the marker parameter. newInstance
      // wraps constructor failures in reflection exceptions.
      val localInstance = localConstructor.newInstance(
          createTime,
          desktopGuardAddressTagId,
          desktopGuardAddressTagName,
          desktopGuardCloseMode,
          desktopGuardMode,
          desktopGuardOnlyVip,
          desktopGuardStatus,
          desktopGuardTime,
          dynamicNoticeMode,
          dynamicNoticeOnlyVip,
          dynamicNoticeStatus,
          dynamicNoticeTime,
          gettingOn,
          gettingOnOnlyVip,
          id,
          status,
          uid,
          updateTime,
          unlockEnlargeOnlyVip,
          unlockEnlargeStatus,
          realTimeDistanceOnlyVip,
          realTimeDistanceStatus,
          displayInformationType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
      // No fields are set after construction; everything comes from the constructor arguments and
      // defaults.
      return localInstance
    }
  }

  /**
   * The output holds only these 23 keys, written in options order, so a value read through
   * fromJson and written back keeps the same key set.
   */
  override fun toJson(writer: JsonWriter, value: UserInfoBeanSafety?) {
    // The adapter does not accept a null root value; callers that need one should use nullSafe(),
    // as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each property, null or not, is passed to its type adapter. Whether a null property appears
    // as a JSON null or is left out depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("createTime")
    longAdapter.toJson(writer, value.createTime)
    writer.name("desktopGuardAddressTagId")
    intAdapter.toJson(writer, value.desktopGuardAddressTagId)
    writer.name("desktopGuardAddressTagName")
    stringAdapter.toJson(writer, value.desktopGuardAddressTagName)
    writer.name("desktopGuardCloseMode")
    intAdapter.toJson(writer, value.desktopGuardCloseMode)
    writer.name("desktopGuardMode")
    intAdapter.toJson(writer, value.desktopGuardMode)
    writer.name("desktopGuardOnlyVip")
    booleanAdapter.toJson(writer, value.desktopGuardOnlyVip)
    writer.name("desktopGuardStatus")
    intAdapter.toJson(writer, value.desktopGuardStatus)
    writer.name("desktopGuardTime")
    stringAdapter.toJson(writer, value.desktopGuardTime)
    writer.name("dynamicNoticeMode")
    intAdapter.toJson(writer, value.dynamicNoticeMode)
    writer.name("dynamicNoticeOnlyVip")
    booleanAdapter.toJson(writer, value.dynamicNoticeOnlyVip)
    writer.name("dynamicNoticeStatus")
    intAdapter.toJson(writer, value.dynamicNoticeStatus)
    writer.name("dynamicNoticeTime")
    stringAdapter.toJson(writer, value.dynamicNoticeTime)
    writer.name("gettingOn")
    intAdapter.toJson(writer, value.gettingOn)
    writer.name("gettingOnOnlyVip")
    booleanAdapter.toJson(writer, value.gettingOnOnlyVip)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("uid")
    intAdapter.toJson(writer, value.uid)
    writer.name("updateTime")
    longAdapter.toJson(writer, value.updateTime)
    writer.name("unlockEnlargeOnlyVip")
    booleanAdapter.toJson(writer, value.unlockEnlargeOnlyVip)
    writer.name("unlockEnlargeStatus")
    intAdapter.toJson(writer, value.unlockEnlargeStatus)
    writer.name("realTimeDistanceOnlyVip")
    booleanAdapter.toJson(writer, value.realTimeDistanceOnlyVip)
    writer.name("realTimeDistanceStatus")
    intAdapter.toJson(writer, value.realTimeDistanceStatus)
    writer.name("displayInformationType")
    intAdapter.toJson(writer, value.displayInformationType)
    // Closes the object opened above; the begin and end calls must stay paired or the writer
    // rejects the document.
    writer.endObject()
  }
}
