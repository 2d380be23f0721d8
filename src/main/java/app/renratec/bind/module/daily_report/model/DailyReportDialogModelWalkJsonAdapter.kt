/*
 * Converts DailyReportDialogModelWalk to and from a JSON object, reading and writing its four
 * fields through one shared nullable String adapter. fromJson fills null-initialised locals by key
 * and builds the object after endObject, so missing keys give null fields.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DailyReportDialogModelWalkJsonAdapter(moshi: Moshi) : JsonAdapter<DailyReportDialogModelWalk>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dataDesc", "data", "unit", "ratio")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(),
      "dataDesc")

  /**
   * Capacity 48 matches the output: 21 characters of prefix, 26 of class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DailyReportDialogModelWalk").append(')') }

  override fun fromJson(reader: JsonReader): DailyReportDialogModelWalk {
    reader.beginObject()

    var dataDesc: String? = null
    var data: String? = null
    var unit: String? = null
    var ratio: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dataDesc = stringAdapter.fromJson(reader)
        1 -> data = stringAdapter.fromJson(reader)
        2 -> unit = stringAdapter.fromJson(reader)
        // ratio is index 3, the last entry in options, so a key added to options needs a branch
        // here at its new index.
        3 -> ratio = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DailyReportDialogModelWalk(
        dataDesc = dataDesc,
        data = data,
        unit = unit,
        ratio = ratio
    )
  }

  override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelWalk?) {
    // A null value is refused instead of being written as JSON null, so nullable output needs the
    // nullSafe wrapper.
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
}
