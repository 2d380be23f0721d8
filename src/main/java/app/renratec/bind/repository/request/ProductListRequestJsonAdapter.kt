/*
 * Reads and writes ProductListRequest, which has no fields, as a JSON object. Any keys in the
 * input are consumed and ignored, and the output is always the empty object {}.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** 商品列表请求 Moshi 适配器（无字段）。 */
class ProductListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ProductListRequest>() {
    /**
     * With an empty options table, selectName returns -1 for every name, so every entry takes the
     * skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    /** 解析商品列表请求。 */
    override fun fromJson(reader: JsonReader): ProductListRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.selectName(options) == -1) {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Contents are never checked, so {"a":[1,2]} still yields a new ProductListRequest.
        return ProductListRequest()
    }

    /** 序列化商品列表请求。 */
    override fun toJson(writer: JsonWriter, value_: ProductListRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("ProductListRequest")
            append(')')
        }
    }
}
