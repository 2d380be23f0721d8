/*
 * Reads and writes CalendarEvent as a JSON object with nine named fields, in the same way as
 * CalendarEventConfigJsonAdapter. Each field that is read clears its bit in mask, unknown names
 * are skipped, and only a complete object goes through the direct constructor. allDay is the only
 * field that accepts JSON null. Each value type has one adapter shared by all fields of that type,
 * so intAdapter serves both calendarId and hasAlarm.
 */
package app.renratec.bind.module.calendar.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CalendarEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalendarEvent>() {
  /**
   * Each name's position must match both the when cases and the constructor parameter order that
   * the mask bits refer to.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("calendarId", "title",
      "description", "startTime", "endTime", "location", "timeZone", "allDay", "hasAlarm")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "calendarId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "startTime")

  /**
   * Uses the boxed Int type so that a JSON null reads back as null for allDay instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "allDay")

  @Volatile
  private var constructorRef: Constructor<CalendarEvent>? = null

  override fun fromJson(reader: JsonReader): CalendarEvent {
    var calendarId: Int? = 0
    var title: String? = null
    var description: String? = null
    var startTime: Long? = 0
    var endTime: Long? = 0
    var location: String? = null
    var timeZone: String? = null
    // Starts as null, unlike the other numbers, because allDay is nullable; if the key is absent,
    // the default constructor still supplies 0.
    var allDay: Int? = null
    var hasAlarm: Int? = 0
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Non-null fields reject JSON null with an error that names the field and path.
          calendarId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calendarId",
              "calendarId", reader)
          mask = mask and (1u.inv().toInt())
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask = mask and (2u.inv().toInt())
        }
        2 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask = mask and (4u.inv().toInt())
        }
        3 -> {
          startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
          mask = mask and (8u.inv().toInt())
        }
        4 -> {
          endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
              reader)
          mask = mask and (16u.inv().toInt())
        }
        5 -> {
          location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
              "location", reader)
          mask = mask and (32u.inv().toInt())
        }
        6 -> {
          timeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone",
              "timeZone", reader)
          mask = mask and (64u.inv().toInt())
        }
        7 -> {
          // There is no null check here: an explicit null is kept and still clears the bit, so the
          // result is null rather than the default 0.
          allDay = nullableIntAdapter.fromJson(reader)
          mask = mask and (128u.inv().toInt())
        }
        8 -> {
          hasAlarm = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasAlarm",
              "hasAlarm", reader)
          mask = mask and (256u.inv().toInt())
        }
      }
    }
    reader.endObject()
    // -512 is -1 with bits 0 to 8 cleared. For example, {"title":"A","startTime":1000} leaves mask
    // at -11, so the default-argument constructor sets calendarId, endTime, hasAlarm and allDay to
    // 0 and the other strings to empty text.
    if (mask == -512) {
      return CalendarEvent(
        calendarId = calendarId!!,
        title = title as String,
        description = description as String,
        startTime = startTime!!,
        endTime = endTime!!,
        location = location as String,
        timeZone = timeZone as String,
        allDay = allDay,
        hasAlarm = hasAlarm!!
      )
    }
    // The parameter list matches the primary constructor, with allDay boxed, followed by the mask
    // Int and the marker; the lookup is cached after the first call.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        CalendarEvent::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, String::class.java, Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // The trailing null fills the marker parameter, whose only role is to tell this constructor
    // apart.
    return localConstructor.newInstance(calendarId, title, description, startTime, endTime,
        location, timeZone, allDay, hasAlarm, mask, null)
  }

  /**
   * Writes all nine fields in a fixed order, with allDay going through the nullable adapter; a
   * null event throws.
   */
  override fun toJson(writer: JsonWriter, value_: CalendarEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("calendarId")
    intAdapter.toJson(writer, value_.calendarId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("timeZone")
    stringAdapter.toJson(writer, value_.timeZone)
    writer.name("allDay")
    nullableIntAdapter.toJson(writer, value_.allDay)
    writer.name("hasAlarm")
    intAdapter.toJson(writer, value_.hasAlarm)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CalendarEvent").append(')')
    }
}
