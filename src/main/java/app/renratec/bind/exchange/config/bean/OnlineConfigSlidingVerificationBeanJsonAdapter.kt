/*
 * Reads and writes the sliding-verification flag as a JSON object with the single key enable. A
 * value that is present clears bit 0x1. If the key is absent, the bean is built through the
 * default-argument constructor, so enable takes the class default of true rather than the false
 * placeholder held here. Writing always emits the key.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * The adapter class for type `OnlineConfigSlidingVerificationBean`.
 */
internal class OnlineConfigSlidingVerificationBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<OnlineConfigSlidingVerificationBean>() {
  private val fieldOptions: JsonReader.Options = JsonReader.Options.of("enable")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enable")

  @Volatile
  private var constructorCache: Constructor<OnlineConfigSlidingVerificationBean>? = null

  public override fun fromJson(reader: JsonReader): OnlineConfigSlidingVerificationBean =
      reader.run {
    beginObject()
    // false only gives the primitive parameter a value; it reaches the bean only if the key was
    // actually read.
    var enable: Boolean? = false
    var mask0 = -1
    while (hasNext()) {
      when (selectName(fieldOptions)) {
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
        0 -> {
          // A JSON null for enable throws rather than falling back to true.
          enable = booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull("enable", "enable", this)
          mask0 = mask0 and 0x1.inv()
        }
      }
    }
    endObject()
    // 0xfffffffe is -1 with bit 0 cleared, meaning enable was present.
    if (mask0 == 0xfffffffe.toInt()) {
      OnlineConfigSlidingVerificationBean(
          enable = enable!!
      )
    }
    else {
      val localConstructor = constructorCache ?:
          OnlineConfigSlidingVerificationBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
      // Example: for an empty object, mask0 stays -1, so bit 0 is set and the constructor ignores
      // the passed false and uses true.
      localConstructor.newInstance(
          enable,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: OnlineConfigSlidingVerificationBean?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("enable")
      booleanAdapter.toJson(this, value_.enable)
      endObject()
    }
  }

  public override fun toString(): String {
    // 57 is the exact text length: a 21-character prefix, a 35-character type name and one
    // parenthesis.
    return buildString(57) {
      append("GeneratedJsonAdapter(").append("OnlineConfigSlidingVerificationBean").append(')') }
  }
}
