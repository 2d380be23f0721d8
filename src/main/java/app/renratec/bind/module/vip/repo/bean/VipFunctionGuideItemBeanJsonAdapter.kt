/*
 * Converts VipFunctionGuideItemBean to and from JSON, mapping the keys imageURL, eventType,
 * stayTime and imageIndex onto the bean's properties. The field adapters are resolved once from
 * the Moshi instance at construction, and both directions reuse them. Reading collects each value
 * into a nullable local and builds the bean only after the object ends, so every key is required
 * and none may be null.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Json支持，自动生成对象[VipFunctionGuideItemBean]的Adapter
 */
class VipFunctionGuideItemBeanJsonAdapter(moshi: Moshi) : JsonAdapter<VipFunctionGuideItemBean>() {
    /**
     * Option indexes 0 to 3 follow this key order and select the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageURL", "eventType", "stayTime", "imageIndex")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imgUrl")
    /**
     * Shared by eventType and imageIndex.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "type")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "stayTime")

    override fun toString(): String {
        return "GeneratedJsonAdapter(VipFunctionGuideItemBean)"
    }

    override fun fromJson(reader: JsonReader): VipFunctionGuideItemBean {
        reader.beginObject()
        var imgUrl: String? = null
        var type: Int? = null
        var stayTime: Float? = null
        var index: Int? = null
        while (reader.hasNext()) {
            // A key seen twice overwrites the earlier value, and an unmatched key gives -1.
            when (reader.selectName(options)) {
                0 -> imgUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgUrl", "imageURL", reader)
                1 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "eventType", reader)
                2 -> stayTime = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stayTime", "stayTime", reader)
                3 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageIndex", "imageIndex", reader)
                -1 -> {
                    // Unknown keys and their values are discarded instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws here, since the bean has no defaults.
        return VipFunctionGuideItemBean(
                imgUrl = imgUrl ?: throw Util.missingProperty("imgUrl", "imageURL", reader),
                type = type ?: throw Util.missingProperty("type", "eventType", reader),
                stayTime = stayTime ?: throw Util.missingProperty("stayTime", "stayTime", reader),
                imageIndex = index ?: throw Util.missingProperty("imageIndex", "imageIndex", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VipFunctionGuideItemBean?) {
        // Writes all four keys in a fixed order; a null bean throws unless the adapter is wrapped
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageURL")
        stringAdapter.toJson(writer, value.imgUrl)
        writer.name("eventType")
        intAdapter.toJson(writer, value.type)
        writer.name("stayTime")
        floatAdapter.toJson(writer, value.stayTime)
        writer.name("imageIndex")
        intAdapter.toJson(writer, value.imageIndex)
        writer.endObject()
    }
}
