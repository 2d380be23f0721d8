/*
 * Converts PhoneNumberRegionBean to and from JSON by matching keys against a fixed option table.
 * Reading collects each field into a nullable local and builds the bean only if all four were
 * seen. Writing emits all four keys in a fixed order. The code, name and abbr fields share one
 * String adapter obtained from the Moshi instance.
 */
package app.renratec.bind.framework.cache.phone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PhoneNumberRegionBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneNumberRegionBean>() {
  /**
   * selectName returns an index into this table, so its order must match the branches of the when
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_hot", "code", "name",
      "abbr")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isHot")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PhoneNumberRegionBean").append(')') }

  public override fun fromJson(reader: JsonReader): PhoneNumberRegionBean {
    var isHot: Boolean? = null
    var code: String? = null
    var name: String? = null
    var abbr: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field fails at once here; a repeated key simply overwrites the
        // earlier value.
        0 -> isHot = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHot",
            "is_hot", reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> abbr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("abbr", "abbr",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and raises missingProperty, so partial
    // objects are rejected rather than filled with defaults.
    return PhoneNumberRegionBean(
        isHot = isHot ?: throw Util.missingProperty("isHot", "is_hot", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        abbr = abbr ?: throw Util.missingProperty("abbr", "abbr", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PhoneNumberRegionBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_hot")
    booleanAdapter.toJson(writer, value_.isHot)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("abbr")
    stringAdapter.toJson(writer, value_.abbr)
    writer.endObject()
  }
}
