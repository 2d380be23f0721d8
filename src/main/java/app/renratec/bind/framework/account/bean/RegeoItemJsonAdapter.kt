/*
 * Reads and writes RegeoItem as a JSON object, mapping each of the six keys to a typed delegate
 * adapter from Moshi. Parsing collects fields into nullable locals and uses a bit mask to record
 * whether the defaultable timestamp was seen. It then calls the primary constructor, or, when
 * timestamp is absent, the Kotlin default-arguments constructor found by reflection and cached.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RegeoItemJsonAdapter(moshi: Moshi) : JsonAdapter<RegeoItem>() {
    /**
     * Key order here fixes the indices that selectName returns and that the when branches below
     * match on.
     */
    private val options = JsonReader.Options.of("id", "name", "address", "rectify_status", "tag", "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "rectify_status"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "timestamp"
    )

    /**
     * Cached reflective constructor; a race between threads only repeats the lookup, and volatile
     * makes a stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<RegeoItem>? = null

    override fun fromJson(reader: JsonReader): RegeoItem {
        reader.beginObject()
        // All bits set means every defaultable parameter still takes its default; only bit 5
        // (0x20), the timestamp slot, is ever cleared.
        var mask = -1
        var id: String? = null
        var name: String? = null
        var address: String? = null
        var rectifyStatus: Int? = null
        var tag: String? = null
        // Placeholder passed when the key is absent; the set mask bit makes the constructor ignore
        // it and use the current time instead.
        var timestamp: Long? = 0L

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are dropped; a repeated known key simply
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> address = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("address", "address", reader)

                3 -> rectifyStatus = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rectify_status", "rectify_status", reader)

                4 -> tag = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tag", "tag", reader)

                5 -> {
                    timestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    // timestamp was present, so its default is not needed
                    mask = mask and 0xFFFFFFDF.toInt()
                }
            }
        }
        reader.endObject()
        // Example: JSON with timestamp leaves mask at 0xFFFFFFDF, so the plain constructor runs;
        // without it mask stays -1 and the else branch builds the item. Missing required keys
        // throw only here, after the whole object is read.
        if (mask == 0xFFFFFFDF.toInt()) {
            return RegeoItem(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                address ?: throw Util.missingProperty("address", "address", reader),
                rectifyStatus ?: throw Util.missingProperty("rectify_status", "rectify_status", reader),
                tag ?: throw Util.missingProperty("tag", "tag", reader), timestamp ?: 0L)
        } else {
            // The signature lists the six property types, then the mask Int and the marker type
            // that Kotlin adds to default-argument constructors.
            val localConstructor: Constructor<RegeoItem> = constructorRef ?: RegeoItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Arguments follow constructor order; the trailing null fills the marker slot.
            return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                address ?: throw Util.missingProperty("address", "address", reader),
                rectifyStatus ?: throw Util.missingProperty("rectify_status", "rectify_status", reader),
                tag ?: throw Util.missingProperty("tag", "tag", reader),
                timestamp ?: 0L,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, item: RegeoItem?) {
        // Null items are rejected; every field, timestamp included, is written in a fixed order.
        Objects.requireNonNull(item, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, item!!.id)
        writer.name("name")
        stringAdapter.toJson(writer, item.name)
        writer.name("address")
        stringAdapter.toJson(writer, item.address)
        writer.name("rectify_status")
        intAdapter.toJson(writer, item.rectify_status)
        writer.name("tag")
        stringAdapter.toJson(writer, item.tag)
        writer.name("timestamp")
        longAdapter.toJson(writer, item.timestamp)
        writer.endObject()
    }

    /**
     * Capacity 31 equals the length of the built text.
     */
    override fun toString(): String {
        return StringBuilder(31).apply {
            append("GeneratedJsonAdapter(").append("RegeoItem").append(')')
        }.toString()
    }
}
