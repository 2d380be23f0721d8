/*
 * Converts PromoSlotBannerLocalEntity to and from a JSON object with lastShowTime and materialMap
 * keys. It uses Moshi's primitive long adapter and a parameterized Map<String,
 * PromoSlotMaterialLocalModel> adapter. fromJson clears one mask bit per key it reads. If both
 * keys were read, it builds the entity directly. Otherwise it uses the cached default-argument
 * constructor, so absent keys get 0 and an empty mutable map. toJson always writes both keys in
 * the same order.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.PromoSlotMaterialLocalModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromoSlotBannerLocalEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromoSlotBannerLocalEntity>() {

    /**
     * selectName returns 0 for lastShowTime, 1 for materialMap and -1 for anything else, which is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lastShowTime", "materialMap")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "lastShowTime")
    private val mapStringToPromoSlotMaterialLocalModelAdapter = moshi.adapter<Map<String, PromoSlotMaterialLocalModel>>(
        Types.newParameterizedType(Map::class.java, String::class.java, PromoSlotMaterialLocalModel::class.java),
        emptySet(),
        "materialMap"
    )

    /**
     * Looked up once a read lacks a key and reused afterwards; volatile so other threads see the
     * stored reference.
     */
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<PromoSlotBannerLocalEntity>? = null

    override fun fromJson(reader: JsonReader): PromoSlotBannerLocalEntity {
        // Starts at 0 so that a primitive can still be passed to the reflective constructor when
        // the key is missing; the mask then makes the constructor use its own default.
        var lastShowTime: Long = 0
        var materialMap: Map<String, PromoSlotMaterialLocalModel>? = null
        // Each cleared bit marks a field that was present in the JSON.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for either key fails through Util.unexpectedNull rather than
                    // falling back to a default.
                    lastShowTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastShowTime", "lastShowTime", reader)
                    // Bit 0 stands for lastShowTime and bit 1 (cleared by 0xFFFFFFFD) for
                    // materialMap.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    materialMap = mapStringToPromoSlotMaterialLocalModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("materialMap", "materialMap", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both bits cleared gives -1 and ~1 and ~2 = 0xFFFFFFFC. With only lastShowTime present
        // the mask stays 0xFFFFFFFE and the else branch runs.
        if (mask == 0xFFFFFFFC.toInt()) {
            return PromoSlotBannerLocalEntity(lastShowTime = lastShowTime, materialMap = materialMap as MutableMap<String, PromoSlotMaterialLocalModel>)
        } else {
            // Missing fields fall back to their defaults through the synthetic default-argument constructor.
            val localConstructor = this.constructorRef ?: PromoSlotBannerLocalEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, MutableMap::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // For mask 0xFFFFFFFE, bit 1 is still set, so the null materialMap passed here is
            // replaced by the constructor's mutableMapOf() default.
            return localConstructor.newInstance(lastShowTime, materialMap, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PromoSlotBannerLocalEntity?) {
        // Null is rejected, so writing JSON null needs the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("lastShowTime")
        longAdapter.toJson(writer, value.lastShowTime)

        writer.name("materialMap")
        mapStringToPromoSlotMaterialLocalModelAdapter.toJson(writer, value.materialMap)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PromoSlotBannerLocalEntity)"
}
