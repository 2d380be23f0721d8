/*
 * Converts a FeedbackHistoryRequest to and from a JSON object with two integer keys, pageSize and
 * currentPage. Both keys share one Int adapter and may arrive in either order. Both must be
 * present and non-null, and unknown keys are skipped. Writing always emits pageSize before
 * currentPage.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeedbackHistoryRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackHistoryRequest>() {
    /**
     * Each name's position here matches a branch below: 0 is pageSize and 1 is currentPage.
     */
    private val options = JsonReader.Options.of("pageSize", "currentPage")

    /**
     * One adapter serves both fields because they share the Int type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "pageSize")

    override fun toString() = "GeneratedJsonAdapter(FeedbackHistoryRequest)"

    override fun fromJson(reader: JsonReader): FeedbackHistoryRequest {
        var pageSize: Int? = null
        var currentPage: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "pageSize", reader)
                1 -> currentPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input {"pageSize":20} throws a missing-property error for currentPage, while
        // {"currentPage":1,"pageSize":20} succeeds despite the reversed order.
        return FeedbackHistoryRequest(
            pageSize = pageSize ?: throw Util.missingProperty("pageSize", "pageSize", reader),
            currentPage = currentPage ?: throw Util.missingProperty("currentPage", "currentPage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FeedbackHistoryRequest?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pageSize")
        intAdapter.toJson(writer, value.pageSize)
        writer.name("currentPage")
        intAdapter.toJson(writer, value.currentPage)
        writer.endObject()
    }
}
