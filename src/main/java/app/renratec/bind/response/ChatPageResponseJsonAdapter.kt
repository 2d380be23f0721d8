/*
 * Converts ChatPageResponse to and from a JSON object with currentPage, totalPage, total and list.
 * All four are required. While reading, a JSON null for any key throws at once. After the object
 * ends, any key that never appeared throws a missing-property error. One int adapter serves all
 * three counts. The list adapter hands each element to the ChatRelayResponse adapter.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChatPageResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatPageResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currentPage", "totalPage",
      "total", "list")

  /**
   * Shared by currentPage, totalPage and total.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "currentPage")

  private val listAdapter: JsonAdapter<List<ChatRelayResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChatRelayResponse::class.java),
      emptySet(), "list")

  override fun fromJson(reader: JsonReader): ChatPageResponse {
    // Each field starts as null to mark it as not yet seen. Unknown keys are skipped and do not
    // affect these.
    var currentPage: Int? = null
    var totalPage: Int? = null
    var total: Int? = null
    var list: List<ChatRelayResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage",
            "currentPage", reader)
        1 -> totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage",
            "totalPage", reader)
        2 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        // An empty array is accepted here; only JSON null is rejected.
        3 -> list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked in field order, so {"currentPage":1,"total":5,"list":[]} fails on totalPage.
    return ChatPageResponse(
        currentPage = currentPage ?: throw Util.missingProperty("currentPage", "currentPage",
            reader),
        totalPage = totalPage ?: throw Util.missingProperty("totalPage", "totalPage", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        list = list ?: throw Util.missingProperty("list", "list", reader)
    )
  }

  override fun toJson(writer: JsonWriter, response: ChatPageResponse?) {
    // A null response throws; wrap with nullSafe() to emit JSON null.
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentPage")
    // The keys are written in a fixed order, so output for equal objects is identical.
    intAdapter.toJson(writer, response.currentPage)
    writer.name("totalPage")
    intAdapter.toJson(writer, response.totalPage)
    writer.name("total")
    intAdapter.toJson(writer, response.total)
    writer.name("list")
    listAdapter.toJson(writer, response.list)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ChatPageResponse").append(')')
  }
}
