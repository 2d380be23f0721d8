/*
 * Reads and writes SleepStatusBean as a JSON object with Moshi, keyed by its six property names.
 * Every property has a default, so fromJson tracks which keys it saw in a bit mask. It uses the
 * plain constructor only when all six arrived and otherwise uses the reflectively found defaults
 * constructor, cached in constructorRef. toJson writes all six fields in a fixed order, and both
 * directions share adapters resolved once from Moshi.
 */
package app.renratec.bind.module.alarm.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class SleepStatusBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SleepStatusBean>() {
  /**
   * Each name's index doubles as its when branch and its mask bit in fromJson, so reordering this
   * list breaks both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isScreenLock", "compass", "compassChangeNumber",
      "isEnterSleep", "statusChangedTime", "enterSleepTime")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isScreenLock")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "compass")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "compassChangeNumber")

  /**
   * One long adapter serves both statusChangedTime and enterSleepTime.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "statusChangedTime")

  /**
   * This is set on the first partial parse and read by later ones, and volatile makes the cached
   * constructor visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<SleepStatusBean>? = null

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("SleepStatusBean").append(')')
  }

  override fun fromJson(reader: JsonReader): SleepStatusBean {
    // These starting values satisfy primitive parameters in newInstance; for any key not read, its
    // mask bit stays set and the declared default applies instead.
    var result0: Boolean? = false
    // Passing null here is accepted because an absent compass leaves bit 1 set, so the constructor
    // uses its empty-string default.
    var result1: String? = null
    var result2: Int? = 0
    var result3: Boolean? = false
    var result4: Long? = 0L
    var result5: Long? = 0L
    // Bits 0 through 5 match options 0 through 5, and a set bit means the default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped with their values, and a repeated key keeps its last value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any property fails parsing with the key name instead of falling back
          // to the default.
          result0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isScreenLock", "isScreenLock", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          result1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compass", "compass", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          result2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compassChangeNumber",
              "compassChangeNumber", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          result3 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnterSleep", "isEnterSleep", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          result4 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusChangedTime",
              "statusChangedTime", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          result5 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enterSleepTime", "enterSleepTime", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has only bits 0 through 5 clear, meaning every key was present. For example,
    // {"isEnterSleep":true} leaves 0xfffffff7, so only bit 3 is clear and the reflective branch
    // applies the other five defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SleepStatusBean(
          isScreenLock = result0 as Boolean,
          compass = result1 as String,
          compassChangeNumber = result2 as Int,
          isEnterSleep = result3 as Boolean,
          statusChangedTime = result4 as Long,
          enterSleepTime = result5 as Long
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SleepStatusBean> = this.constructorRef ?:
          SleepStatusBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask goes after the six values so that set bits select defaults, followed by a null
      // marker argument.
      return localConstructor.newInstance(
          result0,
          result1,
          result2,
          result3,
          result4,
          result5,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * null input throws rather than writing JSON null, so nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SleepStatusBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isScreenLock")
    booleanAdapter.toJson(writer, value_.isScreenLock)
    writer.name("compass")
    stringAdapter.toJson(writer, value_.compass)
    writer.name("compassChangeNumber")
    intAdapter.toJson(writer, value_.compassChangeNumber)
    writer.name("isEnterSleep")
    booleanAdapter.toJson(writer, value_.isEnterSleep)
    writer.name("statusChangedTime")
    longAdapter.toJson(writer, value_.statusChangedTime)
    writer.name("enterSleepTime")
    longAdapter.toJson(writer, value_.enterSleepTime)
    writer.endObject()
  }
}
