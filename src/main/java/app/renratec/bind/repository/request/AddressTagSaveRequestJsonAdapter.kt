/*
 * Reads and writes AddressTagSaveRequest as a JSON object with the keys forSelf, primaryId, name
 * and icon. fromJson gathers the values into locals and uses mask0 to track whether primaryId, the
 * only parameter with a default, was seen. If it was seen, the constructor is called directly. If
 * not, the request is built through Kotlin's default-argument constructor, which is found by
 * reflection and cached in constructorRef, so the declared default applies. toJson writes all four
 * keys in the order above.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [AddressTagSaveRequest]
 *
 * @see AddressTagSaveRequest
 */
@OptIn(ExperimentalStdlibApi::class)
class AddressTagSaveRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressTagSaveRequest>() {
    /**
     * selectName returns indices 0 to 3 in this order.
     */
    private val options: Options = Options.of(
            "forSelf",
            "primaryId",
            "name",
            "icon"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "forSelf"
        )

    /**
     * Uses the boxed Long type so that primaryId can be read and written as a JSON null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "primaryId"
        )

    /**
     * Shared by name and icon, and both of them reject null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "name"
        )


    /**
     * Filled on first use. Concurrent first calls may each look the constructor up, and the value
     * stored last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AddressTagSaveRequest>? = null

    override fun fromJson(reader: JsonReader): AddressTagSaveRequest {
        var forSelf: Boolean? = null
        var primaryId: Long? = null
        var name: String? = null
        var icon: String? = null
        // Every bit starts set, so each defaultable parameter counts as absent until it is seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> forSelf = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("forSelf", "forSelf", reader)
                1 -> {
                    // Bit 1 matches primaryId's place as the second constructor parameter, and
                    // clearing it gives -1 and -3 = -3. An explicit null still counts as present.
                    primaryId = nullableLongAdapter.fromJson(reader)
                    // primaryId was present, clear its default bit
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)
                3 -> icon = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("icon", "icon", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with primaryId in the input, mask0 is 0xfffffffd (-3) and the plain constructor
        // runs. Without it, mask0 stays -1 and the else branch runs.
        if (mask0 == 0xfffffffd.toInt()) {
            return AddressTagSaveRequest(
                forSelf = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader),
                primaryId = primaryId,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader)
            )
        } else {
            // This constructor takes the four fields, then the int mask that says which defaults
            // to apply, then a marker parameter passed as null.
            val localConstructor: Constructor<AddressTagSaveRequest> = this.constructorRef ?: (AddressTagSaveRequest::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Long::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            // The required fields are checked before the reflective call, so a missing name throws
            // the same error on both paths.
            return localConstructor.newInstance(
                forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader),
                primaryId,
                name ?: throw Util.missingProperty("name", "name", reader),
                icon ?: throw Util.missingProperty("icon", "icon", reader),
                mask0,
                null
            )
        }
    }


    override fun toJson(writer: JsonWriter, value_: AddressTagSaveRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forSelf")
        booleanAdapter.toJson(writer, value_.forSelf)
        writer.name("primaryId")
        nullableLongAdapter.toJson(writer, value_.primaryId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }


    /**
     * 43 is 21 for the prefix, plus 21 for the class name, plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AddressTagSaveRequest").append(')')
    }
}
