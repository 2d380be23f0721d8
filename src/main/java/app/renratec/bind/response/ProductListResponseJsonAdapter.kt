/*
 * Reads and writes a ProductListResponse as a JSON object with three keys. Each value goes to a
 * Moshi adapter that the constructor builds once for that key's declared type. Parsing walks the
 * object key by key, matches each name against a fixed option table, stores the results in local
 * variables and then builds the response in one call. Writing emits the three keys in a fixed
 * order.
 */
package app.renratec.bind.response

import app.renratec.bind.response.BindSuccessSaleBean
import app.renratec.bind.response.FuncTagBean
import app.renratec.bind.response.ProductListResponse
import app.renratec.bind.response.TextItemBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductListResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductListResponse>() {
  /**
   * The index of each name here must match the when branches in fromJson: productList is 0,
   * funcTags is 1 and rightTopBtn is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productList", "funcTags",
      "rightTopBtn")

  /**
   * Built from a parameterized List type, so each element is parsed as a BindSuccessSaleBean
   * rather than as an untyped map.
   */
  private val productListAdapter: JsonAdapter<List<BindSuccessSaleBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BindSuccessSaleBean::class.java),
      emptySet(), "productList")

  private val funcTagsAdapter: JsonAdapter<List<FuncTagBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FuncTagBean::class.java),
      emptySet(), "funcTags")

  private val rightTopBtnAdapter: JsonAdapter<TextItemBean?> =
      moshi.adapter(TextItemBean::class.java, emptySet(), "rightTopBtn")

  public override fun fromJson(reader: JsonReader): ProductListResponse {
    reader.beginObject()
    // A key missing from the input leaves its variable null, and a key that appears twice keeps
    // the last value read.
    var productList: List<BindSuccessSaleBean>? = null
    var funcTags: List<FuncTagBean>? = null
    var rightTopBtn: TextItemBean? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productList = productListAdapter.fromJson(reader)
        1 -> funcTags = funcTagsAdapter.fromJson(reader)
        2 -> rightTopBtn = rightTopBtnAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductListResponse(
        productList = productList,
        funcTags = funcTags,
        rightTopBtn = rightTopBtn
    )
  }

  public override fun toJson(writer: JsonWriter, value: ProductListResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productList")
    productListAdapter.toJson(writer, value.productList)
    writer.name("funcTags")
    funcTagsAdapter.toJson(writer, value.funcTags)
    writer.name("rightTopBtn")
    rightTopBtnAdapter.toJson(writer, value.rightTopBtn)
    writer.endObject()
  }

  /**
   * A capacity of 41 is the exact length: 21 characters of prefix, 19 for the type name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ProductListResponse").append(')')
    }
}
