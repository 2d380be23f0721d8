/*
 * Converts JSON objects to and from FootmarkTrackListBean, which holds point entries under
 * "points" and stay entries under "fpPoints". fromJson tracks each key in a two-bit mask. With
 * both keys present it calls the primary constructor; otherwise it uses a cached reflective
 * default-argument constructor that fills the missing list. toJson always writes both keys.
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
 * [JsonAdapter] for [FootmarkTrackListBean].
 */
public class FootmarkTrackListBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<FootmarkTrackListBean>() {
  /**
   * Index 0 is points and index 1 is fpPoints in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("points", "fpPoints")

  private val pointsAdapter: JsonAdapter<List<FootmarkPointBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FootmarkPointBean::class.java),
      emptySet(), "points")

  /**
   * Each list has its own adapter because the element types differ.
   */
  private val fpPointsAdapter: JsonAdapter<List<FootmarkStayBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FootmarkStayBean::class.java),
      emptySet(), "fpPoints")

  /**
   * Shared across calls and only needed when at least one key is missing.
   */
  @Volatile
  private var constructorRef: Constructor<FootmarkTrackListBean>? = null

  public override fun fromJson(reader: JsonReader): FootmarkTrackListBean {
    var points: List<FootmarkPointBean>? = null
    var fpPoints: List<FootmarkStayBean>? = null
    // One bit per property; a cleared bit marks a property read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          points = pointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points",
              "points", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // Either key set to JSON null throws, unlike an omitted key, which falls back to the
          // default.
          fpPoints = fpPointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fpPoints",
              "fpPoints", reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1 and 2 gives -4. With only points present the mask is -2 (bit 2 still set),
    // so only fpPoints takes its default.
    if (mask0 == -4) {
      // Every property was present, so the primary constructor can be used directly.
      return FootmarkTrackListBean(
          points = points as List<FootmarkPointBean>,
          fpPoints = fpPoints as List<FootmarkStayBean>
      )
    } else {
      // Missing properties are filled in by the synthetic constructor that applies the defaults.
      val localConstructor: Constructor<FootmarkTrackListBean> = this.constructorRef
          ?: FootmarkTrackListBean::class.java.getDeclaredConstructor(List::class.java,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Argument order matches the lookup above: the two lists, then the mask, then the marker.
      return localConstructor.newInstance(points, fpPoints, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: FootmarkTrackListBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("points")
    pointsAdapter.toJson(writer, value.points)
    writer.name("fpPoints")
    fpPointsAdapter.toJson(writer, value.fpPoints)
    writer.endObject()
  }

  /**
   * 43 = 21 for the prefix + 21 for the name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("FootmarkTrackListBean").append(')')
    }
}
