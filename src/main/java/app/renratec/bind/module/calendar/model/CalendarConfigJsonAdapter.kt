/*
 * Converts CalendarConfig to and from a JSON object with seven named fields. fromJson clears one
 * bit of a mask for each field it reads. If all seven were present it calls the primary
 * constructor. Otherwise it calls, through reflection, the Kotlin constructor that takes default
 * arguments and passes it the mask, so absent fields get their declared defaults. toJson always
 * writes all seven fields in a fixed order.
 */
package app.renratec.bind.module.calendar.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CalendarConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CalendarConfig>() {
  public override fun toString(): String =
      buildString(36) {
        append("GeneratedJsonAdapter(")
        append("CalendarConfig")
        append(')')
      }

  /**
   * Position in this list is the index that selectName returns, so the order must match the when
   * branches 0 to 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isReminder", "calendarName", "setTime", "calendarConfigType", "calendarEventConfig", "lastModifiedTime", "isShowSplash")

  /**
   * Shared by isReminder and isShowSplash, just as longAdapter serves both setTime and
   * lastModifiedTime.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isReminder")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "calendarName")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "setTime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "calendarConfigType")

  /**
   * Only calendarEventConfig accepts an explicit JSON null; the other fields throw on null.
   */
  private val nullableCalendarEventConfigAdapter: JsonAdapter<CalendarEventConfig?> =
      moshi.adapter(CalendarEventConfig::class.java, emptySet(), "calendarEventConfig")

  /**
   * Caches the reflective constructor; volatile makes one thread's lookup visible to others, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CalendarConfig>? = null

  public override fun fromJson(reader: JsonReader): CalendarConfig {
    // Starts with all bits set; reading field i clears bit i, and a bit still set tells the
    // defaults constructor to use that field's default.
    var mask0 = -1
    // These starting values only fill places for absent fields; the defaults constructor ignores
    // them and uses the data class defaults.
    var isReminder: Boolean? = false
    var calendarName: String? = null
    var setTime: Long? = 0L
    var calendarConfigType: Int? = 0
    var calendarEventConfig: CalendarEventConfig? = null
    var lastModifiedTime: Long? = 0L
    var isShowSplash: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped along with their values. A repeated known key overwrites the
          // earlier value, and its bit stays cleared.
          reader.skipValue()
        }
        0 -> {
          // An explicit null here fails with a data exception naming the field and the reader's
          // path.
          isReminder = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isReminder", "isReminder", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          calendarName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calendarName", "calendarName", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          setTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setTime", "setTime", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          calendarConfigType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calendarConfigType", "calendarConfigType", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          calendarEventConfig = nullableCalendarEventConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          lastModifiedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModifiedTime", "lastModifiedTime", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isShowSplash = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowSplash", "isShowSplash", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // With all seven fields read, bits 0 to 6 are clear, so -1 becomes 0xffffff80. With only
    // setTime and calendarName read, the mask is 0xfffffff9 and the else branch runs.
    if (mask0 == 0xffffff80.toInt()) {
      // The casts cannot fail, because a cleared bit means the local was assigned a non-null
      // value.
      return CalendarConfig(
        isReminder = isReminder!!,
        calendarName = calendarName as String,
        setTime = setTime!!,
        calendarConfigType = calendarConfigType!!,
        calendarEventConfig = calendarEventConfig,
        lastModifiedTime = lastModifiedTime!!,
        isShowSplash = isShowSplash!!
      )
    } else {
      // Signature is the seven fields plus an Int mask and the marker type, which identifies the
      // constructor that fills in defaults.
      val localConstructor = constructorRef ?:
          CalendarConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, CalendarEventConfig::class.java,
          Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          isReminder,
          calendarName,
          setTime,
          calendarConfigType,
          calendarEventConfig,
          lastModifiedTime,
          isShowSplash,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws; callers that need to write null must use the nullSafe wrapper.
   */
  public override fun toJson(writer: JsonWriter, value: CalendarConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("isReminder")
    booleanAdapter.toJson(writer, value.isReminder)
    writer.name("calendarName")
    stringAdapter.toJson(writer, value.calendarName)
    writer.name("setTime")
    longAdapter.toJson(writer, value.setTime)
    writer.name("calendarConfigType")
    intAdapter.toJson(writer, value.calendarConfigType)
    writer.name("calendarEventConfig")
    nullableCalendarEventConfigAdapter.toJson(writer, value.calendarEventConfig)
    writer.name("lastModifiedTime")
    longAdapter.toJson(writer, value.lastModifiedTime)
    writer.name("isShowSplash")
    booleanAdapter.toJson(writer, value.isShowSplash)
    writer.endObject()
  }
}
