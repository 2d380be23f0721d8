/*
 * Converts DailyReportDialogModelScreen to and from a JSON object, with all three fields sharing
 * one nullable String adapter taken from the given Moshi. fromJson collects values into locals by
 * key and builds the object after the closing brace, while toJson writes the keys in a fixed
 * order.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DailyReportDialogModelScreenJsonAdapter(moshi: Moshi) : JsonAdapter<DailyReportDialogModelScreen>() {
  /**
   * selectName returns an index into this list, so its order must match the fromJson branches: 0
   * dataDesc, 1 data, 2 unit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataDesc", "data", "unit")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(),
      "dataDesc")

  /**
   * Capacity 50 is the exact output length: 21 for the prefix, 28 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("DailyReportDialogModelScreen").append(')')
  }

  override fun fromJson(reader: JsonReader): DailyReportDialogModelScreen {
    reader.beginObject()

    var dataDesc: String? = null
    var data: String? = null
    var unit: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dataDesc = stringAdapter.fromJson(reader)
        1 -> data = stringAdapter.fromJson(reader)
        2 -> unit = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DailyReportDialogModelScreen(
        dataDesc = dataDesc,
        data = data,
        unit = unit
    )
  }

  override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelScreen?) {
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
    writer.endObject()
  }
}
