/*
 * Converts a LiveActivityCommandBean to and from JSON with the single key checkEventTag. fromJson
 * records in mask0 whether the key was read. If it was, the primary constructor is called
 * directly. If not, the Kotlin default-arguments constructor is called through reflection so that
 * the declared default applies. That constructor is looked up once and then cached in
 * constructorRef.
 */
package app.renratec.bind.exchange.rtm.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveActivityCommandBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LiveActivityCommandBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("checkEventTag")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(),
      "checkEventTag")

  @Volatile
  private var constructorRef: Constructor<LiveActivityCommandBean>? = null

  override fun fromJson(reader: JsonReader): LiveActivityCommandBean {
    // The 0 only fills the slot. When the key is missing, bit 0 of mask0 stays set and the
    // constructor uses its own default instead of this value.
    var checkEventTag: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          checkEventTag = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkEventTag",
              "checkEventTag", reader)
          // Clearing bit 0 marks checkEventTag as supplied: -1 and ~1 gives 0xFFFFFFFE.
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 equals 0xFFFFFFFE only when the key was read. An empty object {} leaves mask0 at -1,
    // takes the reflective branch and yields checkEventTag -1.
    return if (mask0 == 0xFFFFFFFE.toInt()) {
      LiveActivityCommandBean(
          checkEventTag = checkEventTag as Int
      )
    } else {
      val localConstructor: Constructor<LiveActivityCommandBean> = this.constructorRef ?:
          LiveActivityCommandBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The arguments are the read value, the mask that tells which parameters take defaults, and
      // null for the marker parameter.
      localConstructor.newInstance(
          checkEventTag,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LiveActivityCommandBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("checkEventTag")
    intAdapter.toJson(writer, value_.checkEventTag)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LiveActivityCommandBean").append(')') }
}
