/*
 * Reads and writes MeetingPageResponseSummary as a JSON object with the keys meetingCount and
 * togetherDays, both through a single Int adapter. fromJson marks each key seen in a bit mask and
 * calls the constructor directly only when both keys appeared. Otherwise it passes the mask to the
 * reflective defaults constructor, cached after the first lookup. toJson writes both keys.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeetingPageResponseSummaryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MeetingPageResponseSummary>() {
  private val options: JsonReader.Options = JsonReader.Options.of("meetingCount", "togetherDays")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "meetingCount")

  @Volatile
  private var constructorCache: Constructor<MeetingPageResponseSummary>? = null

  override fun fromJson(reader: JsonReader): MeetingPageResponseSummary {
    var meetingCount: Int? = 0
    var togetherDays: Int? = 0
    // Bit 0 is meetingCount and bit 1 is togetherDays; reading both gives 0xfffffffc.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 ->  {
          meetingCount = intAdapter.fromJson(reader)
          // A JSON null is rejected instead of being replaced by the default of 0.
          if (meetingCount == null) {
            throw Util.unexpectedNull("meetingCount", "meetingCount", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }
        1 ->  {
          togetherDays = intAdapter.fromJson(reader)
          if (togetherDays == null) {
            throw Util.unexpectedNull("togetherDays", "togetherDays", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // If only togetherDays arrives, mask is 0xfffffffd and meetingCount falls back to 0.
    if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MeetingPageResponseSummary(
          meetingCount!!,
          togetherDays!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MeetingPageResponseSummary> = this.constructorCache ?:
          MeetingPageResponseSummary::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      return localConstructor.newInstance(
          meetingCount,
          togetherDays,
          mask,
          null
      )
    }
  }

  /**
   * 48 is the exact length: 21 + 26 + 1.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("MeetingPageResponseSummary").append(')') 
  }

  override fun toJson(writer: JsonWriter, summary: MeetingPageResponseSummary?) {
    if (summary == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Both keys are written on every call, even when they hold 0.
    writer.beginObject()
    writer.name("meetingCount")
    intAdapter.toJson(writer, summary.meetingCount)
    writer.name("togetherDays")
    intAdapter.toJson(writer, summary.togetherDays)
    writer.endObject()
  }
}
