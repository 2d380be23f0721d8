/*
 * Reads and writes IndexUpdateBannerBean as a JSON object with the keys type and target through
 * Moshi, and hands the nested target object to the adapter Moshi supplies for
 * IndexUpdateBannerTargetBean. fromJson skips unknown keys and tracks the keys it finds in a bit
 * mask. It builds the bean directly when both keys appear; otherwise it uses a cached reflective
 * constructor so that missing keys fall back to their null defaults.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndexUpdateBannerBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IndexUpdateBannerBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "target")

    private val typeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "type")

    private val targetAdapter: JsonAdapter<IndexUpdateBannerTargetBean?> =
        moshi.adapter(IndexUpdateBannerTargetBean::class.java, emptySet(), "target")

    @Volatile
    private var constructorRef: Constructor<IndexUpdateBannerBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "IndexUpdateBannerBean" + ')'

    override fun fromJson(reader: JsonReader): IndexUpdateBannerBean {
        var type: Int? = null
        var target: IndexUpdateBannerTargetBean? = null
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = typeAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    target = targetAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        if (mask == 0xFFFFFFFC.toInt()) {
            return IndexUpdateBannerBean(
                type = type,
                target = target
            )
        } else {
            // The signature looked up is the declared fields plus an Int mask and a
            // DefaultConstructorMarker. For {"type":1} the mask is -2 and bit 1 is still set, so
            // passing that mask with a null marker makes target default to null.
            val localConstructor: Constructor<IndexUpdateBannerBean> = constructorRef ?:
            IndexUpdateBannerBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                IndexUpdateBannerTargetBean::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                type,
                target,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: IndexUpdateBannerBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
            ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.endObject()
    }
}
