/*
 * Reads and writes SystemServerNotifyMsgBean as a JSON object with keys "list" and "sound".
 * fromJson gathers values into locals and a bit mask. It then calls the plain constructor or makes
 * a reflective call that lets Kotlin fill in omitted defaults. The reflective constructor is
 * looked up once and kept in constructorRef.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SystemServerNotifyMsgBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SystemServerNotifyMsgBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "sound")

  private val listAdapter: JsonAdapter<List<TextItemBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TextItemBean::class.java), emptySet(), "list")

  private val soundAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sound")

  @Volatile
  private var constructorRef: Constructor<SystemServerNotifyMsgBean>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("SystemServerNotifyMsgBean").append(')')
  }

  override fun fromJson(reader: JsonReader): SystemServerNotifyMsgBean {
    var list: List<TextItemBean>? = null
    var sound: String? = null
    // Every bit starts set, meaning "use the default"; reading sound clears bit 1, so an object
    // with both keys ends at 0xFFFFFFFD.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          list = listAdapter.fromJson(reader)
          // list is required and non-null: an explicit null fails here, and an absent key fails at
          // construction through missingProperty.
          if (list == null) {
            throw Util.unexpectedNull("list", "list", reader)
          }
        }
        1 -> {
          sound = soundAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // Example: {"list":[]} leaves mask0 at -1, so this check fails and the reflective path runs
    // with bit 1 still set, giving sound its default null.
    if (mask0 == 0xFFFFFFFD.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SystemServerNotifyMsgBean(
          list = list ?: throw Util.missingProperty("list", "list", reader),
          sound = sound
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    val localConstructor: Constructor<SystemServerNotifyMsgBean> =
        this.constructorRef ?:
        SystemServerNotifyMsgBean::class.java.getDeclaredConstructor(
        List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
      // Concurrent first calls may each do the lookup; the last write wins, and any constructor
      // found this way behaves the same.
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        list ?: throw Util.missingProperty("list", "list", reader),
        sound,
        mask0, /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SystemServerNotifyMsgBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.name("sound")
    soundAdapter.toJson(writer, value_.sound)
    writer.endObject()
  }
}
