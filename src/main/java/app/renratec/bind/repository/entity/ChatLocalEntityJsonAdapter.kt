/*
 * Converts ChatLocalEntity to and from a JSON object keyed password and migrated, delegating each
 * value to an adapter taken from the supplied Moshi. fromJson records which keys appeared in a bit
 * mask and then builds the entity through either the primary constructor or a cached Kotlin
 * defaults constructor. toJson writes both keys in a fixed order.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class ChatLocalEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatLocalEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("password", "migrated")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "password")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "migrated")

    @Volatile
    private var constructorRef: Constructor<ChatLocalEntity>? = null

    override fun fromJson(reader: JsonReader): ChatLocalEntity {
        var password: String? = null
        var migrated: Boolean? = null

        // Every bit starts set. Reading password clears bit 0 and reading migrated clears bit 1,
        // so any bit still set marks a parameter that should take its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name and its value
                    // are skipped here, and unknown keys cause no error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    password = stringAdapter.fromJson(reader)
                    mask = mask and -2
                }

                1 -> {
                    migrated = booleanAdapter.fromJson(reader)
                    mask = mask and -3
                }
            }
        }
        reader.endObject()

        // The mask is -1 and -2 and -3, which gives -4, when both keys were read, so the plain
        // constructor suffices.
        if (mask == -4) {
            return ChatLocalEntity(
                password = password,
                migrated = migrated,
            )
        }

        // For example, {"password":"x"} leaves the mask at -2 with bit 1 set, so the defaults
        // constructor supplies migrated.
        var ctor = constructorRef
        if (ctor == null) {
            ctor =
                ChatLocalEntity::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    kotlin.jvm.internal.DefaultConstructorMarker::class.java,
                )
            constructorRef = ctor
        }

        return ctor.newInstance(password, migrated, mask, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: ChatLocalEntity?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value.password)

        writer.name("migrated")
        booleanAdapter.toJson(writer, value.migrated)

        writer.endObject()
    }

    /**
     * The capacity 37 is the exact length of GeneratedJsonAdapter(ChatLocalEntity), which is 21 +
     * 15 + 1 characters.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("ChatLocalEntity").append(')')
        }
}
