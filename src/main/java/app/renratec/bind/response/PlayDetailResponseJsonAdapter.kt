/*
 * Converts PlayDetailResponse to and from a JSON object whose selfData and coupleData keys both go
 * through one nullable PhoneUsageItemModel adapter. fromJson records in a bit mask which keys it
 * read. If both were read, it calls the primary constructor; otherwise the defaults constructor,
 * found by reflection and cached, fills in the absent ones. Unknown keys are skipped, and toJson
 * hands both fields, null or not, to the adapter in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PlayDetailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayDetailResponse>() {

    /**
     * Positions match the when branches in fromJson: 0 is selfData and 1 is coupleData.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "selfData",
        "coupleData"
    )

    private val nullableModelAdapter: JsonAdapter<PhoneUsageItemModel?> = moshi.adapter(
        PhoneUsageItemModel::class.java,
        emptySet(),
        "selfData"
    )

    /**
     * Looked up on the first call that needs it and reused afterwards; concurrent first calls may
     * each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<PlayDetailResponse>? = null

    override fun fromJson(reader: JsonReader): PlayDetailResponse {
        var selfData: PhoneUsageItemModel? = null
        var coupleData: PhoneUsageItemModel? = null
        // All bits start set; reading key i clears bit i, so bits still set mark parameters that
        // need their default.
        var nulls = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    selfData = nullableModelAdapter.fromJson(reader)
                    nulls = nulls and 1.inv()
                }
                1 -> {
                    coupleData = nullableModelAdapter.fromJson(reader)
                    nulls = nulls and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 所有带默认值的字段都已读取时直接调用主构造函数
        if (nulls == -4) {
            // Reached when both bits are cleared: -1 without bits 0 and 1 is binary ...11111100,
            // which is -4.
            return PlayDetailResponse(
                selfData = selfData,
                coupleData = coupleData
            )
        }

        var constructor = constructorRef
        if (constructor == null) {
            constructor = PlayDetailResponse::class.java.getDeclaredConstructor(
                PhoneUsageItemModel::class.java,
                PhoneUsageItemModel::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }
        // For a body holding only selfData the mask is -2, so bit 1 makes coupleData take its
        // default of null; the final null fills the marker parameter.
        return constructor.newInstance(
            selfData,
            coupleData,
            nulls,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PlayDetailResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("selfData")
        nullableModelAdapter.toJson(writer, value.selfData)
        writer.name("coupleData")
        nullableModelAdapter.toJson(writer, value.coupleData)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("PlayDetailResponse").append(')')
        return sb.toString()
    }
}
