/*
 * Converts PromoSlotMaterialLocalModel to and from JSON objects with Moshi's streaming reader and
 * writer. Reading matches each key against a fixed name table and clears one mask bit for each
 * field it sees. It then builds the object either directly or through the Kotlin defaults
 * constructor. Writing always emits all four fields, and the reflective constructor is cached
 * after its first lookup.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromoSlotMaterialLocalModelJsonAdapter(moshi: Moshi) : JsonAdapter<PromoSlotMaterialLocalModel>() {
    /**
     * The name order here sets the indices that selectName returns in fromJson, so reordering
     * these names breaks the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mid", "dayTs", "dayCount", "totalCount")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mid")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "dayTs")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "dayCount")

    /**
     * Looked up by reflection only the first time a field is absent, then reused; volatile makes
     * the cached value visible across threads.
     */
    @Volatile
    private var constructor: Constructor<PromoSlotMaterialLocalModel>? = null

    override fun fromJson(reader: JsonReader): PromoSlotMaterialLocalModel {
        var mid: String? = null
        var dayTs: Long? = 0L
        var dayCount: Int? = 0
        var totalCount: Int? = 0
        // Each bit of the mask stands for a property that still needs its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values; a JSON null for a
            // known key throws instead of falling back to the default.
            when (reader.selectName(options)) {
                0 -> {
                    mid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
                    mask = mask and -2
                }

                1 -> {
                    dayTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayTs", "dayTs", reader)
                    mask = mask and -3
                }

                2 -> {
                    dayCount =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayCount", "dayCount", reader)
                    mask = mask and -5
                }

                3 -> {
                    totalCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalCount", "totalCount", reader)
                    mask = mask and -9
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Mask -16 means all four low bits were cleared, so every field arrived. With only mid and
        // dayTs present, the mask is -1 and -2 and -3, which is -4, so the defaults path fills in
        // dayCount and totalCount.
        return if (mask == -16) {
            PromoSlotMaterialLocalModel(
                mid = mid as String,
                dayTs = dayTs ?: 0L,
                dayCount = dayCount ?: 0,
                totalCount = totalCount ?: 0
            )
        } else {
            // Some properties are missing, so the synthetic defaults constructor fills them in
            val localConstructor =
                this.constructor ?: PromoSlotMaterialLocalModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).apply { this@PromoSlotMaterialLocalModelJsonAdapter.constructor = this }
            // Arguments follow the lookup order: the four field values, then the mask whose set
            // bits select defaults, then null for the marker slot. An absent mid is passed as null
            // and replaced by its default.
            localConstructor.newInstance(
                mid,
                dayTs,
                dayCount,
                totalCount,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PromoSlotMaterialLocalModel?) {
        if (value == null) {
            // Null is rejected here; callers that need null output wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mid")
        stringAdapter.toJson(writer, value.mid)
        writer.name("dayTs")
        longAdapter.toJson(writer, value.dayTs)
        writer.name("dayCount")
        intAdapter.toJson(writer, value.dayCount)
        writer.name("totalCount")
        intAdapter.toJson(writer, value.totalCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PromoSlotMaterialLocalModel)"
}
