/*
 * Reads and writes MeetingPageResponse as a JSON object with the keys total, totalPage,
 * currentPage, list and summary, handing each value to an adapter taken from the Moshi instance.
 * fromJson accepts keys in any order and notes in a bit mask which ones appeared. It then calls
 * the plain constructor or the reflective defaults constructor, whose lookup is cached in
 * constructorCache. toJson writes all five keys in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeetingPageResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MeetingPageResponse>() {
  /**
   * selectName returns a key's position in this list, and the cases 0 to 4 in fromJson follow this
   * order, so the two must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total", "totalPage", "currentPage",
      "list", "summary")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "total")

  private val recordListAdapter: JsonAdapter<List<MeetingPageResponseRecord>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MeetingPageResponseRecord::class.java), emptySet(), "list")

  private val summaryAdapter: JsonAdapter<MeetingPageResponseSummary> =
      moshi.adapter(MeetingPageResponseSummary::class.java, emptySet(), "summary")

  /**
   * Volatile so that a constructor found on one thread is seen by the others; until then, callers
   * may look it up again.
   */
  @Volatile
  private var constructorCache: Constructor<MeetingPageResponse>? = null

  override fun fromJson(reader: JsonReader): MeetingPageResponse {
    var total: Int? = 0
    var totalPage: Int? = 0
    var currentPage: Int? = 0
    var list: List<MeetingPageResponseRecord>? = null
    var summary: MeetingPageResponseSummary? = null
    // All bits start set, and each key read clears its own bit, from total at bit 0 to summary at
    // bit 4. A bit still set later tells the defaults constructor to use that parameter's declared
    // default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName leaves an unmatched name unread, so both the name and its value must be
          // skipped before the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 ->  {
          total = intAdapter.fromJson(reader)
          // An explicit JSON null is rejected through Util.unexpectedNull instead of falling back
          // to the default.
          if (total == null) {
            throw Util.unexpectedNull("total", "total", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }
        1 ->  {
          totalPage = intAdapter.fromJson(reader)
          if (totalPage == null) {
            throw Util.unexpectedNull("totalPage", "totalPage", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
        2 ->  {
          currentPage = intAdapter.fromJson(reader)
          if (currentPage == null) {
            throw Util.unexpectedNull("currentPage", "currentPage", reader)
          }
          mask = mask and 0xfffffffb.toInt()
        }
        3 ->  {
          list = recordListAdapter.fromJson(reader)
          if (list == null) {
            throw Util.unexpectedNull("list", "list", reader)
          }
          mask = mask and 0xfffffff7.toInt()
        }
        4 ->  {
          summary = summaryAdapter.fromJson(reader)
          if (summary == null) {
            throw Util.unexpectedNull("summary", "summary", reader)
          }
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // With all five keys read, the low five bits are clear, giving 0xffffffe0. If only total and
    // list came, mask is 0xfffffff6, and bits 1, 2 and 4 send totalPage, currentPage and summary
    // to their defaults.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MeetingPageResponse(
          total!!,
          totalPage!!,
          currentPage!!,
          list as MutableList<MeetingPageResponseRecord>,
          summary as MeetingPageResponseSummary
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MeetingPageResponse> = this.constructorCache ?:
          MeetingPageResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          List::class.java,
          MeetingPageResponseSummary::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // Placeholder values are ignored for each parameter whose mask bit is set; the final null
      // fills the marker parameter.
      return localConstructor.newInstance(
          total,
          totalPage,
          currentPage,
          list,
          summary,
          mask,
          null
      )
    }
  }

  /**
   * 41 is the exact length: 21 + 19 + 1.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MeetingPageResponse").append(')') 
  }

  override fun toJson(writer: JsonWriter, response: MeetingPageResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("total")
    intAdapter.toJson(writer, response.total)
    writer.name("totalPage")
    intAdapter.toJson(writer, response.totalPage)
    writer.name("currentPage")
    intAdapter.toJson(writer, response.currentPage)
    writer.name("list")
    recordListAdapter.toJson(writer, response.list)
    writer.name("summary")
    summaryAdapter.toJson(writer, response.summary)
    writer.endObject()
  }
}
