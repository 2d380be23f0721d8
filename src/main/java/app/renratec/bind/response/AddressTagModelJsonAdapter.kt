/*
 * Maps AddressTagModel to and from a JSON object with keys id, icon, name and selfAdd. fromJson
 * records each key it reads in a four-bit mask; id, icon and name accept JSON null, while selfAdd
 * must be a real boolean. When all four keys arrive it calls the primary constructor, and
 * otherwise a cached reflected constructor that applies the declared defaults for the missing
 * keys. toJson writes the keys in a fixed order and passes nulls to the nullable adapters.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AddressTagModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressTagModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "icon", "name", "selfAdd")

  /**
   * javaObjectType gives the boxed Integer, so this adapter can return null for a JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "selfAdd")

  @Volatile
  private var constructorRef: Constructor<AddressTagModel>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AddressTagModel").append(')') }

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): AddressTagModel {
    // The false start value reaches the defaults constructor only while bit 3 is still set, and
    // there it is ignored.
    var selfAdd: Boolean? = false
    var id: Int? = null
    var icon: String? = null
    var name: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is stored and still clears the bit; since the default is also null, an
          // absent id and a null id give the same result.
          id = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          // The boolean adapter is non-null, so a JSON null for selfAdd throws instead of
          // defaulting to false.
          selfAdd = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("selfAdd", "selfAdd", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only selfAdd needs !! here, because the other three are nullable parameters.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters were read, so the primary constructor can be called directly.
      AddressTagModel(
        id = id,
        icon = icon,
        name = name,
        selfAdd = selfAdd!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: AddressTagModel::class.java.getDeclaredConstructor(
          /* id = */ Int::class.javaObjectType,
          /* icon = */ String::class.java,
          /* name = */ String::class.java,
          /* selfAdd = */ Boolean::class.javaPrimitiveType,
          /* mask = */ Int::class.javaPrimitiveType,
          /* DefaultConstructorMarker = */ Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Example: a body holding only selfAdd true gives mask 0xfffffff7, so id, icon and name take
      // their null defaults while selfAdd stays true.
      localConstructor.newInstance(
          id,
          icon,
          name,
          selfAdd,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AddressTagModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("selfAdd")
    booleanAdapter.toJson(writer, value.selfAdd)
    writer.endObject()
  }
}
