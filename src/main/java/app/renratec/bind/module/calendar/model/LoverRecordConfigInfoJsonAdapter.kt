/*
 * Converts LoverRecordConfigInfo to and from a JSON object holding the two int fields autoMeeting
 * and autoVideo, sharing one Moshi Int adapter for both. Reading tracks in a bitmask which fields
 * were seen. When both are present it calls the data class constructor directly; otherwise a
 * cached reflected defaults constructor fills in the absent ones. Writing always emits both
 * fields.
 */
package app.renratec.bind.module.calendar.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LoverRecordConfigInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoverRecordConfigInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("autoMeeting", "autoVideo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "autoMeeting")

  @Volatile
  private var constructorRef: Constructor<LoverRecordConfigInfo>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LoverRecordConfigInfo").append(')') }

  override fun fromJson(reader: JsonReader): LoverRecordConfigInfo {
    var autoMeeting: Int? = 0
    var autoVideo: Int? = 0
    // A cleared bit 0 means autoMeeting was read, and a cleared bit 1 means autoVideo was read.
    // Example: with only autoVideo present the mask is 0xfffffffd, which fails the check below, so
    // the constructor falls back to autoMeeting's default of 0.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          autoMeeting = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoMeeting",
              "autoMeeting", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null is rejected with an error rather than falling back to the
          // default; only an absent key gets the default.
          autoVideo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoVideo",
              "autoVideo", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters present, we can just assign their value without touching
      // the constructor
      return LoverRecordConfigInfo(
          autoMeeting = autoMeeting!!,
          autoVideo = autoVideo!!
      )
    }
    val localConstructor: Constructor<LoverRecordConfigInfo> = this.constructorRef ?:
    LoverRecordConfigInfo::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the defaults constructor which arguments to replace, and the trailing null
    // fills the marker parameter.
    return localConstructor.newInstance(autoMeeting, autoVideo, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: LoverRecordConfigInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("autoMeeting")
    intAdapter.toJson(writer, value_.autoMeeting)
    writer.name("autoVideo")
    intAdapter.toJson(writer, value_.autoVideo)
    writer.endObject()
  }
}
