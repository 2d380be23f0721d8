/*
 * Reads and writes RdbLocalEntity as a JSON object with chatVersion and migrated, both nullable.
 * fromJson clears a mask bit for each property it reads. It calls the constructor directly only
 * when both properties appeared; otherwise it passes the mask to the cached, reflected defaults
 * constructor.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RdbLocalEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RdbLocalEntity>() {
    /**
     * Indices 0 and 1 returned by selectName map to these names in this order.
     */
    private val options = JsonReader.Options.of("chatVersion", "migrated")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "chatVersion")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "migrated")

    @Volatile
    private var constructorRef: Constructor<RdbLocalEntity>? = null

    override fun fromJson(reader: JsonReader): RdbLocalEntity {
        var chatVersion: Int? = null
        var migrated: Boolean? = null

        // An explicit JSON null still clears the bit, but since both defaults are null, a missing
        // property and an explicit null give the same object.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    chatVersion = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    migrated = nullableBooleanAdapter.fromJson(reader)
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
            // Reached only when the mask is 0xFFFFFFFC, with bits 0 and 1 cleared by reading both
            // properties.
            return RdbLocalEntity(
                chatVersion = chatVersion,
                migrated = migrated,
            )
        }

        // Set bits mark missing fields; the synthetic constructor fills their defaults
        var localConstructor = constructorRef
        // Example: {"migrated":true} leaves mask 0xFFFFFFFD, so the lookup runs once, chatVersion
        // takes its default and migrated is true.
        if (localConstructor == null) {
            localConstructor = RdbLocalEntity::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }

        return localConstructor.newInstance(chatVersion, migrated, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: RdbLocalEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chatVersion")
        nullableIntAdapter.toJson(writer, value_.chatVersion)
        writer.name("migrated")
        nullableBooleanAdapter.toJson(writer, value_.migrated)
        writer.endObject()
    }

    /**
     * Capacity 36 matches the text length exactly.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("RdbLocalEntity").append(')')
        }
}
