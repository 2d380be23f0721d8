/*
 * Maps RemoteConfigLocalEntity to a JSON object whose single items property is an array of item
 * objects. The list adapter comes from Moshi for the parameterized List type, so each element goes
 * through whatever adapter Moshi supplies for RemoteConfigItemLocalEntity. A one-bit mask decides
 * between the direct constructor and the cached defaults constructor.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteConfigLocalEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteConfigLocalEntity>() {
    private val options = JsonReader.Options.of("items")

    /**
     * Resolved once for List<RemoteConfigItemLocalEntity>; Types.newParameterizedType carries the
     * element type that List::class.java alone would lose.
     */
    private val itemsAdapter: JsonAdapter<List<RemoteConfigItemLocalEntity>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RemoteConfigItemLocalEntity::class.java),
            emptySet(),
            "items",
        )

    @Volatile
    private var constructorRef: Constructor<RemoteConfigLocalEntity>? = null

    override fun fromJson(reader: JsonReader): RemoteConfigLocalEntity {
        var items: List<RemoteConfigItemLocalEntity>? = null

        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = itemsAdapter.fromJson(reader)
                    // An explicit null array fails the parse; an empty array is accepted and gives
                    // an empty list.
                    if (items == null) throw Util.unexpectedNull("items", "items", reader)
                    mask = mask and 0x01.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: no defaults needed
        if (mask == 0xFFFFFFFE.toInt()) {
            // Only mask 0xFFFFFFFE, with bit 0 cleared, reaches here, so the cast cannot see null.
            return RemoteConfigLocalEntity(items = items as List<RemoteConfigItemLocalEntity>)
        }

        // Set bits mark missing fields; the synthetic constructor fills their defaults
        var localConstructor = constructorRef
        // Reached when items is absent; for example, {} leaves mask -1, and the defaults
        // constructor supplies the declared empty list.
        if (localConstructor == null) {
            localConstructor = RemoteConfigLocalEntity::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }

        return localConstructor.newInstance(items, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: RemoteConfigLocalEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact text length.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("RemoteConfigLocalEntity").append(')')
        }
}
