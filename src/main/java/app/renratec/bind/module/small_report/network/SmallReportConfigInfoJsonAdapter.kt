/*
 * Converts SmallReportConfigInfo to and from a JSON object with Moshi. fromJson accepts keys in
 * any order, matches them against options and records in a bit mask which of the ten fields
 * arrived, while toJson always writes all ten. When every field arrived, the normal constructor is
 * called. Otherwise the Kotlin default-arguments constructor is looked up by reflection and cached
 * in constructorRef, and the mask tells it which fields take their declared defaults.
 */
package app.renratec.bind.module.small_report.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SmallReportConfigInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SmallReportConfigInfo>() {
  /**
   * The order of these names fixes the indexes that selectName returns, so positions 0 to 9 must
   * match the when branches in fromJson; an unknown name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phoneStatus", "batteryStatus",
      "wifiStatus", "wakeupStatus", "noPlayingStatus", "phoneStatusVip", "batteryStatusVip",
      "wifiStatusVip", "wakeupStatusVip", "noPlayingStatusVip")

  /**
   * All ten properties are Int, so this one adapter reads and writes each of them.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "phoneStatus")

  @Volatile
  private var constructorRef: Constructor<SmallReportConfigInfo>? = null

  override fun fromJson(reader: JsonReader): SmallReportConfigInfo {
    // These starting zeros never reach the object: a field is either read from JSON, which clears
    // its mask bit, or keeps its bit set so that the constructor uses the declared default.
    var phoneStatus: Int? = 0
    var batteryStatus: Int? = 0
    var wifiStatus: Int? = 0
    var wakeupStatus: Int? = 0
    var noPlayingStatus: Int? = 0
    var phoneStatusVip: Int? = 0
    var batteryStatusVip: Int? = 0
    var wifiStatusVip: Int? = 0
    var wakeupStatusVip: Int? = 0
    var noPlayingStatusVip: Int? = 0
    // -1 has every bit set; bit n is cleared when the field at options index n is read, so a bit
    // still set means "use the default" for that parameter.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws instead of falling back to the default, and a repeated
          // key simply overwrites the earlier value.
          phoneStatus = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("phoneStatus", "phoneStatus", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          batteryStatus = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("batteryStatus", "batteryStatus", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          wifiStatus = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("wifiStatus", "wifiStatus", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          wakeupStatus = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("wakeupStatus", "wakeupStatus", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          noPlayingStatus = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("noPlayingStatus", "noPlayingStatus", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          phoneStatusVip = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("phoneStatusVip", "phoneStatusVip", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          batteryStatusVip = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("batteryStatusVip", "batteryStatusVip", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          wifiStatusVip = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("wifiStatusVip", "wifiStatusVip", reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          wakeupStatusVip = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("wakeupStatusVip", "wakeupStatusVip", reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          noPlayingStatusVip = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("noPlayingStatusVip", "noPlayingStatusVip", reader)
          mask = mask and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 is -1 with the low ten bits cleared, meaning all ten keys were present, as they
    // always are in output from toJson.
    if (mask == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SmallReportConfigInfo(
          phoneStatus = phoneStatus!!,
          batteryStatus = batteryStatus!!,
          wifiStatus = wifiStatus!!,
          wakeupStatus = wakeupStatus!!,
          noPlayingStatus = noPlayingStatus!!,
          phoneStatusVip = phoneStatusVip!!,
          batteryStatusVip = batteryStatusVip!!,
          wifiStatusVip = wifiStatusVip!!,
          wakeupStatusVip = wakeupStatusVip!!,
          noPlayingStatusVip = noPlayingStatusVip!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SmallReportConfigInfo> = this.constructorRef ?:
          SmallReportConfigInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For {"phoneStatus":1} the mask is 0xfffffffe, so bits 1 to 9 stay set and the object gets
      // 0 for the other plain switches and 1 for every VIP switch from the declared defaults, not
      // the zeros passed here; the final null fills the marker parameter.
      return localConstructor.newInstance(
          phoneStatus,
          batteryStatus,
          wifiStatus,
          wakeupStatus,
          noPlayingStatus,
          phoneStatusVip,
          batteryStatusVip,
          wifiStatusVip,
          wakeupStatusVip,
          noPlayingStatusVip,
          mask,
          null
      )
    }
  }

  /**
   * Writes all ten keys in a fixed order, so reading the output back always takes the
   * direct-constructor path; a null value throws unless the adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: SmallReportConfigInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneStatus")
    intAdapter.toJson(writer, value.phoneStatus)
    writer.name("batteryStatus")
    intAdapter.toJson(writer, value.batteryStatus)
    writer.name("wifiStatus")
    intAdapter.toJson(writer, value.wifiStatus)
    writer.name("wakeupStatus")
    intAdapter.toJson(writer, value.wakeupStatus)
    writer.name("noPlayingStatus")
    intAdapter.toJson(writer, value.noPlayingStatus)
    writer.name("phoneStatusVip")
    intAdapter.toJson(writer, value.phoneStatusVip)
    writer.name("batteryStatusVip")
    intAdapter.toJson(writer, value.batteryStatusVip)
    writer.name("wifiStatusVip")
    intAdapter.toJson(writer, value.wifiStatusVip)
    writer.name("wakeupStatusVip")
    intAdapter.toJson(writer, value.wakeupStatusVip)
    writer.name("noPlayingStatusVip")
    intAdapter.toJson(writer, value.noPlayingStatusVip)
    writer.endObject()
  }

  /**
   * 43 is the exact length of GeneratedJsonAdapter(SmallReportConfigInfo): 21 + 21 + 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SmallReportConfigInfo").append(')')
  }
}
