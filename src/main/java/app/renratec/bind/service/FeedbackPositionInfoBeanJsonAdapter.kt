/*
 * Converts FeedbackPositionInfoBean to and from JSON with Moshi, using one String adapter for all
 * four properties. None of the properties has a default, so there is no mask and no reflection.
 * fromJson collects the values, then calls the constructor and fails on any key that is still
 * missing. toJson writes all four keys in a fixed order.
 */
package app.renratec.bind.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeedbackPositionInfoBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeedbackPositionInfoBean>() {
  /**
   * selectName returns indexes 0 to 3 in this order, and those indexes drive the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("myStreet", "myGpsLocatetime",
      "otherStreet", "otherGpsLocatetime")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "myStreet")

  override fun fromJson(reader: JsonReader): FeedbackPositionInfoBean {
    var myStreet: String? = null
    var myGpsLocatetime: String? = null
    var otherStreet: String? = null
    var otherGpsLocatetime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognised keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null throws unexpectedNull immediately. A repeated key overwrites the previous
        // value.
        0 -> myStreet = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myStreet",
            "myStreet", reader)
        1 -> myGpsLocatetime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myGpsLocatetime",
            "myGpsLocatetime", reader)
        2 -> otherStreet = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otherStreet",
            "otherStreet", reader)
        3 -> otherGpsLocatetime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otherGpsLocatetime",
            "otherGpsLocatetime", reader)
      }
    }
    reader.endObject()
    // Any property absent from the object throws missingProperty here. For example, an empty
    // object fails on myStreet, the first one checked.
    return FeedbackPositionInfoBean(
        myStreet = myStreet ?: throw Util.missingProperty("myStreet", "myStreet", reader),
        myGpsLocatetime = myGpsLocatetime ?: throw Util.missingProperty("myGpsLocatetime",
            "myGpsLocatetime", reader),
        otherStreet = otherStreet ?: throw Util.missingProperty("otherStreet", "otherStreet",
            reader),
        otherGpsLocatetime = otherGpsLocatetime ?: throw Util.missingProperty("otherGpsLocatetime",
            "otherGpsLocatetime", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FeedbackPositionInfoBean?) {
    // A null bean throws here; wrap the adapter with nullSafe() for nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("myStreet")
    stringAdapter.toJson(writer, value.myStreet)
    writer.name("myGpsLocatetime")
    stringAdapter.toJson(writer, value.myGpsLocatetime)
    writer.name("otherStreet")
    stringAdapter.toJson(writer, value.otherStreet)
    writer.name("otherGpsLocatetime")
    stringAdapter.toJson(writer, value.otherGpsLocatetime)
    writer.endObject()
  }

  /**
   * The capacity of 46 is 21 + 24 + 1, the exact length of the output.
   */
  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("FeedbackPositionInfoBean").append(')')
  }
}
