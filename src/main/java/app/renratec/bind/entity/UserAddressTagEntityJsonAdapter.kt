/*
 * Reads and writes UserAddressTagEntity as a JSON object with one key, list. Its items go through
 * Moshi's adapter for lists of AddressTagSaveResponse. fromJson records in a one-bit mask whether
 * list appeared. If it did, the plain constructor is used; otherwise a cached reflective
 * default-argument constructor fills in the empty-list default.
 */
package app.renratec.bind.entity

import app.renratec.bind.repository.response.AddressTagSaveResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserAddressTagEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserAddressTagEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val listOfAddressTagSaveResponseAdapter: JsonAdapter<List<AddressTagSaveResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        AddressTagSaveResponse::class.java), emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<UserAddressTagEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"UserAddressTagEntity"})"

    override fun fromJson(reader: JsonReader): UserAddressTagEntity {
        var list: List<AddressTagSaveResponse>? = null
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for list is rejected with an unexpected-null error. A
                    // missing key is different: it falls back to the default.
                    list = listOfAddressTagSaveResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list",
                        "list", reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()

        // -2 is -1 with bit 0 cleared, meaning list was read, so list!! cannot be null here.
        return if (mask == -2) {
            UserAddressTagEntity(list!!)
        } else {
            val localConstructor = constructorRef ?: UserAddressTagEntity::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // With mask still -1, bit 0 is set, so Kotlin substitutes emptyList() and ignores the
            // null passed for list.
            localConstructor.newInstance(list, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: UserAddressTagEntity?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("list")
        listOfAddressTagSaveResponseAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
