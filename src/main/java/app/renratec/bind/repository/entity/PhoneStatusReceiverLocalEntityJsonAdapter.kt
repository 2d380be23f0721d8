/*
 * Converts PhoneStatusReceiverLocalEntity to and from a JSON object with eight keys. It uses four
 * Moshi adapters, for boxed Boolean, Long and Int values and for strings, each reused by every
 * field of its type. fromJson reads keys in any order and clears one mask0 bit per key seen. It
 * then calls the plain constructor if all eight arrived, otherwise a defaults constructor looked
 * up by reflection once and kept in constructorRef. toJson writes the eight keys in declaration
 * order and throws on a null entity.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class PhoneStatusReceiverLocalEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PhoneStatusReceiverLocalEntity>() {
  /**
   * Positions 0 to 7 must follow the constructor's parameter order, since each index chooses the
   * branch, the variable and the mask bit 1 shl index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hasPhoneStatus", "isScreenLocked",
      "isScreenLockedUpdateTime", "batteryLevel", "isCharging", "networkType", "ssid", "receiveTime")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hasPhoneStatus")

  /**
   * This one adapter reads and writes both isScreenLockedUpdateTime and receiveTime.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "isScreenLockedUpdateTime")

  /**
   * It serves both batteryLevel and networkType; a fractional or out-of-range number makes it
   * throw.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "batteryLevel")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "ssid")

  @Volatile
  private var constructorRef: Constructor<PhoneStatusReceiverLocalEntity>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("PhoneStatusReceiverLocalEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): PhoneStatusReceiverLocalEntity {
    var hasPhoneStatus: Boolean? = null
    var isScreenLocked: Boolean? = null
    var isScreenLockedUpdateTime: Long? = null
    var batteryLevel: Int? = null
    var isCharging: Boolean? = null
    var networkType: Int? = null
    var ssid: String? = null
    var receiveTime: Long? = null
    // For example, JSON holding only batteryLevel and ssid clears bits 3 and 6, leaving mask0 at
    // 0xffffffb7.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hasPhoneStatus = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isScreenLocked = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          isScreenLockedUpdateTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          batteryLevel = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isCharging = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          networkType = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          ssid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          receiveTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped, so extra fields in the input do not break reading.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 through 7 were all cleared. A key that appeared with a JSON null
    // still counts, so its field becomes null rather than the default, which for this class is
    // also null.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PhoneStatusReceiverLocalEntity(
          hasPhoneStatus = hasPhoneStatus,
          isScreenLocked = isScreenLocked,
          isScreenLockedUpdateTime = isScreenLockedUpdateTime,
          batteryLevel = batteryLevel,
          isCharging = isCharging,
          networkType = networkType,
          ssid = ssid,
          receiveTime = receiveTime
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor = constructorRef ?:
          PhoneStatusReceiverLocalEntity::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          Long::class.javaObjectType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          constructorRef = it
        }
      // The defaults constructor takes the eight values plus mask0 and a marker. Each set bit
      // among the low eight makes that parameter take its default, so in the 0xffffffb7 example
      // six fields fall back to null.
      return localConstructor.newInstance(
          hasPhoneStatus, // hasPhoneStatus: Boolean? -> Boolean?
          isScreenLocked, // isScreenLocked: Boolean? -> Boolean?
          isScreenLockedUpdateTime, // isScreenLockedUpdateTime: Long? -> Long?
          batteryLevel, // batteryLevel: Int? -> Int?
          isCharging, // isCharging: Boolean? -> Boolean?
          networkType, // networkType: Int? -> Int?
          ssid, // ssid: String? -> String?
          receiveTime, // receiveTime: Long? -> Long?
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PhoneStatusReceiverLocalEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including null ones, which the writer drops or emits as null depending
    // on its serializeNulls setting.
    writer.beginObject()
    writer.name("hasPhoneStatus")
    booleanAdapter.toJson(writer, value_.hasPhoneStatus)
    writer.name("isScreenLocked")
    booleanAdapter.toJson(writer, value_.isScreenLocked)
    writer.name("isScreenLockedUpdateTime")
    longAdapter.toJson(writer, value_.isScreenLockedUpdateTime)
    writer.name("batteryLevel")
    intAdapter.toJson(writer, value_.batteryLevel)
    writer.name("isCharging")
    booleanAdapter.toJson(writer, value_.isCharging)
    writer.name("networkType")
    intAdapter.toJson(writer, value_.networkType)
    writer.name("ssid")
    stringAdapter.toJson(writer, value_.ssid)
    writer.name("receiveTime")
    longAdapter.toJson(writer, value_.receiveTime)
    writer.endObject()
  }
}
