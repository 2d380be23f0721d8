/*
 * Reads and writes CalendarEventConfig as a JSON object with six named fields. fromJson walks the
 * object once, keeps each known field in a local and clears that field's bit in mask, and skips
 * unknown names. When all six fields arrive it calls the constructor directly. Otherwise it passes
 * the mask to Kotlin's default-argument constructor so the missing fields take the class defaults.
 * toJson writes every field in a fixed order.
 */
package app.renratec.bind.module.calendar.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CalendarEventConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalendarEventConfig>() {
  /**
   * The index of each name here is the case number selectName returns and also the mask bit that
   * the field clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description",
      "location", "timeZone", "isAlarm", "days")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAlarm")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "days")

  /**
   * The default-argument constructor is looked up by reflection on the first partial object and
   * then reused; concurrent first calls may each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<CalendarEventConfig>? = null

  override fun fromJson(reader: JsonReader): CalendarEventConfig {
    var title: String? = null
    var description: String? = null
    var location: String? = null
    var timeZone: String? = null
    var isAlarm: Boolean? = false
    var days: Int? = 0
    // Starts with all bits set, where a set bit means the parameter in that position takes its
    // default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for this non-null field raises an error naming the field and path instead
          // of being stored.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask = mask and (1u.inv().toInt())
        }
        1 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask = mask and (2u.inv().toInt())
        }
        2 -> {
          location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
              "location", reader)
          mask = mask and (4u.inv().toInt())
        }
        3 -> {
          timeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone",
              "timeZone", reader)
          mask = mask and (8u.inv().toInt())
        }
        4 -> {
          isAlarm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAlarm",
              "isAlarm", reader)
          mask = mask and (16u.inv().toInt())
        }
        5 -> {
          days = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("days", "days", reader)
          mask = mask and (32u.inv().toInt())
        }
      }
    }
    reader.endObject()
    // -64 is -1 with bits 0 to 5 cleared, meaning every field was read, so the casts below never
    // meet a missing value.
    if (mask == -64) {
      return CalendarEventConfig(
        title = title as String,
        description = description as String,
        location = location as String,
        timeZone = timeZone as String,
        isAlarm = isAlarm!!,
        days = days!!
      )
    }
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?: CalendarEventConfig::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"title":"A"} leaves mask at -2, so description, location, timeZone and isAlarm get
    // their defaults and days becomes 365, not the local 0.
    return localConstructor.newInstance(
      title,
      description,
      location,
      timeZone,
      isAlarm,
      days,
      mask,
      null
    )
  }

  /**
   * Null input throws, and every field is written, including those still at their defaults.
   */
  override fun toJson(writer: JsonWriter, value_: CalendarEventConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("timeZone")
    stringAdapter.toJson(writer, value_.timeZone)
    writer.name("isAlarm")
    booleanAdapter.toJson(writer, value_.isAlarm)
    writer.name("days")
    intAdapter.toJson(writer, value_.days)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CalendarEventConfig").append(')')
    }
}
