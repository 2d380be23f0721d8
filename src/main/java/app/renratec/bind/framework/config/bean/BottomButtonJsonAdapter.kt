/*
 * Reads and writes BottomButton as a JSON object through Moshi. fromJson matches each key against
 * the options table, whose order fixes the index used in the when branches. Five keys go through
 * one shared nullable string adapter, "packages" goes through a list adapter for Package, and
 * unknown keys are skipped. Nothing is required, so a missing key or a JSON null leaves that field
 * null. toJson writes the six names in a fixed order, and how null values appear depends on the
 * writer's settings.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BottomButtonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BottomButton>() {
  /**
   * The position in this list is the value selectName returns, so reordering it must be matched in
   * fromJson's when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "webUrl", "action",
      "actionData", "package", "packages")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val packagesAdapter: JsonAdapter<List<Package>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Package::class.java), emptySet(),
      "packages")

  override fun fromJson(reader: JsonReader): BottomButton {
    var title: String? = null
    var webUrl: String? = null
    var action: String? = null
    var actionData: String? = null
    var singlePackage: String? = null
    var packages: List<Package>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> webUrl = stringAdapter.fromJson(reader)
        2 -> action = stringAdapter.fromJson(reader)
        3 -> actionData = stringAdapter.fromJson(reader)
        // The JSON key "package" lands in singlePackage, and a repeated key overwrites the earlier
        // value.
        4 -> singlePackage = stringAdapter.fromJson(reader)
        5 -> packages = packagesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BottomButton(
        title = title,
        webUrl = webUrl,
        action = action,
        actionData = actionData,
        singlePackage = singlePackage,
        packages = packages
    )
  }

  override fun toJson(writer: JsonWriter, value: BottomButton?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("webUrl")
    stringAdapter.toJson(writer, value.webUrl)
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("actionData")
    stringAdapter.toJson(writer, value.actionData)
    // Written back under "package", mirroring the read side so that a round trip keeps the key
    // name.
    writer.name("package")
    stringAdapter.toJson(writer, value.singlePackage)
    writer.name("packages")
    packagesAdapter.toJson(writer, value.packages)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BottomButton").append(')') }
}
