/*
 * Converts FeedbackHistoryResponse, which holds paging counts plus a list of history entries, to
 * and from JSON through Moshi. The three integer fields share one Int adapter. The list field uses
 * an adapter built for List<FeedbackHistoryItem>, which decodes each element with the adapter
 * Moshi resolves for that element type. fromJson accepts keys in any order and builds the response
 * after the object closes, while toJson writes all four fields in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FeedbackHistoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackHistoryResponse>() {
    /**
     * The indexes 0 to 3 that selectName returns follow this key order, so it must match the when
     * branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("currentPage", "totalPage", "total", "list")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "currentPage")
    private val listAdapter: JsonAdapter<List<FeedbackHistoryItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FeedbackHistoryItem::class.java),
            emptySet(),
            "list",
        )

    override fun fromJson(reader: JsonReader): FeedbackHistoryResponse {
        // Fields missing from the JSON keep the data class defaults
        var currentPage = 0
        var totalPage = 0
        var total = 0
        var list = emptyList<FeedbackHistoryItem>()

        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for any known key, list included, throws. Unknown keys are skipped, so
            // {"total":3} yields total 3, both page fields 0 and an empty list.
            when (reader.selectName(options)) {
                0 -> currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
                1 -> totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage", "totalPage", reader)
                2 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                3 -> list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return FeedbackHistoryResponse(
            currentPage = currentPage,
            totalPage = totalPage,
            total = total,
            list = list,
        )
    }

    /**
     * A null response throws instead of writing JSON null; wrap the adapter with nullSafe() for
     * that.
     */
    override fun toJson(writer: JsonWriter, value: FeedbackHistoryResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPage")
        intAdapter.toJson(writer, value.currentPage)
        writer.name("totalPage")
        intAdapter.toJson(writer, value.totalPage)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("list")
        listAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FeedbackHistoryResponse)"
    }
}
