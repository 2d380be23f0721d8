/*
 * Converts SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData to and from JSON objects with
 * Moshi for its four properties: three Ints and the String text. fromJson reads known keys,
 * rejects JSON nulls and clears one mask0 bit for each property it finds. With all four present it
 * calls the constructor directly; otherwise it invokes the cached Kotlin defaults constructor, so
 * missing properties take their declared defaults. toJson always writes all four properties in the
 * order fromJson expects.
 */
package app.renratec.bind.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SafetyCheckFloatRepository_SafetyCheckFloatSubTitleDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData>() {
  /**
   * Key order sets the selectName index, and with it the when branch and mask bit: colorResId 0x1,
   * text 0x2, drawableId 0x4, notificationsDrawableId 0x8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("colorResId", "text",
      "drawableId", "notificationsDrawableId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "colorResId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  @Volatile
  private var constructorRef: Constructor<SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData>?
      = null

  public override fun fromJson(reader: JsonReader):
      SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData {
    var colorResId: Int? = 0
    var drawableId: Int? = 0
    var notificationsDrawableId: Int? = 0
    // All bits start set and each property read clears its own bit; the placeholders 0 and null
    // for missing keys are replaced by defaults in the defaults constructor.
    var mask0 = -1
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            colorResId = intAdapter.fromJson(reader)
            // A JSON null is rejected with Util.unexpectedNull rather than falling back to a
            // default; only a missing key gets its default.
            if (colorResId == null) {
                throw Util.unexpectedNull("colorResId", "colorResId", reader)
            }
            mask0 = mask0 and 0x1.inv()
        }
        1 -> {
            text = stringAdapter.fromJson(reader)
            if (text == null) {
                throw Util.unexpectedNull("text", "text", reader)
            }
            mask0 = mask0 and 0x2.inv()
        }
        2 -> {
            drawableId = intAdapter.fromJson(reader)
            if (drawableId == null) {
                throw Util.unexpectedNull("drawableId", "drawableId", reader)
            }
            mask0 = mask0 and 0x4.inv()
        }
        3 -> {
            notificationsDrawableId = intAdapter.fromJson(reader)
            if (notificationsDrawableId == null) {
                throw Util.unexpectedNull("notificationsDrawableId", "notificationsDrawableId",
                    reader)
            }
            mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped along with their values and leave mask0 unchanged.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Four cleared bits give 0xfffffff0. Example: JSON with only text clears 0x2, which leaves
    // 0xfffffffd, so the defaults constructor supplies colorResId, drawableId and
    // notificationsDrawableId.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with reflection-default values are present.
      return SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData(
          colorResId = colorResId!!,
          text = text!!,
          drawableId = drawableId!!,
          notificationsDrawableId = notificationsDrawableId!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData> =
          this.constructorRef ?:
          SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, 
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)!!.also {
        this.constructorRef = it
      }
      // The lookup expects the four property types, then an Int mask and the marker type;
      // newInstance fills those last two slots with mask0 and null.
      return localConstructor.newInstance(
          colorResId,
          text,
          drawableId,
          notificationsDrawableId,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter,
      value_: SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData?): Unit {
    if (value_ == null) {
      // Null values throw here; wrapping the adapter with nullSafe() is how a null is written as
      // JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("colorResId")
    intAdapter.toJson(writer, value_.colorResId)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("drawableId")
    intAdapter.toJson(writer, value_.drawableId)
    writer.name("notificationsDrawableId")
    intAdapter.toJson(writer, value_.notificationsDrawableId)
    writer.endObject()
  }

  /**
   * The capacity of 77 only presizes the builder.
   */
  public override fun toString(): String = buildString(77) {
      append("GeneratedJsonAdapter(").append("SafetyCheckFloatRepository.SafetyCheckFloatSubTitleData")
      append(')') }
}
