/*
 * Converts JSON objects to and from HomeBadgeNodeResponse, recursing into children through a Moshi
 * list adapter whose elements are again HomeBadgeNodeResponse. fromJson rejects explicit nulls for
 * the non-nullable fields and tracks the keys it saw in a bitmask. It calls the plain constructor
 * only when all eight keys appeared. Otherwise it invokes the cached synthetic default-arguments
 * constructor, so absent fields get their declared defaults. toJson writes every field back under
 * its key.
 */
package app.renratec.bind.repository.response

import app.renratec.bind.business.ibo.HomeBadgeTipIBO
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HomeBadgeNodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBadgeNodeResponse>() {
  /**
   * selectName returns indices 0 to 7 in this order, and index i clears mask bit 1 shl i.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nodeId", "title", "type",
      "count", "tip", "action", "reportRoute", "children")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nodeId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  private val nullableHomeBadgeTipIBOAdapter: JsonAdapter<HomeBadgeTipIBO?> =
      moshi.adapter(HomeBadgeTipIBO::class.java, emptySet(), "tip")

  private val nullableActionRespAdapter: JsonAdapter<ActionResp?> =
      moshi.adapter(ActionResp::class.java, emptySet(), "action")

  /**
   * Each child goes through the element adapter Moshi supplies for HomeBadgeNodeResponse, so a
   * tree is decoded one nesting level per recursive call.
   */
  private val listOfHomeBadgeNodeResponseAdapter:
      JsonAdapter<List<HomeBadgeNodeResponse>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, HomeBadgeNodeResponse::class.java), emptySet(), "children")

  @Volatile
  private var constructorRef: Constructor<HomeBadgeNodeResponse>? = null

  /**
   * 43 is the exact length: 21 prefix characters, 21 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("HomeBadgeNodeResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): HomeBadgeNodeResponse {
    var nodeId: String? = null
    var title: String? = null
    var type: String? = null
    // Starts at 0 rather than null because the reflective call passes it to a primitive int
    // parameter, where null could not be unboxed. When count is absent its mask bit stays set, so
    // the constructor uses its own default instead.
    var count: Int? = 0
    var tip: HomeBadgeTipIBO? = null
    var action: ActionResp? = null
    var reportRoute: String? = null
    var children: List<HomeBadgeNodeResponse>? = null
    var localMaskBits: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-nullable field throws a JsonDataException naming the field and
          // reader path instead of storing null.
          nodeId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("nodeId", "nodeId", reader)
          localMaskBits = localMaskBits and 0x0000_0001.inv()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("title", "title", reader)
          localMaskBits = localMaskBits and 0x0000_0002.inv()
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("type", "type", reader)
          localMaskBits = localMaskBits and 0x0000_0004.inv()
        }
        3 -> {
          count = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("count", "count", reader)
          localMaskBits = localMaskBits and 0x0000_0008.inv()
        }
        4 -> {
          // tip and action accept JSON null, and the bit is still cleared, so an explicit null
          // stays null.
          tip = nullableHomeBadgeTipIBOAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0x0000_0010.inv()
        }
        5 -> {
          action = nullableActionRespAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0x0000_0020.inv()
        }
        6 -> {
          reportRoute = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("reportRoute", "reportRoute", reader)
          localMaskBits = localMaskBits and 0x0000_0040.inv()
        }
        7 -> {
          children = listOfHomeBadgeNodeResponseAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("children", "children", reader)
          localMaskBits = localMaskBits and 0x0000_0080.inv()
        }
      }
    }
    reader.endObject()
    // All eight fields were present, so no default values are needed.
    if (localMaskBits == 0xffff_ff00.toInt()) {
      // These !! assertions cannot fail here: a cleared bit means its branch ran and stored a
      // non-null value, because a null would have thrown.
      return HomeBadgeNodeResponse(
        nodeId = nodeId!!,
        title = title!!,
        type = type!!,
        count = count!!,
        tip = tip,
        action = action,
        reportRoute = reportRoute!!,
        children = children!!,
      )
    } else {
      // Example: {"nodeId":"a","count":3} clears bits 0 and 3, giving mask 0xfffffff6. title, type
      // and reportRoute then become "", tip and action null, and children an empty list.
      val localConstructor = this.constructorRef ?:
          HomeBadgeNodeResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Integer.TYPE, HomeBadgeTipIBO::class.java,
          ActionResp::class.java, String::class.java, List::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
              this@HomeBadgeNodeResponseJsonAdapter.constructorRef = this
          }
      // The trailing null fills the DefaultConstructorMarker parameter, which only tells the
      // synthetic constructor's signature apart from the others.
      return localConstructor.newInstance(
          nodeId,
          title,
          type,
          count,
          tip,
          action,
          reportRoute,
          children,
          localMaskBits,
          null
      )
    }
  }

  /**
   * children is written through the list adapter, so the whole subtree is serialized recursively.
   */
  override fun toJson(writer: JsonWriter, value_: HomeBadgeNodeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("tip")
    nullableHomeBadgeTipIBOAdapter.toJson(writer, value_.tip)
    writer.name("action")
    nullableActionRespAdapter.toJson(writer, value_.action)
    writer.name("reportRoute")
    stringAdapter.toJson(writer, value_.reportRoute)
    writer.name("children")
    listOfHomeBadgeNodeResponseAdapter.toJson(writer, value_.children)
    writer.endObject()
  }
}
