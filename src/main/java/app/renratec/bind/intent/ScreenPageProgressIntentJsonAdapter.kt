/*
 * Reads and writes ScreenPageProgressIntent as JSON with Moshi. One int adapter serves titleRes
 * and the two progress values, and one List<ScreenPageProgressTextIntent> adapter serves both text
 * lists. fromJson clears a bit of mask0 for each of the five keys found. A full set leads to a
 * direct constructor call, while any missing key sends the call to the reflective synthetic
 * defaults constructor, cached after the first lookup. toJson emits every field, lists included,
 * in declaration order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ScreenPageProgressIntentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenPageProgressIntent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("titleRes", "selfProgress",
      "coupleProgress", "selfText", "coupleText")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "titleRes")

  /**
   * Built from a parameterized List type, so Moshi decodes each element with the adapter it
   * provides for ScreenPageProgressTextIntent.
   */
  private val listAdapter: JsonAdapter<List<ScreenPageProgressTextIntent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ScreenPageProgressTextIntent::class.java), emptySet(), "selfText")

  @Volatile
  private var constructorRef: Constructor<ScreenPageProgressIntent>? = null

  override fun toString(): String =
      StringBuilder(46).append("GeneratedJsonAdapter(").append("ScreenPageProgressIntent").append(')').toString()

  override fun fromJson(reader: JsonReader): ScreenPageProgressIntent {
    var titleRes: Int? = 0
    var selfProgress: Int? = 0
    var coupleProgress: Int? = 0
    // The lists start null, which the synthetic constructor accepts for a reference parameter
    // whose bit is still set, substituting emptyList().
    var selfText: List<ScreenPageProgressTextIntent>? = null
    var coupleText: List<ScreenPageProgressTextIntent>? = null
    // Bits 0 to 4 map to titleRes, selfProgress, coupleProgress, selfText and coupleText, in that
    // order.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          titleRes = intAdapter.fromJson(reader)
          if (titleRes == null) {
            throw Util.unexpectedNull("titleRes", "titleRes", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          selfProgress = intAdapter.fromJson(reader)
          if (selfProgress == null) {
            throw Util.unexpectedNull("selfProgress", "selfProgress", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          coupleProgress = intAdapter.fromJson(reader)
          if (coupleProgress == null) {
            throw Util.unexpectedNull("coupleProgress", "coupleProgress", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          selfText = listAdapter.fromJson(reader)
          // A JSON null list throws rather than becoming emptyList(), while an empty array decodes
          // to an empty list.
          if (selfText == null) {
            throw Util.unexpectedNull("selfText", "selfText", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          coupleText = listAdapter.fromJson(reader)
          if (coupleText == null) {
            throw Util.unexpectedNull("coupleText", "coupleText", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"titleRes":7,"selfText":[]} leaves mask0 at 0xfffffff6, so selfProgress,
    // coupleProgress and coupleText get 0, 0 and emptyList() through reflection. The casts below
    // run only after all five bits were cleared, so every variable then holds a decoded value.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ScreenPageProgressIntent(
        titleRes = titleRes as Int,
        selfProgress = selfProgress as Int,
        coupleProgress = coupleProgress as Int,
        selfText = selfText as List<ScreenPageProgressTextIntent>,
        coupleText = coupleText as List<ScreenPageProgressTextIntent>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val originalConstructor = this.constructorRef ?:
          ScreenPageProgressIntent::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType,
          kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType,
          List::class.java, List::class.java, kotlin.Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The call passes mask0 as the extra int and null for the marker, matching the parameter
      // list looked up above.
      originalConstructor.newInstance(titleRes, selfProgress, coupleProgress, selfText, coupleText,
          mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ScreenPageProgressIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("titleRes")
    intAdapter.toJson(writer, value_.titleRes)
    writer.name("selfProgress")
    intAdapter.toJson(writer, value_.selfProgress)
    writer.name("coupleProgress")
    intAdapter.toJson(writer, value_.coupleProgress)
    writer.name("selfText")
    listAdapter.toJson(writer, value_.selfText)
    writer.name("coupleText")
    listAdapter.toJson(writer, value_.coupleText)
    writer.endObject()
  }
}
