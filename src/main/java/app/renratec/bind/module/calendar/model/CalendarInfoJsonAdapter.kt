/*
 * Converts CalendarInfo to and from a JSON object with two long and two int fields, using Moshi's
 * own Long and Int adapters. Reading records in a bitmask which fields appeared, then builds the
 * object one of two ways. When all four fields were seen it calls the constructor directly;
 * otherwise it uses a reflected defaults constructor that fills in the rest, looked up once and
 * then cached. Writing always emits all four fields in a fixed order.
 */
package app.renratec.bind.module.calendar.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CalendarInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CalendarInfo>() {
  /**
   * The indexes here (0 to 3) are what selectName returns and they pick the branch in fromJson, so
   * this order must match the when cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startAt", "diffDays",
      "notifyStatus", "tailPicture")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "startAt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "notifyStatus")

  @Volatile
  private var constructorRef: Constructor<CalendarInfo>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CalendarInfo").append(')') }

  override fun fromJson(reader: JsonReader): CalendarInfo {
    var startAt: Long? = 0L
    var diffDays: Long? = 0L
    var notifyStatus: Int? = 0
    var tailPicture: Int? = 0
    // Each bit starts set, and reading field n clears bit n. Example: reading only startAt and
    // notifyStatus gives 0xfffffffa, so the bits for diffDays and tailPicture stay set and the
    // constructor supplies their defaults.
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
          startAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt",
              "startAt", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          diffDays = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("diffDays",
              "diffDays", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          notifyStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notifyStatus",
              "notifyStatus", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          tailPicture = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tailPicture",
              "tailPicture", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters present, we can just assign their value without touching
      // the constructor
      return CalendarInfo(
          startAt = startAt!!,
          diffDays = diffDays!!,
          notifyStatus = notifyStatus!!,
          tailPicture = tailPicture!!
      )
    }
    // If two threads race here, the worst case is a repeated lookup, since each finds the same
    // constructor.
    val localConstructor: Constructor<CalendarInfo> = this.constructorRef ?:
    CalendarInfo::class.java.getDeclaredConstructor(Long::class.java, Long::class.java,
        Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The set bits in mask0 tell this constructor which parameters to replace with their declared
    // defaults, and the trailing null fills the marker slot.
    return localConstructor.newInstance(
        startAt,
        diffDays,
        notifyStatus, tailPicture, 
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CalendarInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startAt")
    longAdapter.toJson(writer, value_.startAt)
    writer.name("diffDays")
    longAdapter.toJson(writer, value_.diffDays)
    writer.name("notifyStatus")
    intAdapter.toJson(writer, value_.notifyStatus)
    writer.name("tailPicture")
    intAdapter.toJson(writer, value_.tailPicture)
    writer.endObject()
  }
}
