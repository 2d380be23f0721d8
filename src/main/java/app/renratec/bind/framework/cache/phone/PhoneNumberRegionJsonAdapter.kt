/*
 * Converts PhoneNumberRegion to and from JSON and keeps the constructor defaults for fields the
 * input omits. fromJson records in a bit mask which keys it saw. When all three keys appear it
 * calls the constructor directly; otherwise it calls the synthetic defaults constructor through
 * reflection, caching that constructor after the first lookup. toJson always writes all three
 * keys, and message may be written as null.
 */
package app.renratec.bind.framework.cache.phone

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PhoneNumberRegionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneNumberRegion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val listAdapter: JsonAdapter<List<PhoneNumberRegionBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PhoneNumberRegionBean::class.java), emptySet(), "data")

  /**
   * Cached across calls; if two threads race on first use, each repeats the lookup and stores an
   * equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PhoneNumberRegion>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PhoneNumberRegion").append(')') }

  public override fun fromJson(reader: JsonReader): PhoneNumberRegion {
    // The 0 is only a placeholder: when code is absent its mask bit stays set, and the defaults
    // constructor substitutes -1.
    var code: Int? = 0
    var message: String? = null
    var data_: List<PhoneNumberRegionBean>? = null
    // mask0 starts with every bit set. Bits 0, 1 and 2 are cleared when code, message and data are
    // read, and the bits left set tell the constructor which defaults to apply.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // message may be null, so unlike the other two keys it gets no null check.
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data_ = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "data", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all three keys clears only bits 0 to 2, which gives 0xfffffff8. For example, input
    // holding just code gives 0xfffffffe, so message falls back to null and data to an empty list.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PhoneNumberRegion(
          code = code as Int,
          message = message,
          data = data_ as MutableList<PhoneNumberRegionBean>
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantLambdaArrow")
    val localConstructor: Constructor<PhoneNumberRegion> = constructorRef ?:
        PhoneNumberRegion::class.java.getDeclaredConstructor(Int::class.java,
        String::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing null fills the slot for the DefaultConstructorMarker parameter.
    return localConstructor.newInstance(
        code,
        message,
        data_,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PhoneNumberRegion?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("data")
    listAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
