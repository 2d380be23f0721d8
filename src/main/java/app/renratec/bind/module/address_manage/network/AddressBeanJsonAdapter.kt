/*
 * Converts AddressBean to and from a JSON object by hand, using four delegate adapters obtained
 * from the Moshi instance. fromJson walks the object's keys once and matches each one against the
 * options table by index. It stores each value in a local nullable variable and builds the bean
 * only after endObject, so required fields are checked once all keys have been seen. toJson writes
 * every property back under the same key names in a fixed order. The index order of options must
 * match the when branches in fromJson.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressBeanJsonAdapter(moshi :Moshi) : JsonAdapter<AddressBean>() {
    /**
     * Key names are listed in the order that fromJson's when branches expect: index 0 is "id" and
     * index 11 is "ios_img". Reordering them here without reordering the branches would assign
     * values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "tag_id", "tag", "longitude", "latitude", "created", "rectify_name", "placeholder", "can_do", "name", "address", "ios_img"
        )
    /**
     * The boxed Integer type lets a JSON null for id come back as null instead of being rejected.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "tag_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")
    /**
     * This requests the same String type as stringAdapter. The only difference is in fromJson,
     * which accepts null from this adapter and throws on null from the other.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "rectify_name")

    override fun fromJson(reader: JsonReader): AddressBean {
        reader.beginObject()
        // Every field starts as null, so after the loop a null means the key never appeared, or,
        // for id and rectify_name only, that it appeared as JSON null.
        var id: Int? = null
        var tag_id: Int? = null
        var tag: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var created: Int? = null
        var rectify_name: String? = null
        var placeholder: String? = null
        var can_do: String? = null
        var name: String? = null
        var address: String? = null
        var ios_img: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> id = nullableIntegerAdapter.fromJson(reader)
                // A JSON null for a required field ends in an exception instead of leaving the
                // local variable null.
                1 -> tag_id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tag_id", "tag_id", reader)
                2 -> tag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tag", "tag", reader)
                3 -> longitude = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                4 -> latitude = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                5 -> created = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("created", "created", reader)
                6 -> rectify_name = nullableStringAdapter.fromJson(reader)
                7 -> placeholder = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("placeholder", "placeholder", reader)
                8 -> can_do = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("can_do", "can_do", reader)
                9 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                10 -> address = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("address", "address", reader)
                11 -> ios_img = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ios_img", "ios_img", reader)
            }
        }
        reader.endObject()
        // Required keys that are absent from the object throw through missingProperty, while id
        // and rectify_name simply stay null. Example: an object with every key except "tag" fails
        // on tag.
        return AddressBean(
            id = id,
            tag_id = tag_id ?: throw Util.missingProperty("tag_id", "tag_id", reader),
            tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            created = created ?: throw Util.missingProperty("created", "created", reader),
            rectify_name = rectify_name,
            placeholder = placeholder ?: throw Util.missingProperty("placeholder", "placeholder", reader),
            can_do = can_do ?: throw Util.missingProperty("can_do", "can_do", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            address = address ?: throw Util.missingProperty("address", "address", reader),
            ios_img = ios_img ?: throw Util.missingProperty("ios_img", "ios_img", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AddressBean?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // All twelve keys are written every time. For a null id or rectify_name, whether the key
        // appears depends on the writer's serializeNulls setting.
        writer.name("id")
        nullableIntegerAdapter.toJson(writer, value.id)
        writer.name("tag_id")
        intAdapter.toJson(writer, value.tag_id)
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.name("created")
        intAdapter.toJson(writer, value.created)
        writer.name("rectify_name")
        nullableStringAdapter.toJson(writer, value.rectify_name)
        writer.name("placeholder")
        stringAdapter.toJson(writer, value.placeholder)
        writer.name("can_do")
        stringAdapter.toJson(writer, value.can_do)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.name("ios_img")
        stringAdapter.toJson(writer, value.ios_img)
        writer.endObject()
    }

    /**
     * Returns a fixed label that plays no part in reading or writing JSON.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(AddressBean)"
    }

}
