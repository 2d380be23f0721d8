/*
 * Maps RemoteConfigItemLocalEntity to a JSON object with key and valueJson. key goes through a
 * non-null string adapter, and an explicit null for it fails the parse, while valueJson accepts
 * null. A mask tracks which properties were read and chooses between the direct constructor and
 * the cached defaults constructor.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteConfigItemLocalEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteConfigItemLocalEntity>() {
    private val options = JsonReader.Options.of("key", "valueJson")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "valueJson")

    @Volatile
    private var constructorRef: Constructor<RemoteConfigItemLocalEntity>? = null

    override fun fromJson(reader: JsonReader): RemoteConfigItemLocalEntity {
        var key: String? = null
        var valueJson: String? = null

        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader)
                    // Rejects {"key": null} with an error naming the property and the reader path,
                    // before its mask bit is cleared.
                    if (key == null) throw Util.unexpectedNull("key", "key", reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    valueJson = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: no defaults needed
        if (mask == 0xFFFFFFFC.toInt()) {
            // The cast holds because bit 0 is cleared only after the null check above has passed.
            return RemoteConfigItemLocalEntity(
                key = key as String,
                valueJson = valueJson,
            )
        }

        // Set bits mark missing fields; the synthetic constructor fills their defaults
        var localConstructor = constructorRef
        // A missing key leaves bit 0 set, so the class's declared default for key is used instead.
        if (localConstructor == null) {
            localConstructor = RemoteConfigItemLocalEntity::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }

        // Example: {"valueJson":"x"} gives mask 0xFFFFFFFD, so the null key passed here is
        // replaced by the default and valueJson is "x".
        return localConstructor.newInstance(key, valueJson, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: RemoteConfigItemLocalEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("valueJson")
        nullableStringAdapter.toJson(writer, value_.valueJson)
        writer.endObject()
    }

    /**
     * Capacity 49 equals the length of the built text.
     */
    override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(").append("RemoteConfigItemLocalEntity").append(')')
        }
}
