/*
 * Maps ChatPageResponse to and from a JSON object with the keys currentPage, totalPage, total and
 * list. fromJson reads the keys in any order into nullable locals and skips unknown keys. It
 * builds the object only after endObject, throwing missingProperty for any key that never
 * appeared. An explicit null throws unexpectedNull at once. toJson writes the four keys in a fixed
 * order, and the list goes through an adapter that Moshi resolves for a List of ChatRelayResponse.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class ChatPageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatPageResponse>() {
    /**
     * Each name's position is the index selectName returns, so the branches 0 to 3 in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "currentPage",
        "totalPage",
        "total",
        "list"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "currentPage")

    private val listAdapter: JsonAdapter<List<ChatRelayResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChatRelayResponse::class.java),
        emptySet(), "list")

    /**
     * The capacity 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ChatPageResponse").append(')') }

    public override fun fromJson(reader: JsonReader): ChatPageResponse {
        var currentPage: Int? = null
        var totalPage: Int? = null
        var total: Int? = null
        var list: List<ChatRelayResponse>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so {"total":3,"total":7} yields total
            // 7.
            when (reader.selectName(this.options)) {
                0 -> currentPage = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("currentPage", "currentPage", reader)
                1 -> totalPage = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("totalPage", "totalPage", reader)
                2 -> total = this.intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("total", "total", reader)
                3 -> list = this.listAdapter.fromJson(reader) ?:
                        throw unexpectedNull("list", "list", reader)
                -1 -> {
                    // An unknown key such as "extra" makes selectName return -1 without consuming
                    // it, and skipping both the name and the value leaves the reader at the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChatPageResponse(
            currentPage = currentPage ?: throw missingProperty("currentPage", "currentPage", reader),
            totalPage = totalPage ?: throw missingProperty("totalPage", "totalPage", reader),
            total = total ?: throw missingProperty("total", "total", reader),
            list = list ?: throw missingProperty("list", "list", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ChatPageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPage")
        this.intAdapter.toJson(writer, value_.currentPage)
        writer.name("totalPage")
        this.intAdapter.toJson(writer, value_.totalPage)
        writer.name("total")
        this.intAdapter.toJson(writer, value_.total)
        writer.name("list")
        this.listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
