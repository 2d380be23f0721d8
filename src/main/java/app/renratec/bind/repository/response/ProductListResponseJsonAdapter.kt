/*
 * Converts ProductListResponse to and from JSON with Moshi, using the keys productList, funcTags
 * and rightTopBtn. The constructor takes one delegate adapter per property from the given Moshi
 * instance. Both fromJson and toJson pass each property to its delegate. Reading is strict: a
 * missing key or a null value throws, while unknown keys are skipped. Writing rejects a null root
 * value.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductListResponse>() {
    /**
     * selectName returns 0, 1 or 2 by position in this table, so the order here must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productList", "funcTags",
            "rightTopBtn")

    /**
     * Types.newParameterizedType builds the generic List<ProductItemResp> type so Moshi can find
     * an element-aware adapter; the last argument names the property in error messages.
     */
    private val productListAdapter: JsonAdapter<List<ProductItemResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProductItemResp::class.java),
            emptySet(), "productList")

    private val funcTagsAdapter: JsonAdapter<List<FuncTagResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FuncTagResp::class.java), emptySet(),
            "funcTags")

    private val rightTopBtnAdapter: JsonAdapter<TextItemResp> =
            moshi.adapter(TextItemResp::class.java, emptySet(), "rightTopBtn")

    /**
     * Fields start as null, so a field still null after the loop means its key never appeared; for
     * example, {"productList":[],"funcTags":[]} leaves rightTopBtn null and throws
     * missingProperty.
     */
    override fun fromJson(reader: JsonReader): ProductListResponse {
        var productList: List<ProductItemResp>? = null
        var funcTags: List<FuncTagResp>? = null
        var rightTopBtn: TextItemResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails here through unexpectedNull,
                // apart from the missing-key check after the loop.
                0 -> productList = productListAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("productList", "productList", reader)
                1 -> funcTags = funcTagsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("funcTags", "funcTags", reader)
                2 -> rightTopBtn = rightTopBtnAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("rightTopBtn", "rightTopBtn", reader)
                -1 -> {
                    // -1 means the name matched no option; both the name and its value must be
                    // consumed, or the reader would not be at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Duplicate keys are not rejected; the last value read for a key is the one used.
        return ProductListResponse(
                productList = productList ?: throw Util.missingProperty("productList",
                        "productList", reader),
                funcTags = funcTags ?: throw Util.missingProperty("funcTags", "funcTags", reader),
                rightTopBtn = rightTopBtn ?: throw Util.missingProperty("rightTopBtn",
                        "rightTopBtn", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProductListResponse?) {
        // Callers that need to write null wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productList")
        productListAdapter.toJson(writer, value_.productList)
        writer.name("funcTags")
        funcTagsAdapter.toJson(writer, value_.funcTags)
        writer.name("rightTopBtn")
        rightTopBtnAdapter.toJson(writer, value_.rightTopBtn)
        writer.endObject()
    }

    /**
     * 41 is the initial builder capacity and matches the length of
     * GeneratedJsonAdapter(ProductListResponse): 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("ProductListResponse").append(')') }
}
