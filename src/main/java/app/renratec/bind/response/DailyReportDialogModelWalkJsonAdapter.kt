/*
 * Converts DailyReportDialogModelWalk to and from JSON. All four keys are strings, so they share
 * one nullable string adapter. fromJson accepts keys in any order, skips unknown names, and leaves
 * absent keys null. toJson writes the four keys in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * AUTO-GENERATED.
 */
public class DailyReportDialogModelWalkJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailyReportDialogModelWalk>() {
  /**
   * These indices, dataDesc 0 through ratio 3, must stay in step with the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataDesc", "data", "unit",
      "ratio")

  /**
   * Serves data, unit and ratio as well as dataDesc.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "dataDesc")

  override fun fromJson(reader: JsonReader): DailyReportDialogModelWalk? {
    var dataDesc: String? = null
    var data: String? = null
    var unit: String? = null
    var ratio: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dataDesc = stringAdapter.fromJson(reader)
        1 -> data = stringAdapter.fromJson(reader)
        2 -> unit = stringAdapter.fromJson(reader)
        3 -> ratio = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No property has a default, so the constructor is called directly with null for any key that
    // was missing.
    return DailyReportDialogModelWalk(
        dataDesc = dataDesc,
        data = data,
        unit = unit,
        ratio = ratio
    )
  }

  /**
   * A null object throws rather than producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelWalk?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataDesc")
    stringAdapter.toJson(writer, value_.dataDesc)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.name("ratio")
    stringAdapter.toJson(writer, value_.ratio)
    writer.endObject()
  }

  /**
   * 48 is 21 characters of prefix, 26 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DailyReportDialogModelWalk").append(')')
  }
}
