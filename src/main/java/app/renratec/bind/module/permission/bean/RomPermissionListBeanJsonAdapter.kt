/*
 * Reads and writes RomPermissionListBean as a JSON object with the keys romList and version.
 * romList is decoded by a List<RomPermissionBean> adapter, so parsing descends through the
 * RomPermissionBean and PermissionInfoBean adapters. version has no default: it must appear and be
 * non-null, or fromJson throws. Only romList takes a bit in the mask, because it is the only
 * property with a default.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RomPermissionListBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RomPermissionListBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("romList", "version")

  private val romListAdapter: JsonAdapter<List<RomPermissionBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RomPermissionBean::class.java),
      emptySet(), "romList")

  /**
   * This adapter is for the primitive int type. A null result is still checked in fromJson and
   * raised as an unexpected null.
   */
  private val versionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "version")

  @Volatile
  private var constructorRef: Constructor<RomPermissionListBean>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RomPermissionListBean").append(')') }

  override fun fromJson(reader: JsonReader): RomPermissionListBean {
    var romList: List<RomPermissionBean>? = null
    var version: Int? = null
    // Only bit 0 is used, for romList. Reading it turns -1 into 0xfffffffe, which is the value the
    // check after the loop compares against.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          romList = romListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("romList",
              "romList", reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          // version clears no bit because it has no default; its presence is checked after the
          // loop instead.
          version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each defaulted property that was read clears its bit; all present means no defaults needed.
    return if (mask0 == 0xfffffffe.toInt()) {
      @Suppress("UNCHECKED_CAST")
      RomPermissionListBean(
        romList = romList as List<RomPermissionBean>,
        version = version ?: throw Util.missingProperty("version", "version", reader)
      )
    } else {
      // The parameters are romList, version, the mask and the marker. The second Int in the
      // signature is the mask, not a property.
      val localConstructor: Constructor<RomPermissionListBean> = this.constructorRef ?:
          RomPermissionListBean::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          romList,
          version ?: throw Util.missingProperty("version", "version", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RomPermissionListBean?) {
    // Only non-null values are accepted here; a nullable value must go through nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("romList")
    romListAdapter.toJson(writer, value_.romList)
    writer.name("version")
    versionAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
