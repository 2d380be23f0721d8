/*
 * Maps RemoteConfigListRequest to and from JSON, using separate adapters for the Boolean flag and
 * the scene string. Both keys are required: an explicit null or a missing key for either one
 * throws.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RemoteConfigListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteConfigListRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("needFull", "scene")

  private val needFullAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "needFull")

  private val sceneAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scene")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RemoteConfigListRequest").append(')') }

  override fun fromJson(reader: JsonReader): RemoteConfigListRequest {
    // Both locals stay null until their key is read, which lets the end of fromJson tell an absent
    // key from a present one. The order of keys in the input does not matter.
    var needFull: Boolean? = null
    var scene: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A null for either key throws as soon as it is read, before the rest of the object is
        // consumed.
        0 -> needFull = needFullAdapter.fromJson(reader) ?: throw Util.unexpectedNull("needFull", "needFull", reader)
        1 -> scene = sceneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene", "scene", reader)
      }
    }
    reader.endObject()
    // Arguments are checked in order, so an object lacking both keys reports needFull as missing,
    // not scene.
    return RemoteConfigListRequest(
      needFull = needFull ?: throw Util.missingProperty("needFull", "needFull", reader),
      scene = scene ?: throw Util.missingProperty("scene", "scene", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RemoteConfigListRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("needFull")
    needFullAdapter.toJson(writer, value_.needFull)
    writer.name("scene")
    sceneAdapter.toJson(writer, value_.scene)
    writer.endObject()
  }
}
