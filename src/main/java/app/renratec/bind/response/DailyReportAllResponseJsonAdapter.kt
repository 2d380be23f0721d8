/*
 * Converts JSON objects to and from DailyReportAllResponse with Moshi's streaming reader and
 * writer, handing each nested value to an adapter obtained from the Moshi instance at
 * construction. fromJson reads keys in any order, matches them by index against options, skips
 * unknown keys, and leaves any absent field null. toJson writes all six keys in a fixed order. The
 * sleep, step, playing and screen keys all go through one SummaryDataItemIntent adapter.
 */
package app.renratec.bind.response

import app.renratec.bind.intent.SummaryDataItemIntent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * AUTO-GENERATED.
 */
public class DailyReportAllResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailyReportAllResponse>() {
  /**
   * The order of these names sets the indices that selectName returns in fromJson, 0 for
   * anniversary through 5 for arriveList, so this list and the when branches must be changed
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("anniversary", "sleep", "step",
      "playing", "screen", "arriveList")

  private val anniversaryAdapter: JsonAdapter<DailyReportDialogModelAnniversary> =
      moshi.adapter<DailyReportDialogModelAnniversary>(DailyReportDialogModelAnniversary::class.java, emptySet(),
      "anniversary")

  /**
   * Used for the sleep, step, playing and screen keys in both directions, because all four hold
   * SummaryDataItemIntent.
   */
  private val sleepAdapter: JsonAdapter<SummaryDataItemIntent> =
      moshi.adapter<SummaryDataItemIntent>(SummaryDataItemIntent::class.java, emptySet(), "sleep")

  /**
   * A parameterized List type lets Moshi choose an element adapter for
   * DailyReportDialogModelArrive.
   */
  private val arriveListAdapter: JsonAdapter<List<DailyReportDialogModelArrive>> =
      moshi.adapter<List<DailyReportDialogModelArrive>>(Types.newParameterizedType(List::class.java,
      DailyReportDialogModelArrive::class.java), emptySet(), "arriveList")

  /**
   * A key missing from the input leaves its field null, and a key that appears twice keeps the
   * later value.
   */
  override fun fromJson(reader: JsonReader): DailyReportAllResponse? {
    var anniversary: DailyReportDialogModelAnniversary? = null
    var sleep: SummaryDataItemIntent? = null
    var step: SummaryDataItemIntent? = null
    var playing: SummaryDataItemIntent? = null
    var screen: SummaryDataItemIntent? = null
    var arriveList: List<DailyReportDialogModelArrive>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> anniversary = anniversaryAdapter.fromJson(reader)
        1 -> sleep = sleepAdapter.fromJson(reader)
        2 -> step = sleepAdapter.fromJson(reader)
        3 -> playing = sleepAdapter.fromJson(reader)
        4 -> screen = sleepAdapter.fromJson(reader)
        5 -> arriveList = arriveListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the next
          // pass of the loop starts at a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DailyReportAllResponse(
        anniversary = anniversary,
        sleep = sleep,
        step = step,
        playing = playing,
        screen = screen,
        arriveList = arriveList
    )
  }

  /**
   * A null response throws instead of producing JSON null. Otherwise all six keys are written in
   * the order below, whatever their values.
   */
  override fun toJson(writer: JsonWriter, value_: DailyReportAllResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("anniversary")
    anniversaryAdapter.toJson(writer, value_.anniversary)
    writer.name("sleep")
    sleepAdapter.toJson(writer, value_.sleep)
    writer.name("step")
    sleepAdapter.toJson(writer, value_.step)
    writer.name("playing")
    sleepAdapter.toJson(writer, value_.playing)
    writer.name("screen")
    sleepAdapter.toJson(writer, value_.screen)
    writer.name("arriveList")
    arriveListAdapter.toJson(writer, value_.arriveList)
    writer.endObject()
  }

  /**
   * The capacity of 44 is the exact length of the result: 21 characters for the prefix and its
   * parenthesis, 22 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DailyReportAllResponse").append(')')
  }
}
