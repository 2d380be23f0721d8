/*
 * Converts JSON objects to PositionSegmentResponse and back through Moshi, handing each property's
 * value to a per-type adapter that is fetched once at construction. fromJson matches keys by index
 * against options and clears one bit of mask0 for each key it sees. If all sixteen keys appeared,
 * it calls the primary constructor; otherwise it reflectively calls Kotlin's defaults constructor,
 * so absent keys take the data class defaults. That constructor is looked up on first need and
 * cached in constructorRef. toJson writes all sixteen properties in one fixed key order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionSegmentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PositionSegmentResponse>() {
  /**
   * The position of each name is the index that selectName returns, and that index picks both the
   * when branch and the mask0 bit, so adding or reordering names must keep all three aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "cutPoints",
      "distance", "endPoint", "endTimestamp", "leaveTime", "maxSpeedTag", "notVipShowEndPoint",
      "segId", "segTime", "showType", "startId", "startPoint", "startTimestamp", "step", "watch")

  /**
   * A List type needs a parameterized Type so that its elements are decoded as
   * ExtraTextContentResp; the adapter is fetched once here and reused on every call.
   */
  private val contentAdapter: JsonAdapter<List<ExtraTextContentResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ExtraTextContentResp::class.java),
      emptySet(), "content")

  private val cutPointsAdapter: JsonAdapter<List<CutPointsResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CutPointsResp::class.java),
      emptySet(), "cutPoints")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "distance")

  /**
   * This adapter is shared by all five String properties, and a JSON null for any of them ends in
   * Util.unexpectedNull rather than an empty string.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "endPoint")

  /**
   * This adapter is shared by endTimestamp, leaveTime, segTime and startTimestamp, in the same way
   * that intAdapter is shared by showType and watch.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "endTimestamp")

  /**
   * maxSpeedTag is the only object property read without a null check, so a JSON null leaves it
   * null.
   */
  private val maxSpeedTagAdapter: JsonAdapter<MaxSpeedTagResp?> =
      moshi.adapter(MaxSpeedTagResp::class.java, emptySet(), "maxSpeedTag")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "showType")

  /**
   * javaObjectType requests the boxed Integer adapter, so step can be read and written as null,
   * and its result is stored without a null check.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "step")

  @Volatile
  private var constructorRef: Constructor<PositionSegmentResponse>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PositionSegmentResponse").append(')') }

  override fun fromJson(reader: JsonReader): PositionSegmentResponse {
    var content: List<ExtraTextContentResp>? = null
    var cutPoints: List<CutPointsResp>? = null
    // Primitive-typed locals start at zero rather than null because newInstance unboxes them into
    // primitive parameters, where null would throw. Their value is ignored whenever the matching
    // mask bit stays set.
    var distance: Float? = 0f
    var endPoint: String? = null
    var endTimestamp: Long? = 0L
    var leaveTime: Long? = 0L
    var maxSpeedTag: MaxSpeedTagResp? = null
    var notVipShowEndPoint: String? = null
    var segId: String? = null
    var segTime: Long? = 0L
    var showType: Int? = 0
    var startId: String? = null
    var startPoint: String? = null
    var startTimestamp: Long? = 0L
    var step: Int? = null
    var watch: Int? = 0
    // Each bit that is still set marks a property absent from the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> {
          content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          // Each branch clears the bit numbered like its option index; for example, 0xfffffffe
          // clears bit 0 for content. A repeated key clears the same bit again, and its later
          // value wins.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cutPoints = cutPointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cutPoints",
              "cutPoints", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          distance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
              "distance", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          endPoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endPoint",
              "endPoint", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          endTimestamp = longAdapter.fromJson(reader)
              ?: 
              throw Util.unexpectedNull("endTimestamp", "endTimestamp", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          leaveTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leaveTime",
              "leaveTime", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          maxSpeedTag = maxSpeedTagAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          notVipShowEndPoint = stringAdapter.fromJson(reader)
              ?: 
              throw Util.unexpectedNull("notVipShowEndPoint", "notVipShowEndPoint", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          segId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segId", "segId",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          segTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segTime",
              "segTime", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          showType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showType",
              "showType", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          startId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startId",
              "startId", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          startPoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startPoint",
              "startPoint", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          startTimestamp = longAdapter.fromJson(reader)
              ?: 
              throw Util.unexpectedNull("startTimestamp", "startTimestamp", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          step = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          watch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watch", "watch",
              reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        -1 -> {
          // Unknown keys are consumed, name then value, so the reader stays positioned at the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low 16 bits are ever cleared, so mask0 equals 0xffff0000 only when all sixteen keys
    // appeared. With only watch missing, mask0 is 0xffff8000 and the reflective path runs.
    if (mask0 == 0xffff0000.toInt()) {
      // Every property was present, so the primary constructor can be called directly
      return PositionSegmentResponse(
          content = content as List<ExtraTextContentResp>,
          cutPoints = cutPoints as List<CutPointsResp>,
          distance = distance as Float,
          endPoint = endPoint as String,
          endTimestamp = endTimestamp as Long,
          leaveTime = leaveTime as Long,
          maxSpeedTag = maxSpeedTag,
          notVipShowEndPoint = notVipShowEndPoint as String,
          segId = segId as String,
          segTime = segTime as Long,
          showType = showType as Int,
          startId = startId as String,
          startPoint = startPoint as String,
          startTimestamp = startTimestamp as Long,
          step = step,
          watch = watch as Int)
    }
    // Missing properties fall back to their defaults through the synthetic defaults constructor
    val localConstructor: Constructor<PositionSegmentResponse> = this.constructorRef
        ?: PositionSegmentResponse::class.java.getDeclaredConstructor(List::class.java,
            List::class.java, Float::class.javaPrimitiveType, String::class.java,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            MaxSpeedTagResp::class.java, String::class.java, String::class.java,
            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
            String::class.java, Long::class.javaPrimitiveType, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The defaults constructor takes the sixteen values, then mask0 as the bitmask of parameters
    // to default, then the marker slot, passed as null. For JSON holding only segId, every bit but
    // bit 8 stays set, so cutPoints becomes an empty ArrayList, endPoint an empty string, and so
    // on.
    return localConstructor.newInstance(
        content,
        cutPoints,
        distance,
        endPoint,
        endTimestamp,
        leaveTime,
        maxSpeedTag,
        notVipShowEndPoint,
        segId,
        segTime,
        showType,
        startId,
        startPoint,
        startTimestamp,
        step,
        watch,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: PositionSegmentResponse?) {
    // A null value is rejected outright, so callers that need null output must use a nullSafe
    // wrapper of this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and every property is written on each call,
    // so values equal to their defaults appear in the output too.
    writer.beginObject()
    writer.name("content")
    contentAdapter.toJson(writer, value.content)
    writer.name("cutPoints")
    cutPointsAdapter.toJson(writer, value.cutPoints)
    writer.name("distance")
    floatAdapter.toJson(writer, value.distance)
    writer.name("endPoint")
    stringAdapter.toJson(writer, value.endPoint)
    writer.name("endTimestamp")
    longAdapter.toJson(writer, value.endTimestamp)
    writer.name("leaveTime")
    longAdapter.toJson(writer, value.leaveTime)
    writer.name("maxSpeedTag")
    maxSpeedTagAdapter.toJson(writer, value.maxSpeedTag)
    writer.name("notVipShowEndPoint")
    stringAdapter.toJson(writer, value.notVipShowEndPoint)
    writer.name("segId")
    stringAdapter.toJson(writer, value.segId)
    writer.name("segTime")
    longAdapter.toJson(writer, value.segTime)
    writer.name("showType")
    intAdapter.toJson(writer, value.showType)
    writer.name("startId")
    stringAdapter.toJson(writer, value.startId)
    writer.name("startPoint")
    stringAdapter.toJson(writer, value.startPoint)
    writer.name("startTimestamp")
    longAdapter.toJson(writer, value.startTimestamp)
    writer.name("step")
    nullableIntAdapter.toJson(writer, value.step)
    writer.name("watch")
    intAdapter.toJson(writer, value.watch)
    writer.endObject()
  }
}
