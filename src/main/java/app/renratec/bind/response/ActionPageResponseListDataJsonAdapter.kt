package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ActionPageResponseListDataJsonAdapter is a generated json adapter class for ActionPageResponseListData class.
 * This class handles the json <=> class conversion via methods which is fromJson and toJson.
 */
public class ActionPageResponseListDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActionPageResponseListData>() {
  /**
   * options -> contains a strings of json fields and can be used for Json matching.
   * it can be done with: reader.selectName(options).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ts", "title", "content", "img",
      "smallImg")

  /**
   * stringAdapter is responsible for converting a String to a JSON string and String from a JSON string.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ts")

  /**
   * Collects the fields in any order, then checks that all of them are present once the object
   * ends.
   */
  override fun fromJson(reader: JsonReader): ActionPageResponseListData {
    var ts: String? = null
    var title: String? = null
    var content: String? = null
    var img: String? = null
    var smallImg: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        // A null value throws immediately with the JSON path, which is different from the
        // missing-key error thrown later.
        0 -> ts = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ts", "ts", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        3 -> img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img", reader)
        4 -> smallImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallImg",
            "smallImg", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped whole, including any nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    // A missing field throws only here, after the object has been fully consumed.
    reader.endObject()
    return ActionPageResponseListData(
        ts = ts ?: throw Util.missingProperty("ts", "ts", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        img = img ?: throw Util.missingProperty("img", "img", reader),
        smallImg = smallImg ?: throw Util.missingProperty("smallImg", "smallImg", reader)
    )
  }

  /**
   * Null is rejected, and all five keys are written in declaration order.
   */
  override fun toJson(writer: JsonWriter, value_: ActionPageResponseListData?) {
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
   * 48 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ActionPageResponseListData").append(')')
      }
}
