/*
 * Reads and writes PairByBindCodeParam as JSON with the keys source and bindCode. During reading,
 * each key that appears clears one bit in a presence mask, and an explicit null for either key
 * throws. If both keys were seen, the primary constructor is called. Otherwise the Kotlin
 * default-argument constructor is found by reflection and cached, and the mask tells it which
 * missing fields get their declared defaults.
 */
package app.renratec.bind.param

import enums.PairingSearchSourceEnum
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PairByBindCodeParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PairByBindCodeParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("source", "bindCode")

    private val sourceAdapter: JsonAdapter<PairingSearchSourceEnum> =
        moshi.adapter(PairingSearchSourceEnum::class.java, emptySet(), "source")

    private val bindCodeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "bindCode")

    /**
     * Reflected default-argument constructor, looked up once and then reused; volatile so other
     * threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<PairByBindCodeParam>? = null

    override fun fromJson(reader: JsonReader): PairByBindCodeParam {
        // Starts as -1 with all bits set; a bit still set at construction means "use the default
        // for that parameter".
        var mask0 = -1 // 後續會根據欄位決定如何 new
        var source: PairingSearchSourceEnum? = null
        var bindCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    source = sourceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("source", "source", reader)
                    mask0 = mask0 and 1.inv() // bit0
                }
                1 -> {
                    bindCode = bindCodeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bindCode", "bindCode", reader)
                    mask0 = mask0 and 2.inv() // bit1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Clearing both bit0 and bit1 gives 0xFFFFFFFC, which is -4, so both values are present
        // and non-null.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return PairByBindCodeParam(
                source = source!!,
                bindCode = bindCode!!
            )
        }

        // 有缺值 → 用「含 MARKER」的建構式
        val ctor = constructorRef ?: PairByBindCodeParam::class.java
            .getDeclaredConstructor(
                PairingSearchSourceEnum::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also { constructorRef = it }

        // Example: {"bindCode":"X"} leaves mask -3 with bit0 still set. The null passed for source
        // is replaced by its default, and bindCode becomes X. The trailing null fills the marker
        // parameter.
        return ctor.newInstance(source, bindCode, mask0, null)
    }

    override fun toJson(writer: JsonWriter, param: PairByBindCodeParam?) {
        if (param == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        sourceAdapter.toJson(writer, param.source)
        writer.name("bindCode")
        bindCodeAdapter.toJson(writer, param.bindCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"PairByBindCodeParam"})"

}
