/*
 * Converts JSON objects to and from FootmarkTrackDayListBean, whose one property, list, holds
 * FootmarkTrackDayBean entries read and written through a list adapter obtained from moshi. A
 * missing "list" key makes fromJson use the default-argument constructor, so the bean's default
 * applies.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [FootmarkTrackDayListBean].
 */
public class FootmarkTrackDayListBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<FootmarkTrackDayListBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Built from the parameterized List<FootmarkTrackDayBean> type, so element conversion goes to
   * whatever adapter moshi supplies for FootmarkTrackDayBean.
   */
  private val listAdapter: JsonAdapter<List<FootmarkTrackDayBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FootmarkTrackDayBean::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<FootmarkTrackDayListBean>? = null

  public override fun fromJson(reader: JsonReader): FootmarkTrackDayListBean {
    var list: List<FootmarkTrackDayBean>? = null
    // One bit per property; a cleared bit marks a property read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for list throws, while an empty JSON array is accepted.
          list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bit 1 turns -1 into -2, so -2 means the key was present and -1 means it was absent.
    if (mask0 == -2) {
      // Every property was present, so the primary constructor can be used directly.
      return FootmarkTrackDayListBean(
          list = list as List<FootmarkTrackDayBean>
      )
    } else {
      // Missing properties are filled in by the synthetic constructor that applies the defaults.
      val localConstructor: Constructor<FootmarkTrackDayListBean> = this.constructorRef
          ?: FootmarkTrackDayListBean::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // mask0 is -1 here, so its low bit tells the constructor to use the default for list in
      // place of the null passed for it.
      return localConstructor.newInstance(list, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: FootmarkTrackDayListBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value.list)
    writer.endObject()
  }

  /**
   * 46 = 21 for the prefix + 24 for the name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("FootmarkTrackDayListBean").append(')')
    }
}
