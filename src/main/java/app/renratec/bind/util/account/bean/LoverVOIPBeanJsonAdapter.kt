/*
 * Reads and writes LoverVOIPBean as a JSON object with the keys ret and sendTime through Moshi.
 * fromJson clears one mask bit for each key it sees. It then builds the bean directly when both
 * keys appeared, or otherwise through a defaults constructor that it finds once and caches. toJson
 * always writes both keys.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoverVOIPBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoverVOIPBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ret",
      "sendTime")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "ret")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "sendTime")

  @Volatile
  private var constructorRef: Constructor<LoverVOIPBean>? = null

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("LoverVOIPBean").append(')')
  }

  override fun fromJson(reader: JsonReader): LoverVOIPBean {
    var localConstructor: Constructor<LoverVOIPBean>? = constructorRef
    // With both keys present the mask ends as 0xfffffffc. With only ret present it ends as
    // 0xfffffffe, and the set bit 1 makes sendTime take its default of 0.
    var i = -1
    reader.beginObject()
    var ret: Boolean? = false
    var sendTime: Long? = 0
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Both fields are non-null, so a JSON null throws an error that names the property and
          // its key.
          ret = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("ret", "ret", reader)
          i = i and 0xfffffffe.toInt() }
        1 -> {
          sendTime = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("sendTime", "sendTime", reader)
          i = i and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The casts only unwrap the nullable locals, which the null checks in the loop keep non-null.
    if (i == 0xfffffffc.toInt()) {
      return LoverVOIPBean(
          ret = ret as Boolean,
          sendTime = sendTime as Long
      )
    } else {
      // Fields that were never read still hold their starting values, and the mask tells the
      // defaults constructor to replace them. The constructor found on first use is kept in
      // constructorRef.
      @Suppress("UNCHECKED_CAST")
      return (localConstructor ?: LoverVOIPBean::class.java.getDeclaredConstructor(
          Boolean::class.java,
          Long::class.java,
          Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }).newInstance(
          ret,
          sendTime,
          i,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoverVOIPBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("ret")
    booleanAdapter.toJson(writer, value_.ret)

    writer.name("sendTime")
    longAdapter.toJson(writer, value_.sendTime)

    writer.endObject()
  }
}
