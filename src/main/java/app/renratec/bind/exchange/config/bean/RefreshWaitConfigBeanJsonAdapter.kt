/*
 * Reads and writes the refresh wait config as a JSON object with the keys duration and
 * enableSequence. Each key found clears its own mask bit. If either key is absent, the bean is
 * built through the default-argument constructor, which puts the class defaults of 30 and false in
 * place of the placeholders held here. Explicit nulls throw, and writing always emits both keys.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * The adapter class for type `RefreshWaitConfigBean`.
 */
internal class RefreshWaitConfigBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<RefreshWaitConfigBean>() {
  /**
   * Index 0 is duration and index 1 is enableSequence, tied to the mask bits 0x1 and 0x2.
   */
  private val fieldOptions: JsonReader.Options = JsonReader.Options.of("duration", "enableSequence")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "duration")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enableSequence")

  @Volatile
  private var constructorCache: Constructor<RefreshWaitConfigBean>? = null

  public override fun fromJson(reader: JsonReader): RefreshWaitConfigBean = reader.run {
    beginObject()
    // 0 is only a placeholder for the primitive parameter; a missing duration ends up as 30, not
    // 0.
    var duration: Int? = 0
    var enableSequence: Boolean? = false
    var mask0 = -1
    while (hasNext()) {
      when (selectName(fieldOptions)) {
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
        0 -> {
          duration = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("duration", "duration", this)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          enableSequence = booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull("enableSequence",
              "enableSequence", this)
          mask0 = mask0 and 0x2.inv()
        }
      }
    }
    endObject()
    // Both bits cleared gives 0xfffffffc. Example: {"enableSequence":true} leaves mask0 at
    // 0xfffffffe, so the else branch runs and duration becomes 30.
    if (mask0 == 0xfffffffc.toInt()) {
      RefreshWaitConfigBean(
          duration = duration!!,
          enableSequence = enableSequence!!
      )
    }
    else {
      // The parameter types must match the Kotlin default-argument constructor: int, boolean, the
      // int mask and the marker.
      val localConstructor = constructorCache ?:
          RefreshWaitConfigBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
      localConstructor.newInstance(
          duration,
          enableSequence,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: RefreshWaitConfigBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("duration")
      intAdapter.toJson(this, value_.duration)
      name("enableSequence")
      booleanAdapter.toJson(this, value_.enableSequence)
      endObject()
    }
  }

  public override fun toString(): String {
    // 43 equals the text length: a 21-character prefix, a 21-character type name and one
    // parenthesis.
    return buildString(43) {
      append("GeneratedJsonAdapter(").append("RefreshWaitConfigBean").append(')') }
  }
}
