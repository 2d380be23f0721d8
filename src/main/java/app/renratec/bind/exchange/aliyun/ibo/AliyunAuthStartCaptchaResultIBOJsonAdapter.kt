/*
 * Decodes and encodes the four-token result object, requiring that every property is present and
 * non-null. Reading collects values into nullable locals while scanning keys and fails at once on
 * an explicit JSON null. After the object closes, it checks that each key was seen and otherwise
 * fails with a missing-property error. Unknown keys are skipped. Writing always emits all four
 * keys in a fixed order through one shared string adapter.
 */
package app.renratec.bind.exchange.aliyun.ibo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AliyunAuthStartCaptchaResultIBOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AliyunAuthStartCaptchaResultIBO>() {

    /**
     * selectName returns 0 for lot_number through 3 for gen_time, matching the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "lot_number", "captcha_output",
            "pass_token", "gen_time"
        )
    /**
     * This adapter is shared by all four fields, even though it is labeled with lotNumber.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "lotNumber"
        )

    override fun fromJson(reader: JsonReader): AliyunAuthStartCaptchaResultIBO {
        // Locals start null so that the checks after the loop can tell an absent key from a
        // present one.
        var lotNumber: String? = null
        var captchaOutput: String? = null
        var passToken: String? = null
        var genTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    lotNumber = stringAdapter.fromJson(reader)
                    // For example, {"lot_number": null} stops here with an unexpected-null error
                    // naming both lotNumber and lot_number, before later keys are read.
                    if (lotNumber == null) {
                        throw Util.unexpectedNull("lotNumber", "lot_number", reader)
                    }
                }
                1 -> {
                    captchaOutput = stringAdapter.fromJson(reader)
                    if (captchaOutput == null) {
                        throw Util.unexpectedNull("captchaOutput", "captcha_output", reader)
                    }
                }
                2 -> {
                    passToken = stringAdapter.fromJson(reader)
                    if (passToken == null) {
                        throw Util.unexpectedNull("passToken", "pass_token", reader)
                    }
                }
                3 -> {
                    genTime = stringAdapter.fromJson(reader)
                    if (genTime == null) {
                        throw Util.unexpectedNull("genTime", "gen_time", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when both captcha_output and gen_time are absent
        // the error names captchaOutput.
        return AliyunAuthStartCaptchaResultIBO(
            lotNumber = lotNumber
                ?: throw Util.missingProperty("lotNumber", "lot_number", reader),
            captchaOutput = captchaOutput
                ?: throw Util.missingProperty("captchaOutput", "captcha_output", reader),
            passToken = passToken
                ?: throw Util.missingProperty("passToken", "pass_token", reader),
            genTime = genTime
                ?: throw Util.missingProperty("genTime", "gen_time", reader)
        )
    }

    /**
     * Because the properties are non-null, no field is ever written as null here.
     */
    override fun toJson(writer: JsonWriter, value: AliyunAuthStartCaptchaResultIBO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lot_number")
        stringAdapter.toJson(writer, value.lotNumber)
        writer.name("captcha_output")
        stringAdapter.toJson(writer, value.captchaOutput)
        writer.name("pass_token")
        stringAdapter.toJson(writer, value.passToken)
        writer.name("gen_time")
        stringAdapter.toJson(writer, value.genTime)
        writer.endObject()
    }

    /**
     * 53 is 21 prefix characters, plus 31 for the class name, plus 1 closing parenthesis.
     */
    override fun toString(): String =
        buildString(53) { append("GeneratedJsonAdapter(").append("AliyunAuthStartCaptchaResultIBO").append(')') }
}
