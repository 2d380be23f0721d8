/*
 * Converts AddressStreetAllResponse to and from a JSON object with the keys list and summary. Each
 * value goes through a Moshi adapter that is built once in the constructor. fromJson records in a
 * bit mask which keys arrived, then calls either the two-argument constructor or a defaults
 * constructor, which it finds by reflection and caches in constructorRef. toJson always writes
 * both keys.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetAllResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressStreetAllResponse>() {

    /**
     * The order here fixes what selectName returns: 0 means list and 1 means summary.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "summary")

    private val listAdapter: JsonAdapter<List<AddressTagSaveResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AddressTagSaveResponse::class.java), emptySet(), "list")

    private val summaryAdapter: JsonAdapter<AddressStreetAllSummaryResp> =
        moshi.adapter(AddressStreetAllSummaryResp::class.java, emptySet(), "summary")

    @Volatile
    private var constructorRef: Constructor<AddressStreetAllResponse>? = null

    override fun fromJson(reader: JsonReader): AddressStreetAllResponse {
        var list: List<AddressTagSaveResponse>? = null
        var summary: AddressStreetAllSummaryResp? = null
        // All bits start set, and reading list clears bit 1 while reading summary clears bit 2, so
        // any bit still set marks a field that must take its default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = listAdapter.fromJson(reader)
                    // An explicit JSON null fails with a JsonDataException instead of falling back
                    // to the default.
                    if (list == null) throw Util.unexpectedNull("list", "list", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    summary = summaryAdapter.fromJson(reader)
                    if (summary == null) throw Util.unexpectedNull("summary", "summary", reader)
                    mask = mask and 2.inv()
                }
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -1 with bits 1 and 2 cleared is -4, so this branch runs only when both keys were
        // present.
        if (mask == -4) {
            return AddressStreetAllResponse(list!!, summary!!)
        }

        val ctor = constructorRef ?: AddressStreetAllResponse::class.java
            .getDeclaredConstructor(
                List::class.java,
                AddressStreetAllSummaryResp::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // If only list arrived, the mask is -3 and bit 2 stays set, so summary gets its declared
        // default and the null passed for it is ignored.
        return ctor.newInstance(list, summary, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AddressStreetAllResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("list"); listAdapter.toJson(writer, value_.list)
        writer.name("summary"); summaryAdapter.toJson(writer, value_.summary)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(46) { append("GeneratedJsonAdapter(").append("AddressStreetAllResponse").append(')') }
}
