/*
 * Maps DailyReportDialogModelArrive to and from JSON. fromJson collects the three keys in any
 * order, skips unknown names, and leaves absent keys null. It then calls the constructor directly,
 * since no property has a default. toJson writes the keys in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * AUTO-GENERATED.
 */
public class DailyReportDialogModelArriveJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailyReportDialogModelArrive>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stayTime", "street",
      "arrivalTime")

  private val stayTimeAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "stayTime")

  /**
   * Also used for arrivalTime, because street and arrivalTime are both nullable strings.
   */
  private val streetAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "street")

  /**
   * A key that is absent and a key whose value is JSON null both give null here, so the result
   * cannot tell them apart.
   */
  override fun fromJson(reader: JsonReader): DailyReportDialogModelArrive? {
    var stayTime: Long? = null
    var street: String? = null
    var arrivalTime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> stayTime = stayTimeAdapter.fromJson(reader)
        1 -> street = streetAdapter.fromJson(reader)
        2 -> arrivalTime = streetAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DailyReportDialogModelArrive(
        stayTime = stayTime,
        street = street,
        arrivalTime = arrivalTime
    )
  }

  /**
   * A null object throws rather than producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelArrive?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stayTime")
    stayTimeAdapter.toJson(writer, value_.stayTime)
    writer.name("street")
    streetAdapter.toJson(writer, value_.street)
    writer.name("arrivalTime")
    streetAdapter.toJson(writer, value_.arrivalTime)
    writer.endObject()
  }

  /**
   * 50 is 21 characters of prefix, 28 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("DailyReportDialogModelArrive").append(')')
  }
}
