/*
 * Converts DailyReportDialogModelSleep to and from a JSON object, using one nullable String
 * adapter for all five fields. Reading matches each key against the options list and fills locals
 * that start as null, so an absent key stays null and a repeated key keeps its last value. The
 * object is built only after endObject. Writing always emits the five keys in the same order.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DailyReportDialogModelSleepJsonAdapter(moshi: Moshi) : JsonAdapter<DailyReportDialogModelSleep>() {
  /**
   * Index order here fixes the when branches below, running from 0 for dataDesc through 4 for
   * timeRange.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataDesc", "unit", "ratio", "data", "timeRange")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(),
      "dataDesc")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DailyReportDialogModelSleep").append(')') }

  override fun fromJson(reader: JsonReader): DailyReportDialogModelSleep {
    reader.beginObject()

    var dataDesc: String? = null
    var unit: String? = null
    var ratio: String? = null
    var data: String? = null
    var timeRange: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dataDesc = stringAdapter.fromJson(reader)
        1 -> unit = stringAdapter.fromJson(reader)
        2 -> ratio = stringAdapter.fromJson(reader)
        3 -> data = stringAdapter.fromJson(reader)
        4 -> timeRange = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DailyReportDialogModelSleep(
        dataDesc = dataDesc,
        unit = unit,
        ratio = ratio,data = data,
        timeRange = timeRange
    )
  }

  override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelSleep?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataDesc")
    stringAdapter.toJson(writer, value_.dataDesc)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.name("ratio")
    stringAdapter.toJson(writer, value_.ratio)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.name("timeRange")
    stringAdapter.toJson(writer, value_.timeRange)
    writer.endObject()
  }
}
