/*
 * Converts RightTopButton to and from a JSON object with the keys title, url, action and
 * actionData. fromJson gathers each known key's value into a local and skips unknown keys. It
 * builds the button only after the object closes. toJson writes all four keys in a fixed order,
 * and every field goes through one nullable String adapter.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RightTopButtonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RightTopButton>() {
  /**
   * selectName returns these indices (0 title, 1 url, 2 action, 3 actionData), and the when
   * branches in fromJson rely on this order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("title", "url", "action", "actionData")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  public override fun fromJson(reader: JsonReader): RightTopButton {
    var title: String? = null
    // These locals hold url, action and actionData. Any key missing from the input leaves its
    // field null.
    var rightTopButtonUrl: String? = null
    var rightTopButtonAction: String? = null
    var rightTopButtonActionData: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader)
        1 -> rightTopButtonUrl = stringAdapter.fromJson(reader)
        2 -> rightTopButtonAction = stringAdapter.fromJson(reader)
        3 -> rightTopButtonActionData = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RightTopButton(
        title = title,
        url = rightTopButtonUrl,
        action = rightTopButtonAction,
        actionData = rightTopButtonActionData
    )
  }

  /**
   * Null fields are still handed to the string adapter. Whether such a key shows up in the output
   * depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: RightTopButton?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("actionData")
    stringAdapter.toJson(writer, value_.actionData)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RightTopButton").append(')') }
}
