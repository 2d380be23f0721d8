/*
 * Reads and writes AutomationRemarkPBO as a JSON object keyed checked and corrected. fromJson
 * matches each key by its position in options and decodes values with one shared list-of-strings
 * adapter from the Moshi instance. Absent keys become empty lists, while an explicit null raises
 * an error. toJson rejects a null value and otherwise writes both keys, checked first.
 */
package app.renratec.bind.platform.accessibility.automation.pbo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AutomationRemarkPBOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutomationRemarkPBO>() {
  /**
   * Index 0 is checked and 1 is corrected; selectName returns these positions, or -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("checked", "corrected")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "checkedItems")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AutomationRemarkPBO").append(')') }

  public override fun fromJson(reader: JsonReader): AutomationRemarkPBO {
    var checkedItems: List<String>? = null
    var correctedItems: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null value throws, and a repeated key overwrites the earlier value.
        0 -> checkedItems = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("checkedItems",
            "checked", reader)

        1 -> correctedItems = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("correctedItems",
            "corrected", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the input leaves its variable null, so {"checked":["a"]} gives
    // correctedItems an empty list.
    return AutomationRemarkPBO(
        checkedItems = checkedItems ?: emptyList(),
        correctedItems = correctedItems ?: emptyList()
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AutomationRemarkPBO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("checked")
    listOfStringAdapter.toJson(writer, value_.checkedItems)
    writer.name("corrected")
    listOfStringAdapter.toJson(writer, value_.correctedItems)
    writer.endObject()
  }
}
