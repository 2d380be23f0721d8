/*
 * Converts between JSON objects and AdBlockRawBean values using a Moshi reader and writer.
 * fromJson walks the object's keys and hands the "patterns" value to a list-of-strings adapter
 * taken from the Moshi instance. It skips every other key. toJson writes the single field back
 * under the same name.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdBlockRawBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdBlockRawBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("patterns")

  private val patternsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "patterns")

  override fun fromJson(reader: JsonReader): AdBlockRawBean {
    var patterns: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "patterns" key overwrites the earlier value, and an absent key or a JSON null
        // leaves patterns null.
        0 -> patterns = patternsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdBlockRawBean(
        patterns = patterns
    )
  }

  override fun toJson(writer: JsonWriter, value: AdBlockRawBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("patterns")
    patternsAdapter.toJson(writer, value.patterns)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AdBlockRawBean").append(')') }
}
