/*
 * Reads and writes DailyReportDialogModelAnniversary, whose three properties all have Kotlin
 * defaults. fromJson clears a bit in a mask for each key it reads. If all three keys were read, it
 * calls the normal constructor. Otherwise it calls the defaults constructor by reflection, so
 * absent keys get the class defaults of 0, 0 and false rather than null. The reflective
 * constructor is found once and cached in a volatile field.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * AUTO-GENERATED.
 */
public class DailyReportDialogModelAnniversaryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailyReportDialogModelAnniversary>() {
  private val options: JsonReader.Options = JsonReader.Options.of("startAt", "togetherDays",
      "setting")

  private val startAtAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "startAt")

  private val togetherDaysAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "togetherDays")

  private val settingAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "setting")

  /**
   * Lazily filled by fromJson the first time some key is absent, and reused on later calls.
   */
  @Volatile
  private var constructorRef: Constructor<DailyReportDialogModelAnniversary>? = null

  override fun fromJson(reader: JsonReader): DailyReportDialogModelAnniversary? {
    var startAt: Long? = null
    var togetherDays: Int? = null
    var setting: Boolean? = null
    // All bits start set. Bit 0 stands for startAt, bit 1 for togetherDays and bit 2 for setting.
    // Example: if only togetherDays is read, -1 and 0xfffffffd leave 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          startAt = startAtAdapter.fromJson(reader)
          // The bit is cleared even when the value read is JSON null, so an explicit null replaces
          // the default 0 with null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          togetherDays = togetherDaysAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          setting = settingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means the low three bits are all cleared, which means every defaulted parameter
    // was supplied by the input.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DailyReportDialogModelAnniversary(
          startAt = startAt,
          togetherDays = togetherDays,
          setting = setting
      )
    }
    // The lookup is not synchronized, so two threads may both find and store the constructor. The
    // volatile field makes a stored reference visible to other threads.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = constructorRef ?:
        DailyReportDialogModelAnniversary::class.java.getDeclaredConstructor(Long::class.javaObjectType,
        Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The defaults constructor uses the declared default for each parameter whose mask bit is
    // still set, and the trailing null fills the marker slot. Example: with mask 0xfffffffe only
    // startAt is kept, and togetherDays becomes 0 and setting false.
    return localConstructor.newInstance(
        startAt,
        togetherDays,
        setting,
        mask0,
        null
    )
  }

  /**
   * All three keys are written in a fixed order, even those whose values are null.
   */
  override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelAnniversary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startAt")
    startAtAdapter.toJson(writer, value_.startAt)
    writer.name("togetherDays")
    togetherDaysAdapter.toJson(writer, value_.togetherDays)
    writer.name("setting")
    settingAdapter.toJson(writer, value_.setting)
    writer.endObject()
  }

  /**
   * 55 is 21 characters of prefix, 33 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("DailyReportDialogModelAnniversary").append(')')
  }
}
