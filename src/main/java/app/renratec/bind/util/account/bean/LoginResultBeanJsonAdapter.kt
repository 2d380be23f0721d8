/*
 * Converts LoginResultBean to and from a six-key JSON object through Moshi. fromJson accepts the
 * keys in any order and tracks which ones appeared in a bit mask. If every key appeared, it builds
 * the bean with its plain constructor. Otherwise it uses a defaults constructor, which it finds by
 * reflection once and caches in constructorRef. toJson writes all six keys in a fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResultBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResultBean>() {
  /**
   * The position of each name is the index that selectName returns below, so reordering this list
   * would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "uid",
      "newUser",
      "phone",
      "skipBindPhone",
      "needUpdateInfo",
      "failMsg")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "newUser")

  @Volatile
  private var constructorRef: Constructor<LoginResultBean>? = null

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("LoginResultBean").append(')')
  }

  override fun fromJson(reader: JsonReader): LoginResultBean {
    var localConstructor: Constructor<LoginResultBean>? = constructorRef
    // Mask of missing fields: it starts with all bits set, and reading key n clears bit n. With
    // all six keys it ends as 0xffffffc0. With only uid and phone it ends as 0xfffffffa, which
    // leaves bits 1, 3, 4 and 5 set for defaults.
    var i = -1
    reader.beginObject()
    var uid: String? = null
    var newUser: Boolean? = null
    var phone: String? = null
    var skipBindPhone: Boolean? = null
    var needUpdateInfo: Boolean? = null
    var failMsg: String? = null
    // A repeated key overwrites the earlier value, and because its bit is already clear the mask
    // does not change.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uid = stringAdapter.fromJson(reader)
          i = i and 0xfffffffe.toInt() }
        1 -> {
          newUser = booleanAdapter.fromJson(reader)
          i = i and 0xfffffffd.toInt()
        }
        2 -> {
          phone = stringAdapter.fromJson(reader)
          i = i and 0xfffffffb.toInt()
        }
        3 -> {
          skipBindPhone = booleanAdapter.fromJson(reader)
          i = i and 0xfffffff7.toInt()
        }
        4 -> {
          needUpdateInfo = booleanAdapter.fromJson(reader)
          i = i and 0xffffffef.toInt()
        }
        5 -> {
          failMsg = stringAdapter.fromJson(reader)
          i = i and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every key was read, so all six values, nulls included, go straight to the constructor and no
    // default applies.
    if (i == 0xffffffc0.toInt()) {
      return LoginResultBean(
          uid = uid,
          newUser = newUser,
          phone = phone,
          skipBindPhone = skipBindPhone,
          needUpdateInfo = needUpdateInfo,
          failMsg = failMsg
      )
    } else {
      // The mask tells the Kotlin defaults constructor which parameters to replace with their
      // declared defaults, and the trailing null fills its marker parameter. The constructor found
      // on the first lookup is stored in constructorRef for later calls.
      @Suppress("UNCHECKED_CAST")
      return (localConstructor ?: LoginResultBean::class.java.getDeclaredConstructor(
          String::class.java, Boolean::class.javaObjectType, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }).newInstance(
          uid,
          newUser,
          phone,
          skipBindPhone,
          needUpdateInfo,
          failMsg,
          i,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoginResultBean?) {
    // Null beans are refused here, so callers that must write null wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)

    writer.name("newUser")
    booleanAdapter.toJson(writer, value_.newUser)

    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)

    writer.name("skipBindPhone")
    booleanAdapter.toJson(writer, value_.skipBindPhone)

    writer.name("needUpdateInfo")
    booleanAdapter.toJson(writer, value_.needUpdateInfo)

    writer.name("failMsg")
    stringAdapter.toJson(writer, value_.failMsg)

    writer.endObject()
  }
}
