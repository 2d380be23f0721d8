/*
 * Reads and writes AddressStreetSaveRequestTag as a JSON object with the keys primaryId and name.
 * fromJson clears bit 0 of a mask when primaryId appears. It then picks the primary constructor if
 * the key was present, or a cached reflective default-argument constructor if not, so the declared
 * default fills primaryId. name is required either way.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AddressStreetSaveRequestTagJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressStreetSaveRequestTag>() {

    private val options: JsonReader.Options = JsonReader.Options.of("primaryId", "name")

    private val primaryIdAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "primaryId")

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Filled on first use of the default path; it is volatile so other threads see the cached
     * constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<AddressStreetSaveRequestTag>? = null

    override fun fromJson(reader: JsonReader): AddressStreetSaveRequestTag {
        reader.beginObject()
        var primaryId: Long? = null
        var name: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null primaryId is accepted as a value, and reading the key at all clears
                    // the bit.
                    primaryId = primaryIdAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so primaryId was in the JSON, possibly as null.
        if (mask0 == -2) {
            return AddressStreetSaveRequestTag(
                primaryId = primaryId,
                name = name ?: throw Util.missingProperty("name", "name", reader)
            )
        } else {
            // The signature is the two declared parameter types, then the Int mask, then
            // DefaultConstructorMarker. Passing mask0 of -1 with null as the last argument makes
            // the constructor use the default for primaryId.
            val localConstructor: Constructor<AddressStreetSaveRequestTag> =
                this.cachedConstructor ?: AddressStreetSaveRequestTag::class.java.getDeclaredConstructor(
                        Long::class.javaObjectType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(primaryId, name ?: throw Util.missingProperty("name", "name", reader),
                mask0, null)
        }
    }

    /**
     * Both keys are written in a fixed order, and a null tag throws instead of being written as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, tag: AddressStreetSaveRequestTag?) {
        if (tag == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primaryId")
        primaryIdAdapter.toJson(writer, tag.primaryId)
        writer.name("name")
        nameAdapter.toJson(writer, tag.name)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("AddressStreetSaveRequestTag").append(')')
    }
}
