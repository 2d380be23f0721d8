/*
 * Converts JSON objects to and from FootmarkTrackDayBean. fromJson reads each known name with the
 * shared long, int or string adapter and clears that property's bit in mask0. If all six
 * properties were seen, it calls the primary constructor; otherwise it uses the reflective
 * default-argument constructor cached in constructorRef. toJson writes the six properties in a
 * fixed order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [FootmarkTrackDayBean].
 */
public class FootmarkTrackDayBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<FootmarkTrackDayBean>() {
  /**
   * Name order fixes the index that selectName returns, so the when branches 0 to 5 in fromJson
   * must match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("day", "points", "count", "lock",
      "hidden", "isRead")

  /**
   * Shared by day and count; intAdapter likewise serves points, lock and isRead.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "day")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "points")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hidden")

  /**
   * Looked up on the first fromJson call that has a missing property; volatile so that other
   * threads see the stored constructor.
   */
  @Volatile
  private var constructorRef: Constructor<FootmarkTrackDayBean>? = null

  public override fun fromJson(reader: JsonReader): FootmarkTrackDayBean {
    var day: Long? = 0L
    var points: Int? = 0
    var count: Long? = 0L
    var lock: Int? = 0
    var hidden: String? = null
    var isRead: Int? = 0
    // One bit per property; a cleared bit marks a property read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, and its bit is already cleared.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws rather than counting as a missing property.
          day = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("day", "day", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          points = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points",
              reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          count = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
              reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          lock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock",
              reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          hidden = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hidden",
              "hidden", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          isRead = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRead", "isRead",
              reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing the six low bits turns -1 into -64 (binary ...11000000). If only lock is missing,
    // bit 8 stays set, giving -56, which takes the reflective path.
    if (mask0 == -64) {
      // Every property was present, so the primary constructor can be used directly.
      return FootmarkTrackDayBean(
          day = day as Long,
          points = points as Int,
          count = count as Long,
          lock = lock as Int,
          hidden = hidden as String,
          isRead = isRead as Int
      )
    } else {
      // Missing properties are filled in by the synthetic constructor that applies the defaults.
      val localConstructor: Constructor<FootmarkTrackDayBean> = this.constructorRef
          ?: FootmarkTrackDayBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Set bits in mask0 tell the constructor which parameters to replace with their declared
      // defaults; the trailing null fills the marker parameter.
      return localConstructor.newInstance(day, points, count, lock, hidden, isRead, mask0, null)
    }
  }

  /**
   * Writes all six properties, hidden included; a null bean throws instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: FootmarkTrackDayBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("day")
    longAdapter.toJson(writer, value.day)
    writer.name("points")
    intAdapter.toJson(writer, value.points)
    writer.name("count")
    longAdapter.toJson(writer, value.count)
    writer.name("lock")
    intAdapter.toJson(writer, value.lock)
    writer.name("hidden")
    stringAdapter.toJson(writer, value.hidden)
    writer.name("isRead")
    intAdapter.toJson(writer, value.isRead)
    writer.endObject()
  }

  /**
   * Capacity 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FootmarkTrackDayBean").append(')')
    }
}
