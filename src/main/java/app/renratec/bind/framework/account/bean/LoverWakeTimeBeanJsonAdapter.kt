/*
 * Converts LoverWakeTimeBean to and from a JSON object with one wakeTime number, and hands the
 * number itself to a Long adapter from Moshi. Reading records in a bit mask whether wakeTime was
 * present, which decides how the object is built. Writing always emits the field.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoverWakeTimeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoverWakeTimeBean>() {
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("LoverWakeTimeBean").append(')')
      }

  private val options: JsonReader.Options = JsonReader.Options.of("wakeTime")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "wakeTime")

  /**
   * Cached defaults constructor, looked up on the first read that lacks wakeTime; volatile so
   * other threads see the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<LoverWakeTimeBean>? = null

  public override fun fromJson(reader: JsonReader): LoverWakeTimeBean {
    var wakeTime: Long? = 0
    // Each cleared bit marks a property that was read from the JSON.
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
          wakeTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wakeTime", "wakeTime", reader)
          mask0 = mask0 and 1.inv()
        }
      }
    }
    reader.endObject()
    // Clearing bit 0 of -1 gives -2, meaning wakeTime was read; a repeated key overwrites the
    // value and clears the same bit again.
    return if (mask0 == -2) {
      LoverWakeTimeBean(
        wakeTime = wakeTime as Long
      )
    } else {
      // Reached only when wakeTime was absent: bit 0 is still set, so this constructor substitutes
      // the declared default, and the trailing null fills the marker parameter.
      val localConstructor: Constructor<LoverWakeTimeBean> = this.constructorRef ?:
          LoverWakeTimeBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          wakeTime,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: LoverWakeTimeBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wakeTime")
    longAdapter.toJson(writer, value.wakeTime)
    writer.endObject()
  }
}
