/*
 * Reads and writes IndexUpdateAddressBean as a JSON object with seven known keys. fromJson fills
 * one local per key, skips unknown members, and constructs the bean at the end. jump is the only
 * non-nullable field: its local starts as an empty jump bean, so a missing "jump" key still yields
 * a valid object, while an explicit null fails. toJson emits every key in declaration order,
 * delegating nested jump data to the jump-bean adapter.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IndexUpdateAddressBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IndexUpdateAddressBean>() {
    /**
     * Index positions here (street 0 through externalStreet 6) must match the when branches below;
     * reordering one without the other assigns values to the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "street", "tagId", "streetType", "originalStreet", "originalAddress", "jump", "externalStreet",
    )
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "street")
    /**
     * javaObjectType asks for the boxed Integer type, so the adapter can return null for a JSON
     * null instead of failing on a primitive int.
     */
    private val integerAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "tagId")
    private val jumpBeanAdapter =
        moshi.adapter<IndexUpdateAddressJumpBean?>(IndexUpdateAddressJumpBean::class.java, emptySet(), "jump")

    override fun fromJson(reader: JsonReader): IndexUpdateAddressBean {
        reader.beginObject()
        var street: String? = null
        var tagId: Int? = null
        var streetType: String? = null
        var originalStreet: String? = null
        var originalAddress: String? = null
        // This default is kept whenever the JSON has no "jump" key, matching the constructor
        // default.
        var jump = IndexUpdateAddressJumpBean()
        var externalStreet: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping the value also skips any nested structure, so unknown objects or
                    // arrays do not break parsing.
                    reader.skipValue()
                }
                0 -> street = stringAdapter.fromJson(reader)
                // A non-integer number such as 1.5 makes the Int adapter throw instead of
                // truncating.
                1 -> tagId = integerAdapter.fromJson(reader)
                2 -> streetType = stringAdapter.fromJson(reader)
                3 -> originalStreet = stringAdapter.fromJson(reader)
                4 -> originalAddress = stringAdapter.fromJson(reader)
                // Unlike the other keys, "jump": null is an error: unexpectedNull builds an
                // exception that names the field and the reader position.
                5 -> jump = jumpBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jump", "jump", reader)
                6 -> externalStreet = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return IndexUpdateAddressBean(
            street = street,
            tagId = tagId,
            streetType = streetType,
            originalStreet = originalStreet,
            originalAddress = originalAddress,
            jump = jump,
            externalStreet = externalStreet,
        )
    }

    override fun toJson(writer: JsonWriter, bean: IndexUpdateAddressBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("street")
        stringAdapter.toJson(writer, bean.street)
        writer.name("tagId")
        integerAdapter.toJson(writer, bean.tagId)
        writer.name("streetType")
        stringAdapter.toJson(writer, bean.streetType)
        writer.name("originalStreet")
        stringAdapter.toJson(writer, bean.originalStreet)
        writer.name("originalAddress")
        stringAdapter.toJson(writer, bean.originalAddress)
        writer.name("jump")
        // The nested bean is written by its own adapter, producing a JSON object inside this one.
        jumpBeanAdapter.toJson(writer, bean.jump)
        writer.name("externalStreet")
        stringAdapter.toJson(writer, bean.externalStreet)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 is the exact length: a 21-character prefix, the 22-character type name and the
        // closing parenthesis.
        return StringBuilder(44).append("GeneratedJsonAdapter(").append("IndexUpdateAddressBean").append(')').toString()
    }
}
