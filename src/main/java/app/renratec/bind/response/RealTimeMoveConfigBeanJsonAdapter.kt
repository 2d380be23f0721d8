/*
 * Converts RealTimeMoveConfigBean to and from JSON. It uses one Boolean adapter and one LatLng
 * adapter that both coordinates share. fromJson records in a bit mask which keys arrived. When all
 * three are present it calls the constructor directly; otherwise it calls Kotlin's defaults
 * constructor by reflection, so the missing fields take their declared defaults.
 */
package app.renratec.bind.response

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RealTimeMoveConfigBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RealTimeMoveConfigBean>() {
  @Volatile
  private var constructorRef: Constructor<RealTimeMoveConfigBean>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("isShow", "latLng", "lastLatLng")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isShow")

  private val latLngAdapter: JsonAdapter<LatLng> = moshi.adapter(LatLng::class.java, emptySet(),
      "latLng")

  public override fun fromJson(reader: JsonReader): RealTimeMoveConfigBean {
    // Starts as false rather than null, because it may be passed to the defaults constructor's
    // primitive boolean parameter, which cannot take null. That constructor ignores the value
    // while bit 0 is set.
    var isShow: Boolean? = false
    reader.beginObject()
    var latLng: LatLng? = null
    var lastLatLng: LatLng? = null
    // Each bit marks a parameter still missing, so its default is used.
    var mask = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default. Only an
          // absent key gets the default.
          isShow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShow",
              "isShow", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          latLng = latLngAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latLng", "latLng",
              reader)
          mask = mask and 2.inv()
        }
        2 -> {
          lastLatLng = latLngAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastLatLng",
              "lastLatLng", reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0, 1 and 2 cleared is -8, so this test holds only when all three keys appeared.
    // If only isShow appeared, the mask is -2: bits 1 and 2 stay set, and both LatLng values
    // become LatLng(0.0, 0.0).
    if (mask == -8) {
      // All parameters are present, call the constructor directly.
      return RealTimeMoveConfigBean(
          isShow = isShow!!,
          latLng = latLng as LatLng,
          lastLatLng = lastLatLng as LatLng
      )
    }
    val localConstructor: Constructor<RealTimeMoveConfigBean> = this.constructorRef
        ?: RealTimeMoveConfigBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            LatLng::class.java, LatLng::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(isShow, latLng, lastLatLng, mask, null)
  }

  public override fun toJson(writer: JsonWriter, value: RealTimeMoveConfigBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isShow")
    booleanAdapter.toJson(writer, value.isShow)
    writer.name("latLng")
    latLngAdapter.toJson(writer, value.latLng)
    writer.name("lastLatLng")
    latLngAdapter.toJson(writer, value.lastLatLng)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RealTimeMoveConfigBean").append(')')
    }
}
