/*
 * Reads and writes PromoSlotAllLocalEntity as a JSON object with one promoSlotAllResponse key,
 * handing the nested value to the adapter Moshi supplies for PromoSlotAllResponse. fromJson
 * records in a bit mask whether that key appeared. It then calls either the plain constructor or a
 * default-argument constructor that it looks up by reflection and caches. toJson always writes the
 * key, so a written object can be read back through the plain constructor.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.PromoSlotAllResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromoSlotAllLocalEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromoSlotAllLocalEntity>() {

    /**
     * selectName returns 0 for promoSlotAllResponse and -1 for any other name, which is then
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("promoSlotAllResponse")

    private val promoSlotAllResponseAdapter: JsonAdapter<PromoSlotAllResponse> = moshi.adapter(PromoSlotAllResponse::class.java, emptySet(), "promoSlotAllResponse")

    /**
     * Filled by the first read that lacks the key and reused by later reads; volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<PromoSlotAllLocalEntity>? = null

    override fun fromJson(reader: JsonReader): PromoSlotAllLocalEntity {
        var promoSlotAllResponse: PromoSlotAllResponse? = null
        // Each cleared bit marks a field that was present in the JSON.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null fails here through Util.unexpectedNull instead of
                    // being stored, and a repeated key just overwrites the earlier value.
                    promoSlotAllResponse = promoSlotAllResponseAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("promoSlotAllResponse", "promoSlotAllResponse", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only bit 0 is ever cleared, so 0xFFFFFFFE means the key was read and the value is
        // non-null, which makes the !! below hold.
        if (mask == 0xFFFFFFFE.toInt()) {
            return PromoSlotAllLocalEntity(promoSlotAllResponse = promoSlotAllResponse!!)
        } else {
            // Missing fields fall back to their defaults through the synthetic default-argument constructor.
            val localConstructor: Constructor<PromoSlotAllLocalEntity> =
                this.constructorRef
                    ?: PromoSlotAllLocalEntity::class.java.getDeclaredConstructor(PromoSlotAllResponse::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }

            // The mask goes in with bit 0 still set when the key was absent, and null fills the
            // marker parameter.
            return localConstructor.newInstance(
                promoSlotAllResponse,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PromoSlotAllLocalEntity?) {
        // Null is rejected here, so callers must wrap the adapter with nullSafe() to write JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("promoSlotAllResponse")
        promoSlotAllResponseAdapter.toJson(writer, value.promoSlotAllResponse)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PromoSlotAllLocalEntity)"
}
