/*
 * Converts AutomationStep.EnsureSwitch to and from a JSON object with two required properties,
 * target and targetChecked, and five optional ones that the class can default. Reading fills local
 * variables and clears a mask bit for each optional property it finds. The required pair is
 * checked only after endObject, so a missing one is reported once the whole object has been read.
 * The mask then chooses between the primary constructor and a default-arguments constructor that
 * is resolved once through reflection and kept in constructorRef.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AutomationStep_EnsureSwitchJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutomationStep.EnsureSwitch>() {
  private val options: JsonReader.Options = JsonReader.Options.of("target", "targetChecked",
      "remark", "needTransform", "pathClick", "timeoutMs", "skipEnabled")

  private val targetAdapter: JsonAdapter<Target> = moshi.adapter(Target::class.java, emptySet(),
      "target")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "targetChecked")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "remark")

  private val timeoutAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timeoutMs")

  @Volatile
  private var constructorRef: Constructor<AutomationStep.EnsureSwitch>? = null

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("AutomationStep.EnsureSwitch").append(')') }

  public override fun fromJson(reader: JsonReader): AutomationStep.EnsureSwitch {
    // target and targetChecked start as null to tell "never seen" apart from a real value. Because
    // they are required, they own no mask bit.
    var target: Target? = null
    var targetChecked: Boolean? = null
    var remark: String? = null
    var needTransform: Boolean = false
    var pathClick: Boolean = false
    var timeoutMs: Long = 0L
    var skipEnabled: Boolean = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws an unexpected-null error at once. An absent key instead throws a
        // missing-property error after the loop.
        0 -> target = targetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target", "target",
            reader)
        1 -> targetChecked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetChecked", "targetChecked", reader)
        2 -> {
          remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark",
              "remark", reader)
          // Bits 2 to 6 belong to remark through skipEnabled. Bits 0 and 1 stay set because
          // neither required field ever clears one.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          needTransform = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("needTransform", "needTransform", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          pathClick = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathClick",
              "pathClick", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          timeoutMs = timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeoutMs",
              "timeoutMs", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          skipEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipEnabled", "skipEnabled", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff83 has only bits 0, 1 and 7 set, which means all five optional properties arrived.
    // Example: an object with the required pair plus remark ends at 0xfffffffb, leaving bits 3 to
    // 6 for the constructor to default.
    if (mask0 == 0xffffff83.toInt()) {
      // The cast of remark cannot fail here: a clear bit 2 means remark was assigned a non-null
      // string.
      return AutomationStep.EnsureSwitch(
        target = target ?: throw Util.missingProperty("target", "target", reader),
        targetChecked = targetChecked ?: throw Util.missingProperty("targetChecked", "targetChecked",
            reader),
        remark = remark as String,
        needTransform = needTransform,
        pathClick = pathClick,
        timeoutMs = timeoutMs,
        skipEnabled = skipEnabled
      )
    } else {
      // Absent fields are left to the synthetic constructor, which applies their defaults.
      val localConstructor: Constructor<AutomationStep.EnsureSwitch> = this.constructorRef ?:
          AutomationStep.EnsureSwitch::class.java.getDeclaredConstructor(Target::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // remark may still be null on this path when it was absent. Its set mask bit tells the
      // constructor to replace it with the default.
      return localConstructor.newInstance(
        target ?: throw Util.missingProperty("target", "target", reader),
        targetChecked ?: throw Util.missingProperty("targetChecked", "targetChecked", reader),
        remark,
        needTransform,
        pathClick,
        timeoutMs,
        skipEnabled,
        mask0,
        null
      )
    }
  }

  /**
   * All seven properties are always written, optional ones included, so this output read back
   * always reaches the primary constructor.
   */
  public override fun toJson(writer: JsonWriter, value_: AutomationStep.EnsureSwitch?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("target")
    targetAdapter.toJson(writer, value_.target)
    writer.name("targetChecked")
    booleanAdapter.toJson(writer, value_.targetChecked)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.name("needTransform")
    booleanAdapter.toJson(writer, value_.needTransform)
    writer.name("pathClick")
    booleanAdapter.toJson(writer, value_.pathClick)
    writer.name("timeoutMs")
    timeoutAdapter.toJson(writer, value_.timeoutMs)
    writer.name("skipEnabled")
    booleanAdapter.toJson(writer, value_.skipEnabled)
    writer.endObject()
  }
}
