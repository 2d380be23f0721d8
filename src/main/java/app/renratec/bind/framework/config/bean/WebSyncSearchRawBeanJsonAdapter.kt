/*
 * Reads and writes WebSyncSearchRawBean as a JSON object through Moshi. fromJson matches each key
 * against the options table and decodes both known keys with one shared list adapter. It skips
 * every other key together with its value. toJson writes both keys in fixed order. A key missing
 * from the input leaves its property null.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused", "REDUNDANT_VISIBILITY_MODIFIER", "PropertyName", "LocalVariableName")
public class WebSyncSearchRawBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebSyncSearchRawBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hotSearch", "hotMovieRecommend")

  private val listAdapter: JsonAdapter<List<HotSearchBean>> = moshi.adapter(Types.newParameterizedType(List::class.java,
     HotSearchBean::class.java), kotlin.collections.emptySet(), "hotSearch")

  public override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("WebSyncSearchRawBean").append(')')
  }

  public override fun fromJson(reader: JsonReader): WebSyncSearchRawBean {
    var hotSearch: List<HotSearchBean>? = null
    var hotMovieRecommend: List<HotSearchBean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key, so hotSearch maps to
      // 0 and hotMovieRecommend to 1.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> hotSearch = listAdapter.fromJson(reader)
        1 -> hotMovieRecommend = listAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WebSyncSearchRawBean(
        hotSearch = hotSearch,
        hotMovieRecommend = hotMovieRecommend
    )
  }

  /**
   * Only a null bean is refused here; null lists inside it are passed to listAdapter as they
   * stand.
   */
  public override fun toJson(writer: JsonWriter, value_: WebSyncSearchRawBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hotSearch")
    listAdapter.toJson(writer, value_.hotSearch)
    writer.name("hotMovieRecommend")
    listAdapter.toJson(writer, value_.hotMovieRecommend)
    writer.endObject()
  }
}
