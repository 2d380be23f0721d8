/*
 * Converts TargetLocationInfo to and from JSON objects with eight keys. It uses one string adapter
 * for the six text fields, a parameterized list adapter for tags and a nullable RectifyInfo
 * adapter. Every constructor parameter has a default, so fromJson accepts any subset of the keys
 * and clears one mask bit for each key it reads. It calls the direct constructor only when all
 * eight keys were present, and otherwise calls the cached reflective defaults constructor.
 * Explicit JSON null is rejected for every key except rectify_info.
 */
package app.renratec.bind.framework.account.bean

import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TargetLocationInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TargetLocationInfo>() {
  /**
   * Positions 0 to 7 are the selectName results handled in fromJson, and they pair with mask bits
   * 1 through 0x80.
   */
  @JvmField
  val options: JsonReader.Options =
      JsonReader.Options.of("id", "uid", "tag", "created", "longitude", "latitude", "tags",
          "rectify_info")

  @JvmField
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  @JvmField
  val tagListAdapter: JsonAdapter<List<TagItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TagItem::class.java), emptySet(), "tags")

  @JvmField
  val rectifyInfoAdapter: JsonAdapter<RectifyInfo?> =
      moshi.adapter(RectifyInfo::class.java, emptySet(), "rectify_info")

  /**
   * Looked up once on the first input that lacks a key, then reused; volatile so that other
   * threads see the stored value.
   */
  @Volatile
  @JvmField
  var constructorRef: Constructor<TargetLocationInfo>? = null

  override fun fromJson(reader: JsonReader): TargetLocationInfo {
    reader.beginObject()
    // Each defaulted parameter that was read clears its bit in the mask.
    var mask = -1
    var id: String? = null
    var uid: String? = null
    var tag: String? = null
    var created: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var tags: List<TagItem>? = null
    var rectifyInfo: RectifyInfo? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields don't fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
          mask = mask and 2.inv()
        }
        2 -> {
          tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
          mask = mask and 8.inv()
        }
        4 -> {
          longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          tags = tagListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tags", "tags", reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          // There is no null check: an explicit null is accepted and still clears bit 0x80, which
          // gives the same result as the property's null default.
          rectifyInfo = rectifyInfoAdapter.fromJson(reader)
          mask = mask and 0x80.inv()
        }
      }
    }
    reader.endObject()
    // -256 is -1 with its low eight bits cleared, meaning every key was read, so the casts below
    // never meet an unread null. For example, JSON with only id and tags gives -1 & ~0x41 = -66
    // and goes to the reflective branch.
    return if (mask == -256) {
      TargetLocationInfo(id as String, uid as String, tag as String, created as String,
          longitude as String, latitude as String, tags as List<TagItem>,
          rectifyInfo)
    } else {
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameters are the eight properties, the mask as an Int, and a marker whose argument
        // is null.
        localConstructor =
            TargetLocationInfo::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, List::class.java, RectifyInfo::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Unread fields are passed as null; their set mask bits make the constructor use the
      // declared defaults instead, such as empty strings and an empty list.
      val info = localConstructor.newInstance(id, uid, tag, created, longitude, latitude,
          tags, rectifyInfo, mask, null)
      info
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: TargetLocationInfo?) {
    if (value_ == null) {
      // Null values are rejected rather than written as JSON null; wrapping the adapter with
      // nullSafe() handles them.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("created")
    stringAdapter.toJson(writer, value_.created)
    writer.name("longitude")
    stringAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    stringAdapter.toJson(writer, value_.latitude)
    writer.name("tags")
    tagListAdapter.toJson(writer, value_.tags)
    writer.name("rectify_info")
    // rectify_info is written even when it is null, through its nullable adapter.
    rectifyInfoAdapter.toJson(writer, value_.rectify_info)
    writer.endObject()
  }

  override fun toString(): String {
    // Builder capacity is 21 + 18 + 1 = 40, exactly the length of the result.
    val i = "GeneratedJsonAdapter(".length
    val j = "TargetLocationInfo".length
    val k = i + j + ')'.toString().length
    return StringBuilder(k).append("GeneratedJsonAdapter(")
        .append("TargetLocationInfo")
        .append(')')
        .toString()

  }
}
