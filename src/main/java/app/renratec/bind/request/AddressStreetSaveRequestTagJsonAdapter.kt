/*
 * Maps AddressStreetSaveRequestTag to and from a JSON object with the keys primaryId and name. It
 * uses the same scheme as the street adapter: a bitmask tracks whether primaryId was seen and
 * chooses between the plain constructor and a cached reflective one that applies the default.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetSaveRequestTagJsonAdapter(moshi: Moshi) : JsonAdapter<AddressStreetSaveRequestTag>() {
    private val options: JsonReader.Options = JsonReader.Options.of("primaryId", "name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "primaryId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<AddressStreetSaveRequestTag>? = null

    override fun fromJson(reader: JsonReader): AddressStreetSaveRequestTag {
        var primaryId: Int? = null
        var name: String? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Null is accepted for primaryId, so {"primaryId":null,"name":"x"} still
                    // clears the bit and reaches the direct constructor with null.
                    primaryId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // An explicit null name fails while reading, whereas an absent name fails only
                // after the object ends.
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the exact value -2 means primaryId was present; any other mask sends construction
        // through reflection.
        if (mask0 == 0xfffffffe.toInt()) {
            return AddressStreetSaveRequestTag(primaryId = primaryId, name = name
                    ?: throw Util.missingProperty("name", "name", reader))
        }
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<AddressStreetSaveRequestTag> = this.constructorRef
                ?: AddressStreetSaveRequestTag::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // A missing name is reported here before the constructor is invoked, just as in the direct
        // path.
        return localConstructor.newInstance(primaryId,
                name ?: throw Util.missingProperty("name", "name", reader),
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: AddressStreetSaveRequestTag?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primaryId")
        nullableIntAdapter.toJson(writer, value.primaryId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "AddressStreetSaveRequestTag" + ')'
}
