/*
 * Converts HistoricalProcessExitReason objects to and from JSON objects with thirteen named
 * fields, using Moshi. fromJson matches each key against the options table and reads it with the
 * adapter for its type. It then builds the object directly when "desc" was present. Otherwise it
 * uses Kotlin's synthetic default-arguments constructor, found by reflection and cached, so desc
 * takes its declared default. Every other field is required, and a missing key or an explicit JSON
 * null for it throws. toJson writes all thirteen fields in a fixed order.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HistoricalProcessExitReasonJsonAdapter(moshi: Moshi) :
  JsonAdapter<HistoricalProcessExitReason>() {
  /**
   * selectName returns the position of a matched name in this list, so the order here fixes the
   * case numbers in fromJson's when: code is 0 and totalMem is 12.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "reason", "desc",
      "timestamp", "pid", "status", "realUid", "packageUid", "processName", "importance", "pss",
      "rss", "totalMem")

  /**
   * Reused for all six Int fields, not only code.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "reason")

  /**
   * Kept apart from stringAdapter because desc is read without a null check, while reason and
   * processName reject null.
   */
  private val descAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "desc")

  /**
   * Serves timestamp, pss, rss and totalMem.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  @Volatile
  private var cachedConstructor: Constructor<HistoricalProcessExitReason>? = null

  override fun fromJson(reader: JsonReader): HistoricalProcessExitReason {
    // Nullable locals let the end of the method tell a key that never appeared, still null, from
    // one that was read.
    var code: Int? = null
    var reason: String? = null
    var desc: String? = null
    var timestamp: Long? = null
    var pid: Int? = null
    var status: Int? = null
    var realUid: Int? = null
    var packageUid: Int? = null
    var processName: String? = null
    var importance: Int? = null
    var pss: Long? = null
    var rss: Long? = null
    var totalMem: Long? = null
    // Bit mask for the default-arguments constructor, where a set bit means "use the default" for
    // the parameter at that position; starting at -1 sets every bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice is read twice and the later value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread; skipping both keeps the reader positioned
          // on the next key.
          reader.skipValue()
        }
        // An explicit JSON null throws here, which is a different error from the missingProperty
        // raised later when the key is absent.
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason",
                reader)
        2 -> {
          // No null check: whatever descAdapter returns, null included, is kept.
          desc = descAdapter.fromJson(reader)
          // Clears bit 2, the third parameter desc, so the constructor takes the read value.
          // Example: -1 (0xFFFFFFFF) and 0xFFFFFFFB gives 0xFFFFFFFB, which is -5.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        4 -> pid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pid", "pid", reader)
        5 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                reader)
        6 -> realUid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realUid", "realUid",
                reader)
        7 -> packageUid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageUid",
            "packageUid", reader)
        8 -> processName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("processName", "processName", reader)
        9 -> importance = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("importance", "importance", reader)
        10 -> pss = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pss", "pss", reader)
        11 -> rss = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rss", "rss", reader)
        12 -> totalMem = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalMem",
            "totalMem", reader)
      }
    }
    reader.endObject()
    // The mask equals 0xFFFFFFFB only after desc was read, so every argument is known and the
    // ordinary constructor is enough.
    if (mask0 == 0xfffffffb.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return HistoricalProcessExitReason(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
        desc = desc,
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        pid = pid ?: throw Util.missingProperty("pid", "pid", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        realUid = realUid ?: throw Util.missingProperty("realUid", "realUid", reader),
        packageUid = packageUid ?: throw Util.missingProperty("packageUid", "packageUid", reader),
        processName = processName ?: throw Util.missingProperty("processName", "processName",
            reader),
        importance = importance ?: throw Util.missingProperty("importance", "importance", reader),
        pss = pss ?: throw Util.missingProperty("pss", "pss", reader),
        rss = rss ?: throw Util.missingProperty("rss", "rss", reader),
        totalMem = totalMem ?: throw Util.missingProperty("totalMem", "totalMem", reader)
      )
    } else {
      // Reached when "desc" never appeared and bit 2 is still set. The parameter list is the
      // thirteen fields in declaration order, followed by the Int mask and the
      // DefaultConstructorMarker that Kotlin appends to such constructors.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HistoricalProcessExitReason> =
        this.cachedConstructor ?: HistoricalProcessExitReason::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it
        }
      // Required fields still throw when absent. desc is passed as null, and the mask makes the
      // constructor substitute its default; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          code ?: throw Util.missingProperty("code", "code", reader),
          reason ?: throw Util.missingProperty("reason", "reason", reader),
          desc,
          timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
          pid ?: throw Util.missingProperty("pid", "pid", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          realUid ?: throw Util.missingProperty("realUid", "realUid", reader),
          packageUid ?: throw Util.missingProperty("packageUid", "packageUid", reader),
          processName ?: throw Util.missingProperty("processName", "processName", reader),
          importance ?: throw Util.missingProperty("importance", "importance", reader),
          pss ?: throw Util.missingProperty("pss", "pss", reader),
          rss ?: throw Util.missingProperty("rss", "rss", reader),
          totalMem ?: throw Util.missingProperty("totalMem", "totalMem", reader),
          mask0,
          null
      )
    }
  }

  /**
   * value_ must not be null; wrapping this adapter with nullSafe() writes JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: HistoricalProcessExitReason?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("reason")
    stringAdapter.toJson(writer, value_.reason)
    writer.name("desc")
    // desc goes through descAdapter like the other fields, with no null check here.
    descAdapter.toJson(writer, value_.desc)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("pid")
    intAdapter.toJson(writer, value_.pid)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("realUid")
    intAdapter.toJson(writer, value_.realUid)
    writer.name("packageUid")
    intAdapter.toJson(writer, value_.packageUid)
    writer.name("processName")
    stringAdapter.toJson(writer, value_.processName)
    writer.name("importance")
    intAdapter.toJson(writer, value_.importance)
    writer.name("pss")
    longAdapter.toJson(writer, value_.pss)
    writer.name("rss")
    longAdapter.toJson(writer, value_.rss)
    writer.name("totalMem")
    longAdapter.toJson(writer, value_.totalMem)
    writer.endObject()
  }

  override fun toString(): String {
    // 49 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 27 for the
    // class name and 1 for ')'.
    return buildString(49) {
        append("GeneratedJsonAdapter(").append("HistoricalProcessExitReason").append(')')
    }
  }
}
