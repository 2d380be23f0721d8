/*
 * Converts AddressStreetAllSummaryResp to and from a JSON object holding two arrays. A dedicated
 * list adapter reads and writes each array and hands every element to its element type's adapter.
 * fromJson tracks the keys it sees in a two-bit mask. It uses the primary constructor when both
 * keys arrived, and otherwise the cached defaults constructor, which substitutes empty lists.
 * toJson always writes both arrays.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetAllSummaryRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressStreetAllSummaryResp>() {

    /**
     * Index 0 is latelyAddressList and index 1 is defaultTagList, matching the when branches
     * below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("latelyAddressList", "defaultTagList")

    /**
     * A parameterized List type is needed so that Moshi picks an adapter for each element's type.
     */
    private val latelyAddressListAdapter: JsonAdapter<List<AddressStreetAllSummaryLatelyResp>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AddressStreetAllSummaryLatelyResp::class.java),
            emptySet(),
            "latelyAddressList"
        )

    private val defaultTagListAdapter: JsonAdapter<List<AddressStreetAllSummaryTagResp>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AddressStreetAllSummaryTagResp::class.java),
            emptySet(),
            "defaultTagList"
        )

    @Volatile
    private var constructorRef: Constructor<AddressStreetAllSummaryResp>? = null

    override fun fromJson(reader: JsonReader): AddressStreetAllSummaryResp {
        var latelyAddressList: List<AddressStreetAllSummaryLatelyResp>? = null
        var defaultTagList: List<AddressStreetAllSummaryTagResp>? = null
        // Bit 1 tracks latelyAddressList and bit 2 tracks defaultTagList, and a set bit means the
        // field was not read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    latelyAddressList = latelyAddressListAdapter.fromJson(reader)
                    // An explicit JSON null for either array throws instead of producing an empty
                    // list.
                    if (latelyAddressList == null) throw Util.unexpectedNull("latelyAddressList", "latelyAddressList", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    defaultTagList = defaultTagListAdapter.fromJson(reader)
                    if (defaultTagList == null) throw Util.unexpectedNull("defaultTagList", "defaultTagList", reader)
                    mask = mask and 2.inv()
                }
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -4 is -1 with bits 1 and 2 cleared.
        if (mask == -4) { // 两个字段都非默认值
            return AddressStreetAllSummaryResp(latelyAddressList!!, defaultTagList!!)
        }

        // Both list parameters look the same to reflection, so the match depends on their order
        // together with the Int and marker types.
        val ctor = constructorRef ?: AddressStreetAllSummaryResp::class.java
            .getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Example: if only defaultTagList is present, the mask is -1 & ~2 = -3. Bit 1 stays set,
        // so latelyAddressList becomes an empty list.
        return ctor.newInstance(latelyAddressList, defaultTagList, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AddressStreetAllSummaryResp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Both keys are written every time, even when a list is empty.
        writer.name("latelyAddressList")
        latelyAddressListAdapter.toJson(writer, value_.latelyAddressList)
        writer.name("defaultTagList")
        defaultTagListAdapter.toJson(writer, value_.defaultTagList)
        writer.endObject()
    }

    /**
     * A capacity of 49 is 21 for the prefix, 27 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(49) { append("GeneratedJsonAdapter(").append("AddressStreetAllSummaryResp").append(')') }
}
