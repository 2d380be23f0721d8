/*
 * Converts between JSON objects and CutPointsResp through Moshi. fromJson matches each name
 * against options, reads the value with the string or list adapter, and records in mask0 which of
 * points and drawType were seen. The mask then picks either the plain constructor or a cached
 * default-argument constructor. toJson writes all three fields in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [CutPointsResp].
 */
public class CutPointsRespJsonAdapter(moshi: Moshi) : JsonAdapter<CutPointsResp>() {
    /**
     * The name order fixes what selectName returns: 0 for type, 1 for points and 2 for drawType,
     * and -1 for any other name, which is then skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "points", "drawType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val pointsAdapter: JsonAdapter<List<PointItemResp>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        PointItemResp::class.java), emptySet(), "points")

    @Volatile
    private var constructorRef: Constructor<CutPointsResp>? = null

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CutPointsResp").append(')')
    }

    public override fun fromJson(reader: JsonReader): CutPointsResp {
        var type: String? = null
        var points: List<PointItemResp>? = null
        var drawType: String? = null
        // Starts with every bit set. Reading points clears bit 1 and reading drawType clears bit
        // 2, while type has no bit, so reading both leaves 0xfffffff9.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any of the three fields throws instead of being stored.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> {
                    points = pointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    drawType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drawType", "drawType", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Only when both points and drawType were read is every value known, so the plain
        // constructor is used. An absent type still throws.
        if (mask0 == 0xfffffff9.toInt()) {
            return CutPointsResp(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                points = points!!,
                drawType = drawType!!
            )
        }
        // Example: with only points present, mask0 is 0xfffffffd and bit 2 is still set, so the
        // Kotlin default-argument constructor uses drawType's default. The trailing null fills the
        // marker parameter.
        val localConstructor: Constructor<CutPointsResp> = this.constructorRef ?:
            CutPointsResp::class.java.getDeclaredConstructor(String::class.java, List::class.java,
            String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            points,
            drawType,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CutPointsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("points")
        pointsAdapter.toJson(writer, value_.points)
        writer.name("drawType")
        stringAdapter.toJson(writer, value_.drawType)
        writer.endObject()
    }
}
