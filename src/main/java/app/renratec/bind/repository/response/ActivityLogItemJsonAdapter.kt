/*
 * Converts ActivityLogItem to and from a flat JSON object with five string keys. fromJson collects
 * each key into a nullable local and rejects explicit nulls as they are read. After the object
 * closes, it requires every key to have been present before building the item. toJson writes the
 * keys back in the same fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for `ActivityLogItem`.
 **/
public class ActivityLogItemJsonAdapter: JsonAdapter<ActivityLogItem?> {
  /**
   * Index order here matches the when branches in fromJson, from ts at 0 through smallImg at 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ts", "title", "content", "img", "smallImg")

  /**
   * All five properties are String, so a single adapter serves every field.
   */
  private val stringAdapter: JsonAdapter<String?>

  public constructor(moshi: Moshi) : super() {
    stringAdapter = moshi.adapter(String::class.java, emptySet(), "ts")
  }

  /**
   * No bit mask is needed because none of the properties has a default, so a missing key can only
   * be an error.
   */
  public override fun fromJson(reader: JsonReader): ActivityLogItem? {
    var ts: String? = null
    var title: String? = null
    var content: String? = null
    var img: String? = null
    var smallImg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values; a repeated known key keeps its last
          // value.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for any key fails here at once with unexpectedNull, before the object is
        // finished.
        0 -> ts = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ts", "ts", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
            reader)
        3 -> img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img", reader)
        4 -> smallImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallImg",
            "smallImg", reader)
      }
    }
    reader.endObject()
    var result: ActivityLogItem
    // Missing keys are reported only after endObject and are checked in this order, so with both
    // title and img absent the error names title.
    if (ts == null) {
      throw Util.missingProperty("ts", "ts", reader)
    }
    if (title == null) {
      throw Util.missingProperty("title", "title", reader)
    }
    if (content == null) {
      throw Util.missingProperty("content", "content", reader)
    }
    if (img == null) {
      throw Util.missingProperty("img", "img", reader)
    }
    if (smallImg == null) {
      throw Util.missingProperty("smallImg", "smallImg", reader)
    }
    // Every local is non-null at this point, so smart casts let them pass as String.
    result = ActivityLogItem(
        ts = ts,
        title = title,
        content = content,
        img = img,
        smallImg = smallImg
    )
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: ActivityLogItem?): Unit {
    // Null items are refused; wrap the adapter with nullSafe to write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ts")
    stringAdapter.toJson(writer, value_.ts)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("img")
    stringAdapter.toJson(writer, value_.img)
    writer.name("smallImg")
    stringAdapter.toJson(writer, value_.smallImg)
    writer.endObject()
  }

  /**
   * 37 only presizes the builder; the text is GeneratedJsonAdapter(ActivityLogItem).
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ActivityLogItem").append(')')
    }
}
