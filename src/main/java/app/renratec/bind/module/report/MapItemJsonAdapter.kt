/*
 * Converts MapItem to and from a JSON object with the keys title and name, using one String
 * adapter for both fields. fromJson reads the object once, keeps each known key in a local, skips
 * any other key with its value, and builds the item only after the object closes. toJson writes
 * both keys in a fixed order.
 */
package app.renratec.bind.module.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MapItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): MapItem {
    var title: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, so 0 is title and 1 is name; reordering
      // options would swap the fields.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "title", reader)
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local null and throws here, while an explicit JSON
    // null already failed inside the loop.
    return MapItem(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: MapItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("MapItem").append(')') }
}
