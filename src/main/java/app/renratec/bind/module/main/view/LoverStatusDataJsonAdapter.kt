/*
 * Converts LoverStatusData to and from JSON by hand, using Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and reads the value with one of the
 * per-type delegate adapters built in the constructor. It records in a bitmask which of the 18
 * fields were present. When every field was present it calls the normal constructor; otherwise it
 * calls the class's defaults-aware synthetic constructor, found by reflection once and cached, so
 * that missing fields take their declared defaults. toJson writes all 18 stored fields in the same
 * fixed order.
 */
package app.renratec.bind.module.main.view

import app.renratec.bind.framework.account.bean.StatusInfoConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoverStatusDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoverStatusData>() {
    /**
     * Index order here is the contract with fromJson: selectName returns the position of a matched
     * key, so entry 0 is showType and entry 17 is miniBubbleType, and each index maps to bit (1
     * shl index) in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("showType",
            "desc", "num", "unit", "moveTool", "periodStatus", "backStatus",
            "accurateStatus", "systemStatus", "platform", "displayButton", "phoneType",
            "phoneDesc", "config", "locateTimeShow", "isCharging", "isSleeping",
            "miniBubbleType")

    /**
     * One delegate per distinct type is reused for every field of that type; the trailing name
     * only labels the lookup for error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "showType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "desc")

    /**
     * Boxed Int type, so a JSON null reaches phoneType as null instead of being rejected like the
     * other Int fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "phoneType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "phoneDesc")

    /**
     * config values are read and written entirely by whatever adapter Moshi resolves for
     * StatusInfoConfig.
     */
    private val statusInfoConfigAdapter: JsonAdapter<StatusInfoConfig> =
            moshi.adapter(StatusInfoConfig::class.java, emptySet(), "config")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "locateTimeShow")

    @Volatile
    private var constructorRef: Constructor<LoverStatusData>? = null

    /**
     * Fixed label for debugging; the 37 passed to buildString is only the initial capacity.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LoverStatusData").append(')')
    }

    override fun fromJson(reader: JsonReader): LoverStatusData {
        // These starting values are placeholders. A field's value is used only if its key was
        // read, because otherwise its mask bit stays set and the synthetic constructor substitutes
        // the declared default.
        var showType: Int? = 0
        var desc: String? = null
        var num: String? = null
        var unit: String? = null
        var moveTool: String? = null
        var periodStatus: Int? = 0
        var backStatus: Int? = 0
        var accurateStatus: Int? = 0
        var systemStatus: Int? = 0
        var platform: String? = null
        var displayButton: Int? = 0
        var phoneType: Int? = null
        var phoneDesc: String? = null
        var config: StatusInfoConfig? = null
        var locateTimeShow: Boolean? = false
        var isCharging: Int? = 0
        var isSleeping: Boolean? = false
        var miniBubbleType: String? = null
        // -1 has every bit set, and reading field i clears bit i, so after the loop any set bits
        // among the low 18 mark fields absent from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra keys in the
                    // input are ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-nullable field throws through Util.unexpectedNull
                    // instead of falling back to the default; a repeated key simply overwrites the
                    // earlier value.
                    showType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showType",
                            "showType", reader)
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc",
                            "desc", reader)
                    mask = mask and 0x0000002.inv()
                }
                2 -> {
                    num = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("num", "num",
                            reader)
                    mask = mask and 0x0000004.inv()
                }
                3 -> {
                    unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit",
                            "unit", reader)
                    mask = mask and 0x0000008.inv()
                }
                4 -> {
                    moveTool = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "moveTool", "moveTool", reader)
                    mask = mask and 0x0000010.inv()
                }
                5 -> {
                    periodStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "periodStatus", "periodStatus", reader)
                    mask = mask and 0x0000020.inv()
                }
                6 -> {
                    backStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "backStatus", "backStatus", reader)
                    mask = mask and 0x0000040.inv()
                }
                7 -> {
                    accurateStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "accurateStatus", "accurateStatus", reader)
                    mask = mask and 0x0000080.inv()
                }
                8 -> {
                    systemStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "systemStatus", "systemStatus", reader)
                    mask = mask and 0x0000100.inv()
                }
                9 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "platform", "platform", reader)
                    mask = mask and 0x0000200.inv()
                }
                10 -> {
                    displayButton = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "displayButton", "displayButton", reader)
                    mask = mask and 0x0000400.inv()
                }
                11 -> {
                    // Null is accepted here, and since the bit is still cleared, an explicit null
                    // stays null instead of becoming the declared default.
                    phoneType = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x0000800.inv()
                }
                12 -> {
                    phoneDesc = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0001000.inv()
                }
                13 -> {
                    config = statusInfoConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "config", "config", reader)
                    mask = mask and 0x0002000.inv()
                }
                14 -> {
                    locateTimeShow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "locateTimeShow", "locateTimeShow", reader)
                    mask = mask and 0x0004000.inv()
                }
                15 -> {
                    isCharging = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isCharging", "isCharging", reader)
                    mask = mask and 0x0008000.inv()
                }
                16 -> {
                    isSleeping = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isSleeping", "isSleeping", reader)
                    mask = mask and 0x0010000.inv()
                }
                17 -> {
                    miniBubbleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "miniBubbleType", "miniBubbleType", reader)
                    mask = mask and 0x0020000.inv()
                }
            }
        }
        reader.endObject()
        // All 18 low bits cleared means every key was present: -1 with bits 0 to 17 cleared equals
        // the inverse of 0x3FFFF. The plain constructor is then called, and the casts cannot fail
        // because each present non-nullable field was checked for null.
        if (mask == 0x0003FFFF.inv()) {
            return LoverStatusData(
                    showType = showType as Int,
                    desc = desc as String,
                    num = num as String,
                    unit = unit as String,
                    moveTool = moveTool as String,
                    periodStatus = periodStatus as Int,
                    backStatus = backStatus as Int,
                    accurateStatus = accurateStatus as Int,
                    systemStatus = systemStatus as Int,
                    platform = platform as String,
                    displayButton = displayButton as Int,
                    phoneType = phoneType,
                    phoneDesc = phoneDesc,
                    config = config as StatusInfoConfig,
                    locateTimeShow = locateTimeShow as Boolean,
                    isCharging = isCharging as Int,
                    isSleeping = isSleeping as Boolean,
                    miniBubbleType = miniBubbleType as String
            )
        } else {
            // Fallback for partial input. For example, JSON {"num":"5"} leaves mask as -1 and
            // 0x4.inv(), so bit 2 is clear and bits 0, 1 and 3 to 17 are set; the synthetic
            // constructor keeps num as "5" and uses the declared defaults for the other 17 fields.
            // The parameter list mirrors the primary constructor in order, with a boxed Int for
            // phoneType, followed by the Int mask and the marker. It must change together with the
            // name table, the when branches and the bit values.
            val localConstructor: Constructor<LoverStatusData> = this.constructorRef ?:
            LoverStatusData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java,
                    StatusInfoConfig::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask is passed as the bitmask argument and null fills the marker slot;
            // reflection boxes and unboxes the primitive values.
            return localConstructor.newInstance(
                    showType,
                    desc,
                    num,
                    unit,
                    moveTool,
                    periodStatus,
                    backStatus,
                    accurateStatus,
                    systemStatus,
                    platform,
                    displayButton,
                    phoneType,
                    phoneDesc,
                    config,
                    locateTimeShow,
                    isCharging,
                    isSleeping,
                    miniBubbleType,
                    mask,
                    null
            )
        }
    }

    /**
     * Refuses null, so callers must wrap this adapter with nullSafe(). Otherwise it writes the 18
     * stored fields under the same key names fromJson reads, while computed properties such as
     * charging are not written.
     */
    override fun toJson(writer: JsonWriter, value_: LoverStatusData?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showType")
        intAdapter.toJson(writer, value_.showType)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("num")
        stringAdapter.toJson(writer, value_.num)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.name("moveTool")
        stringAdapter.toJson(writer, value_.moveTool)
        writer.name("periodStatus")
        intAdapter.toJson(writer, value_.periodStatus)
        writer.name("backStatus")
        intAdapter.toJson(writer, value_.backStatus)
        writer.name("accurateStatus")
        intAdapter.toJson(writer, value_.accurateStatus)
        writer.name("systemStatus")
        intAdapter.toJson(writer, value_.systemStatus)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("displayButton")
        intAdapter.toJson(writer, value_.displayButton)
        writer.name("phoneType")
        // Delegates to the nullable adapters, so a null phoneType or phoneDesc is passed on to the
        // writer rather than rejected.
        nullableIntAdapter.toJson(writer, value_.phoneType)
        writer.name("phoneDesc")
        nullableStringAdapter.toJson(writer, value_.phoneDesc)
        writer.name("config")
        statusInfoConfigAdapter.toJson(writer, value_.config)
        writer.name("locateTimeShow")
        booleanAdapter.toJson(writer, value_.locateTimeShow)
        writer.name("isCharging")
        intAdapter.toJson(writer, value_.isCharging)
        writer.name("isSleeping")
        booleanAdapter.toJson(writer, value_.isSleeping)
        writer.name("miniBubbleType")
        stringAdapter.toJson(writer, value_.miniBubbleType)
        writer.endObject()
    }
}
