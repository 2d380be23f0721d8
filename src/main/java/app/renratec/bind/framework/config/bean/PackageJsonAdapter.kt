/*
 * Converts Package to and from a JSON object with the keys bundleId, type and appIconUrl. fromJson
 * walks the object's names once and sends each known key through one shared nullable String
 * adapter. toJson writes the three keys in a fixed order through that same adapter. The adapter
 * keeps no mutable state between calls.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PackageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Package>() {
  /**
   * selectName returns a key's index in this list (0 bundleId, 1 type, 2 appIconUrl), or -1 for
   * any other key, so this order must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bundleId", "type", "appIconUrl")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "bundleId")

  public override fun fromJson(reader: JsonReader): Package {
    // A key missing from the input leaves its field null, and a key repeated in the object keeps
    // its last value.
    var bundleId: String? = null
    var type: String? = null
    var appIconUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bundleId = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> appIconUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Package(
        bundleId = bundleId,
        type = type,
        appIconUrl = appIconUrl
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Package?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bundleId")
    stringAdapter.toJson(writer, value_.bundleId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("appIconUrl")
    stringAdapter.toJson(writer, value_.appIconUrl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Package").append(')') }
}
