/*
 * Serializes PromoSlotUpgradeInfoLocalEntity as a JSON object with lastShowTime and materialMap,
 * using a primitive long adapter and a parameterized map adapter obtained from Moshi. Reading
 * records each key it finds by clearing a bit in a mask. It then uses the positional constructor
 * when both keys were found. When a key is missing, it falls back to the cached default-argument
 * constructor, so the absent key gets 0 or an empty mutable map. Writing always emits both keys.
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

class PromoSlotUpgradeInfoLocalEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromoSlotUpgradeInfoLocalEntity>() {

    /**
     * Name index 0 is lastShowTime, 1 is materialMap, and -1 marks an unknown name that is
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
     * Set by the first read that needs default values and reused after that; volatile so the
     * cached reference is visible across threads.
     */
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<PromoSlotUpgradeInfoLocalEntity>? = null

    override fun fromJson(reader: JsonReader): PromoSlotUpgradeInfoLocalEntity {
        // The 0 placeholder lets a primitive long reach the reflective constructor when the key is
        // absent, where the mask makes it use its own default.
        var lastShowTime: Long = 0
        var materialMap: Map<String, PromoSlotMaterialLocalModel>? = null
        // Each cleared bit marks a field that was present in the JSON.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null JSON value throws through Util.unexpectedNull, and a repeated key
                    // overwrites the earlier value without changing the mask further.
                    lastShowTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastShowTime", "lastShowTime", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    materialMap = mapStringToPromoSlotMaterialLocalModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("materialMap", "materialMap", reader)
                    // 0xFFFFFFFD clears bit 1, the materialMap bit; bit 0 belongs to lastShowTime.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC means both bits were cleared. For example, JSON holding only materialMap
        // leaves mask 0xFFFFFFFD, so lastShowTime comes from the default 0.
        if (mask == 0xFFFFFFFC.toInt()) {
            return PromoSlotUpgradeInfoLocalEntity(lastShowTime, materialMap as MutableMap<String, PromoSlotMaterialLocalModel>)
        } else {
            // Missing fields fall back to their defaults through the synthetic default-argument constructor.
            val localConstructor = this.constructorRef ?: PromoSlotUpgradeInfoLocalEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Receives the mask and null for the marker argument; any field whose bit is still set
            // takes the constructor's default value.
            return localConstructor.newInstance(lastShowTime, materialMap, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PromoSlotUpgradeInfoLocalEntity?) {
        // Null values are refused, so nullable writing needs nullSafe().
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

    override fun toString(): String = "GeneratedJsonAdapter(PromoSlotUpgradeInfoLocalEntity)"
}
