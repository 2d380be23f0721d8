/*
 * Reads and writes WechatPayDetailResponse while keeping the class's declared defaults for keys
 * the JSON omits. fromJson records in a bitmask which of the four keys appeared. If all four
 * appeared, it calls the ordinary constructor; otherwise it calls the defaults constructor through
 * reflection and passes the mask along.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

@Suppress("ktlint", "ArrayInDataClass", "RedundantVisibilityModifier", "UnnecessaryOptInAnnotation")
class WechatPayDetailResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WechatPayDetailResponse>() {
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("WechatPayDetailResponse").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("state", "effectiveDuration",
      "effectiveDurationUnit", "toast")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "state")

  /**
   * Uses the boxed Int type so that a JSON null is read as null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "effectiveDuration")

  @Volatile
  private var constructorRef: Constructor<WechatPayDetailResponse>? = null

  override fun fromJson(reader: JsonReader): WechatPayDetailResponse {
    var state: String? = null
    var effectiveDuration: Int? = null
    var effectiveDurationUnit: String? = null
    var toast: String? = null
    // All bits start set. Reading a key clears its bit, and any bit still set tells the defaults
    // constructor to use the declared default for that field.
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
          // An explicit JSON null still clears the bit, so the field stores null rather than the
          // default empty string.
          state = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          effectiveDuration = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          effectiveDurationUnit = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          toast = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffff0 only when bits 0 to 3 are all cleared, meaning all four keys were present.
    // For example, JSON holding only state and toast gives 0xfffffff6, so the else branch runs and
    // effectiveDuration and effectiveDurationUnit receive 0 and the empty string.
    if (mask0 == 0xfffffff0.toInt()) {
       return WechatPayDetailResponse(
         state,
         effectiveDuration,
         effectiveDurationUnit,
         toast
       )
    } else {
      // The extra Int parameter receives the mask. The marker type selects this constructor, and
      // null is passed for it below.
      val localConstructor: Constructor<WechatPayDetailResponse> = constructorRef ?:
          WechatPayDetailResponse::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          state,
          effectiveDuration,
          effectiveDurationUnit,
          toast,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WechatPayDetailResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("effectiveDuration")
    intAdapter.toJson(writer, value_.effectiveDuration)
    writer.name("effectiveDurationUnit")
    stringAdapter.toJson(writer, value_.effectiveDurationUnit)
    writer.name("toast")
    stringAdapter.toJson(writer, value_.toast)
    writer.endObject()
  }
}
