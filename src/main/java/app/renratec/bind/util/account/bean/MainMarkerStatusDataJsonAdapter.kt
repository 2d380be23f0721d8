/*
 * Converts MainMarkerStatusData to and from a JSON object with nine named keys, using Moshi
 * adapters for String, Int and Boolean values. fromJson reads keys in any order, throws on an
 * explicit JSON null, skips unknown keys and clears one mask bit for each key it reads. When all
 * nine keys were read it calls the primary constructor; otherwise it calls a defaults constructor
 * found by reflection and cached. toJson writes all nine keys in a fixed order and rejects a null
 * value.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MainMarkerStatusDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MainMarkerStatusData>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson and the bit each branch clears, from 1 for index 0 up to 256 for index 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatarURL", "nickname",
      "bottomPointResId", "battery", "isCharging", "prefix", "content", "suffix", "icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatarURL")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "bottomPointResId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCharging")

  /**
   * Looked up on the first fromJson call that lacks a key, then reused; if two threads race, each
   * may do the lookup and the last write stays.
   */
  @Volatile
  private var constructorRef: Constructor<MainMarkerStatusData>? = null

  override fun fromJson(reader: JsonReader): MainMarkerStatusData {
    // A bit stays set while its parameter is missing and needs the default value.
    var mask0 = -1
    var avatarURL: String? = null
    var nickname: String? = null
    // Primitive slots start at zero or false so the reflective call below gets a non-null value to
    // unbox; a missing key's bit makes the constructor use the declared default instead.
    var bottomPointResId: Int? = 0
    var battery: Int? = 0
    var isCharging: Boolean? = false
    var prefix: String? = null
    var content: String? = null
    var suffix: String? = null
    var icon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          avatarURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarURL",
              "avatarURL", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
              "nickname", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          bottomPointResId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "bottomPointResId", "bottomPointResId", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          battery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("battery", "battery",
              reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          isCharging = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCharging",
              "isCharging", reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          prefix = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prefix", "prefix",
              reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          suffix = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("suffix", "suffix",
              reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)
          mask0 = mask0 and (256.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with the nine low bits cleared, reached only when every key was read. If
    // only icon is absent, bit 256 stays set, mask0 is 0xffffff00, and the else branch runs.
    if (mask0 == 0xfffffe00.toInt()) {
      return MainMarkerStatusData(
        avatarURL = avatarURL!!,
        nickname = nickname!!,
        bottomPointResId = bottomPointResId!!,
        battery = battery!!,
        isCharging = isCharging!!,
        prefix = prefix!!,
        content = content!!,
        suffix = suffix!!,
        icon = icon!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var constructorRef = this.constructorRef
      if (constructorRef == null) {
        // The parameter types must match exactly: the nine fields, then an int mask and the
        // marker, or getDeclaredConstructor throws NoSuchMethodException.
        constructorRef = MainMarkerStatusData::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      // Missing strings go in as null and the mask makes the constructor use defaults for them;
      // the trailing null fills the marker slot.
      return constructorRef.newInstance(avatarURL, nickname, bottomPointResId, battery, isCharging,
          prefix, content, suffix, icon, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MainMarkerStatusData?) {
    // Nullable values must pass through a nullSafe() wrapper, so a direct null fails here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatarURL")
    stringAdapter.toJson(writer, value_.avatarURL)
    writer.name("nickname")
    stringAdapter.toJson(writer, value_.nickname)
    writer.name("bottomPointResId")
    intAdapter.toJson(writer, value_.bottomPointResId)
    writer.name("battery")
    intAdapter.toJson(writer, value_.battery)
    writer.name("isCharging")
    booleanAdapter.toJson(writer, value_.isCharging)
    writer.name("prefix")
    stringAdapter.toJson(writer, value_.prefix)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("suffix")
    stringAdapter.toJson(writer, value_.suffix)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MainMarkerStatusData").append(')')
      }
}
