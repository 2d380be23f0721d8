/*
 * Converts IndexUpdateBubbleBean to and from a JSON object with nine named properties, and hands
 * the nested big and mini objects to their own adapters from the Moshi instance. fromJson stores
 * each recognised value in a local and clears that property's bit in a mask. If all nine were
 * seen, it calls the primary constructor. Otherwise it calls the Kotlin default-argument
 * constructor, looked up once by reflection and cached, so the properties that were missing take
 * their declared defaults. toJson writes the properties back in the same order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndexUpdateBubbleBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexUpdateBubbleBean>() {
  /**
   * The position of a name here is the value selectName returns, and it picks both the when branch
   * and the mask bit (1 shl position) in fromJson, so any reordering must change all three
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("big", "mini",
      "defaultShowBig", "allowSwitch", "targetId", "bigWidth", "bigHeight", "mid", "type")

  private val bigAdapter: JsonAdapter<IndexUpdateBubbleBigBean> =
      moshi.adapter(IndexUpdateBubbleBigBean::class.java, emptySet(), "big")

  private val miniAdapter: JsonAdapter<IndexUpdateBubbleMiniBean> =
      moshi.adapter(IndexUpdateBubbleMiniBean::class.java, emptySet(), "mini")

  /**
   * defaultShowBig and allowSwitch share this adapter, and stringAdapter serves all four String
   * properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "defaultShowBig")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "targetId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "type")

  @Volatile
  private var constructorRef: Constructor<IndexUpdateBubbleBean>? = null

  override fun fromJson(reader: JsonReader): IndexUpdateBubbleBean {
    reader.beginObject()
    var big: IndexUpdateBubbleBigBean? = null
    var mini: IndexUpdateBubbleMiniBean? = null
    var defaultShowBig: Boolean? = null
    var allowSwitch: Boolean? = null
    var targetId: String? = null
    var bigWidth: String? = null
    var bigHeight: String? = null
    var mid: String? = null
    // If type is absent, this 0 is passed but its mask bit stays set, so the default-argument
    // constructor uses the declared default instead.
    var type: Int? = 0
    // Each cleared bit marks a property that was present in the JSON
    var mask0: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          big = bigAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          mini = miniAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          defaultShowBig = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          allowSwitch = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          targetId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          bigWidth = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          bigHeight = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          mid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // Only type is checked this way: a null result raises Util.unexpectedNull naming the
          // property.
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x100.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with the low nine bits cleared, meaning every property was seen. With only
    // big and type present, the mask is 0xfffffefe, so the else branch runs.
    return if (mask0 == 0xfffffe00.toInt()) {
      IndexUpdateBubbleBean(
          big,
          mini,
          defaultShowBig,
          allowSwitch,
          targetId,
          bigWidth,
          bigHeight,
          mid,
          type!!
      )
    } else {
      // The parameter list is the nine properties, then an int mask and the marker type;
      // newInstance passes mask0 and a null marker.
      val localConstructor: Constructor<IndexUpdateBubbleBean> = this.constructorRef ?:
          IndexUpdateBubbleBean::class.java.getDeclaredConstructor(IndexUpdateBubbleBigBean::class.java,
          IndexUpdateBubbleMiniBean::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(big, mini, defaultShowBig, allowSwitch, targetId,
          bigWidth, bigHeight, mid, type, mask0, null)
    }
  }

  /**
   * Names follow the options order; whether null properties appear depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: IndexUpdateBubbleBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("big")
    bigAdapter.toJson(writer, value_.big)
    writer.name("mini")
    miniAdapter.toJson(writer, value_.mini)
    writer.name("defaultShowBig")
    booleanAdapter.toJson(writer, value_.defaultShowBig)
    writer.name("allowSwitch")
    booleanAdapter.toJson(writer, value_.allowSwitch)
    writer.name("targetId")
    stringAdapter.toJson(writer, value_.targetId)
    writer.name("bigWidth")
    stringAdapter.toJson(writer, value_.bigWidth)
    writer.name("bigHeight")
    stringAdapter.toJson(writer, value_.bigHeight)
    writer.name("mid")
    stringAdapter.toJson(writer, value_.mid)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * 43 is the exact length: 21 for "GeneratedJsonAdapter(", 21 for the class name and 1 for ")".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("IndexUpdateBubbleBean").append(')') }
}
