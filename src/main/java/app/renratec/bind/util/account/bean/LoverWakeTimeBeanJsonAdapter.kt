/*
 * Maps LoverWakeTimeBean to a JSON object whose single key, time, holds the wakeTime property.
 * fromJson records in a mask whether the key appeared. If it did, fromJson uses the plain
 * constructor; if not, it uses a reflective defaults constructor cached in constructorRef. toJson
 * writes the one key.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoverWakeTimeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoverWakeTimeBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "wakeTime")

  @Volatile
  private var constructorRef: Constructor<LoverWakeTimeBean>? = null

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("LoverWakeTimeBean").append(')')
  }

  override fun fromJson(reader: JsonReader): LoverWakeTimeBean {
    var localConstructor: Constructor<LoverWakeTimeBean>? = constructorRef
    // Stays -1 when time is absent and becomes 0xfffffffe once the key is read, which is the value
    // tested after the loop.
    var i = -1
    reader.beginObject()
    var wakeTime: Long? = 0
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws an error that reports both the property wakeTime and the key time.
          wakeTime = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("wakeTime", "time", reader)
          i = i and 0xfffffffe.toInt() }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (i == 0xfffffffe.toInt()) {
      return LoverWakeTimeBean(
          wakeTime = wakeTime as Long
      )
    } else {
      // When the key is absent, bit 0 stays set, so wakeTime gets its declared default of 0.
      @Suppress("UNCHECKED_CAST")
      return (localConstructor ?: LoverWakeTimeBean::class.java.getDeclaredConstructor(
          Long::class.java,
          Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }).newInstance(
          wakeTime,
          i,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoverWakeTimeBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.wakeTime)

    writer.endObject()
  }
}
