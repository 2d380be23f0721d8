/*
 * Reads and writes SafetyCheckFloatSizeIntent as a JSON object whose keys match its fifteen Int
 * properties. fromJson walks the object once, storing each known key's value in a local and
 * clearing that key's bit in a mask that starts with every bit set. After the loop, the mask
 * decides between calling the full constructor directly and calling, by reflection, a constructor
 * that also takes the mask, so that missing keys fall back to the class's declared defaults. That
 * reflective constructor is looked up once and cached in constructorRef. toJson writes all fifteen
 * keys in declaration order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SafetyCheckFloatSizeIntentJsonAdapter(moshi: Moshi) :
    JsonAdapter<SafetyCheckFloatSizeIntent>() {

    /**
     * The order here fixes the index returned for each name: index i is handled by branch i below
     * and owns mask bit i. Inserting or reordering a name must therefore move the matching branch
     * and its bit with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "floatViewWidth",
        "floatViewHeightExport",
        "floatViewHeightNarrow",
        "floatBorder",
        "miniFloatViewWidth",
        "miniFloatViewHeight",
        "slidingLimitLength",
        "statusBarHeight",
        "floatViewWidthValue",
        "floatViewHeightExportValue",
        "floatViewHeightNarrowValue",
        "floatBorderValue",
        "miniFloatViewWidthValue",
        "miniFloatViewHeightValue",
        "slidingLimitLengthValue"
    )

    /**
     * One primitive Int adapter serves all fifteen properties, for both reading and writing.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "floatViewWidth")

    @Volatile
    private var constructorRef: Constructor<SafetyCheckFloatSizeIntent>? = null

    override fun fromJson(reader: JsonReader): SafetyCheckFloatSizeIntent {
        reader.b()
        // The locals start at 0 rather than null. For a key that never appears, that 0 is still
        // passed to the reflective constructor, but its set mask bit makes the class use the
        // declared default instead.
        var result0: Int? = 0
        var result1: Int? = 0
        var result2: Int? = 0
        var result3: Int? = 0
        var result4: Int? = 0
        var result5: Int? = 0
        var result6: Int? = 0
        var result7: Int? = 0
        var result8: Int? = 0
        var result9: Int? = 0
        var result10: Int? = 0
        var result11: Int? = 0
        var result12: Int? = 0
        var result13: Int? = 0
        var result14: Int? = 0
        // -1 has all 32 bits set. Bit i stays set while key i is missing, and bits 15 and above
        // are never cleared.
        var mask: Int = -1
        // Key order in the JSON does not matter, because each branch only fills its own local and
        // defaults are resolved after the loop ends.
        while (reader.f()) {
            when (reader.B(options)) {
                -1 -> {
                    // -1 means the name is not in options, so the entry changes no local and no
                    // mask bit, and unknown keys are tolerated.
                    reader.Y()
                    reader.b0()
                }

                0 -> {
                    // A JSON null here throws, naming both the property and the JSON key, which
                    // are the same string. A repeated key overwrites the earlier value and leaves
                    // its bit cleared.
                    result0 = intAdapter.fromJson(reader)
                    if (result0 == null) {
                        throw Util.unexpectedNull("floatViewWidth", "floatViewWidth", reader)
                    }
                    // This clears bit 0, so -1 becomes 0xfffffffe. Each later branch clears only
                    // its own bit i, using the value ~(1 shl i).
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    result1 = intAdapter.fromJson(reader)
                    if (result1 == null) {
                        throw Util.unexpectedNull(
                            "floatViewHeightExport",
                            "floatViewHeightExport",
                            reader
                        )
                    }
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    result2 = intAdapter.fromJson(reader)
                    if (result2 == null) {
                        throw Util.unexpectedNull(
                            "floatViewHeightNarrow",
                            "floatViewHeightNarrow",
                            reader
                        )
                    }
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    result3 = intAdapter.fromJson(reader)
                    if (result3 == null) {
                        throw Util.unexpectedNull("floatBorder", "floatBorder", reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    result4 = intAdapter.fromJson(reader)
                    if (result4 == null) {
                        throw Util.unexpectedNull("miniFloatViewWidth", "miniFloatViewWidth", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    result5 = intAdapter.fromJson(reader)
                    if (result5 == null) {
                        throw Util.unexpectedNull("miniFloatViewHeight", "miniFloatViewHeight", reader)
                    }
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    result6 = intAdapter.fromJson(reader)
                    if (result6 == null) {
                        throw Util.unexpectedNull(
                            "slidingLimitLength",
                            "slidingLimitLength",
                            reader
                        )
                    }
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    result7 = intAdapter.fromJson(reader)
                    if (result7 == null) {
                        throw Util.unexpectedNull("statusBarHeight", "statusBarHeight", reader)
                    }
                    // statusBarHeight uses bit 7. If only floatViewWidth and this key are present,
                    // the mask ends as 0xffffff7e.
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    result8 = intAdapter.fromJson(reader)
                    if (result8 == null) {
                        throw Util.unexpectedNull(
                            "floatViewWidthValue",
                            "floatViewWidthValue",
                            reader
                        )
                    }
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    result9 = intAdapter.fromJson(reader)
                    if (result9 == null) {
                        throw Util.unexpectedNull(
                            "floatViewHeightExportValue",
                            "floatViewHeightExportValue",
                            reader
                        )
                    }
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    result10 = intAdapter.fromJson(reader)
                    if (result10 == null) {
                        throw Util.unexpectedNull(
                            "floatViewHeightNarrowValue",
                            "floatViewHeightNarrowValue",
                            reader
                        )
                    }
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    result11 = intAdapter.fromJson(reader)
                    if (result11 == null) {
                        throw Util.unexpectedNull("floatBorderValue", "floatBorderValue", reader)
                    }
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    result12 = intAdapter.fromJson(reader)
                    if (result12 == null) {
                        throw Util.unexpectedNull(
                            "miniFloatViewWidthValue",
                            "miniFloatViewWidthValue",
                            reader
                        )
                    }
                    mask = mask and 0xffffefff.toInt()
                }

                13 -> {
                    result13 = intAdapter.fromJson(reader)
                    if (result13 == null) {
                        throw Util.unexpectedNull(
                            "miniFloatViewHeightValue",
                            "miniFloatViewHeightValue",
                            reader
                        )
                    }
                    mask = mask and 0xffffdfff.toInt()
                }

                14 -> {
                    result14 = intAdapter.fromJson(reader)
                    if (result14 == null) {
                        throw Util.unexpectedNull(
                            "slidingLimitLengthValue",
                            "slidingLimitLengthValue",
                            reader
                        )
                    }
                    // Bit 14 is the last one, so when every key is present all of the low 15 bits
                    // are clear.
                    mask = mask and 0xffffbfff.toInt()
                }
            }
        }
        reader.d()
        // 0xffff8000 is exactly what remains when bits 0–14 are all cleared, meaning every key was
        // present, so the plain constructor can take every value. The example value 0xffffff7e
        // fails this test and takes the reflective path, where floatViewWidthValue, for one,
        // becomes its default of 152.
        return if (mask == 0xffff8000.toInt()) {
            // None of these !! checks can fail, because each local started at 0 and any null read
            // already threw above.
            SafetyCheckFloatSizeIntent(
                result0!!,
                result1!!,
                result2!!,
                result3!!,
                result4!!,
                result5!!,
                result6!!,
                result7!!,
                result8!!,
                result9!!,
                result10!!,
                result11!!,
                result12!!,
                result13!!,
                result14!!
            )
        } else {
            // The signature is the fifteen Ints, an int carrying the mask, and a final parameter
            // of type Util.c. Reusing constructorRef avoids repeating this lookup on later calls.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SafetyCheckFloatSizeIntent> =
                this.constructorRef
                    ?: SafetyCheckFloatSizeIntent::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Integer.TYPE,
                        Util.c
                    ).also { this.constructorRef = it }
            // The mask is passed so that its set bits select defaults, and null is passed for the
            // final parameter.
            localConstructor.newInstance(
                result0,
                result1,
                result2,
                result3,
                result4,
                result5,
                result6,
                result7,
                result8,
                result9,
                result10,
                result11,
                result12,
                result13,
                result14,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SafetyCheckFloatSizeIntent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including statusBarHeight and the *Value fields. Reading this
        // output back therefore clears all fifteen bits and takes the direct constructor path.
        writer.c()
        writer.k("floatViewWidth")
        intAdapter.toJson(writer, value_.floatViewWidth)
        writer.k("floatViewHeightExport")
        intAdapter.toJson(writer, value_.floatViewHeightExport)
        writer.k("floatViewHeightNarrow")
        intAdapter.toJson(writer, value_.floatViewHeightNarrow)
        writer.k("floatBorder")
        intAdapter.toJson(writer, value_.floatBorder)
        writer.k("miniFloatViewWidth")
        intAdapter.toJson(writer, value_.miniFloatViewWidth)
        writer.k("miniFloatViewHeight")
        intAdapter.toJson(writer, value_.miniFloatViewHeight)
        writer.k("slidingLimitLength")
        intAdapter.toJson(writer, value_.slidingLimitLength)
        writer.k("statusBarHeight")
        intAdapter.toJson(writer, value_.statusBarHeight)
        writer.k("floatViewWidthValue")
        intAdapter.toJson(writer, value_.floatViewWidthValue)
        writer.k("floatViewHeightExportValue")
        intAdapter.toJson(writer, value_.floatViewHeightExportValue)
        writer.k("floatViewHeightNarrowValue")
        intAdapter.toJson(writer, value_.floatViewHeightNarrowValue)
        writer.k("floatBorderValue")
        intAdapter.toJson(writer, value_.floatBorderValue)
        writer.k("miniFloatViewWidthValue")
        intAdapter.toJson(writer, value_.miniFloatViewWidthValue)
        writer.k("miniFloatViewHeightValue")
        intAdapter.toJson(writer, value_.miniFloatViewHeightValue)
        writer.k("slidingLimitLengthValue")
        intAdapter.toJson(writer, value_.slidingLimitLengthValue)
        writer.g()
    }

    /**
     * This returns fixed text naming the handled type, and 48 is only the builder's initial
     * capacity.
     */
    override fun toString(): String {
        val builder = StringBuilder(48)
        builder.append("GeneratedJsonAdapter(").append("SafetyCheckFloatSizeIntent").append(')')
        return builder.toString()
    }
}
