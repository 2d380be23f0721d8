/*
 * Moshi JSON adapter for AlertTipsBubbleCBO covering its nine properties. Each property has a
 * nested adapter; one String adapter is shared by targetId, bigWidth, bigHeight and mid, and one
 * Boolean adapter by both flags. fromJson clears one mask bit per key read. With all nine keys
 * present it calls the primary constructor; otherwise it passes the mask to a defaults
 * constructor, found by reflection and cached, so absent fields get their declared defaults.
 * toJson writes every key in declaration order, including nulls.
 */
package app.renratec.bind.business.cbo

import app.renratec.bind.business.obo.AlertTipsBubbleBigOBO
import app.renratec.bind.business.obo.AlertTipsBubbleMiniOBO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AlertTipsBubbleCBOJsonAdapter(moshi: Moshi) : JsonAdapter<AlertTipsBubbleCBO>() {
    /**
     * The position of each name here is the index selectName returns, and it sets which mask bit
     * that key clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("big", "mini", "defaultShowBig",
            "allowSwitch", "targetId", "bigWidth", "bigHeight", "mid", "type")

    private val alertTipsBubbleBigOBOAdapter: JsonAdapter<AlertTipsBubbleBigOBO?> =
            moshi.adapter(AlertTipsBubbleBigOBO::class.java, emptySet(), "big")

    private val alertTipsBubbleMiniOBOAdapter: JsonAdapter<AlertTipsBubbleMiniOBO?> =
            moshi.adapter(AlertTipsBubbleMiniOBO::class.java, emptySet(), "mini")

    /**
     * javaObjectType requests the boxed Boolean, matching the nullable Boolean? properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "defaultShowBig")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "targetId")

    /**
     * The boxed Int type matches the nullable type property.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "type")

    /**
     * Volatile, so a constructor cached on one thread is visible to others; a race only repeats
     * the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AlertTipsBubbleCBO>? = null

    override fun fromJson(reader: JsonReader): AlertTipsBubbleCBO {
        var big: AlertTipsBubbleBigOBO? = null
        var mini: AlertTipsBubbleMiniOBO? = null
        var defaultShowBig: Boolean? = null
        var allowSwitch: Boolean? = null
        var targetId: String? = null
        var bigWidth: String? = null
        var bigHeight: String? = null
        var mid: String? = null
        var type: Int? = null
        // The mask starts with all 32 bits set, and option i clears bit i; after reading big, mini
        // and type, the mask is -1 and ~0x1 and ~0x2 and ~0x100, which equals -260.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    big = alertTipsBubbleBigOBOAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    mini = alertTipsBubbleMiniOBOAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    defaultShowBig = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    allowSwitch = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    targetId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    bigWidth = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    bigHeight = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    mid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    type = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped, so unexpected fields do not make
                    // parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 is -512, with only the low nine bits cleared, so this branch needs every one
        // of the nine keys, even if their values are null.
        if (mask0 == 0xfffffe00.toInt()) {
            return AlertTipsBubbleCBO(
                big = big,
                mini = mini,
                defaultShowBig = defaultShowBig,
                allowSwitch = allowSwitch,
                targetId = targetId,
                bigWidth = bigWidth,
                bigHeight = bigHeight,
                mid = mid,
                type = type
            )
        } else {
            // The parameters are the nine property types, with boxed Boolean and Int because those
            // properties are nullable, then an Int mask and the marker type.
            val localConstructor: Constructor<AlertTipsBubbleCBO> = this.constructorRef ?:
                    AlertTipsBubbleCBO::class.java.getDeclaredConstructor(AlertTipsBubbleBigOBO::class.java,
		            AlertTipsBubbleMiniOBO::class.java, Boolean::class.javaObjectType,
		            Boolean::class.javaObjectType, String::class.java, String::class.java,
		            String::class.java, String::class.java, Int::class.javaObjectType,
		            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with defaults; the trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                big,
                mini,
                defaultShowBig,
                allowSwitch,
                targetId,
                bigWidth,
                bigHeight,
                mid,
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AlertTipsBubbleCBO?) {
        if (value_ == null) {
	        // A null value is refused; nullSafe wraps the adapter so that JSON null is written
	        // instead.
	        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, and null properties are still written through
        // their adapters.
        writer.beginObject()
        writer.name("big")
        alertTipsBubbleBigOBOAdapter.toJson(writer, value_.big)
        writer.name("mini")
        alertTipsBubbleMiniOBOAdapter.toJson(writer, value_.mini)
        writer.name("defaultShowBig")
        booleanAdapter.toJson(writer, value_.defaultShowBig)
        writer.name("allowSwitch")
        booleanAdapter.toJson(writer, value_.allowSwitch)
        writer.name("targetId")
        stringAdapter.toJson(writer, value_.targetId)
        writer.name("bigWidth")
        stringAdapter.toJson(writer, value_.bigWidth)
        writer.name("bigHeight")
        stringAdapter.toJson(writer, value_.bigHeight)
        writer.name("mid")
        stringAdapter.toJson(writer, value_.mid)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * The capacity of 40 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter").append('(').append("AlertTipsBubbleCBO").append(')')
    }
}
