/*
 * Converts between JSON objects and CaptchaSendSlidingVerifyBean with Moshi, mapping snake_case
 * keys such as lot_number to the bean's properties. fromJson makes one pass over the object. It
 * stores each known value and skips unknown keys, and a bitmask records whether platform appeared.
 * The other four strings must be present and non-null, while platform may be null or absent.
 * Without platform the bean is built through its defaults constructor, looked up by reflection
 * once and cached in constructorRef.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CaptchaSendSlidingVerifyBeanJsonAdapter : JsonAdapter<CaptchaSendSlidingVerifyBean> {

    /**
     * Built from the names in this order, so selectName returns 0 for platform through 4 for
     * gen_time, matching the when branches below.
     */
    private val options: JsonReader.Options

    private val platformAdapter: JsonAdapter<String>

    /**
     * One adapter serves lot_number, captcha_output, pass_token and gen_time, since all four are
     * plain Strings with no annotations.
     */
    private val stringAdapter: JsonAdapter<String>

    /**
     * Volatile so a constructor stored by one thread is seen by others; two threads may both look
     * it up, and either stored result is used.
     */
    @Volatile
    private var constructorRef: Constructor<CaptchaSendSlidingVerifyBean>? = null

    constructor(moshi: Moshi) {
        val names = arrayOf("platform", "lot_number", "captcha_output", "pass_token", "gen_time")
        options = JsonReader.Options.of(*names)
        platformAdapter = moshi.adapter(String::class.java, emptySet(), "platform")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "lotNumber")
    }

    override fun fromJson(reader: JsonReader): CaptchaSendSlidingVerifyBean {
        var platform: String? = null
        var lotNumber: String? = null
        var captchaOutput: String? = null
        var passToken: String? = null
        var genTime: String? = null
        // Starts with every bit set; bit 0 is cleared once the platform key is read, even when its
        // value is null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    platform = platformAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                // An explicit JSON null for any of these four fails at once with unexpectedNull,
                // while an absent key fails only after the object ends, with missingProperty.
                1 -> lotNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lotNumber", "lot_number", reader)
                2 -> captchaOutput = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captchaOutput", "captcha_output", reader)
                3 -> passToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passToken", "pass_token", reader)
                4 -> genTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("genTime", "gen_time", reader)
            }
        }
        reader.endObject()
        // -2 is -1 with only bit 0 cleared, so platform was read and the ordinary constructor can
        // take every value directly.
        return if (mask == -2) {
            /* platform was present, so no default value is needed */
            CaptchaSendSlidingVerifyBean(
                    platform = platform,
                    lotNumber = lotNumber ?: throw Util.missingProperty("lotNumber", "lot_number", reader),
                    captchaOutput = captchaOutput ?: throw Util.missingProperty("captchaOutput", "captcha_output", reader),
                    passToken = passToken ?: throw Util.missingProperty("passToken", "pass_token", reader),
                    genTime = genTime ?: throw Util.missingProperty("genTime", "gen_time", reader)
            )
        } else {
            // Kotlin's defaults constructor takes the five values, then the mask, whose set bits
            // mark parameters to replace with defaults, then a marker argument passed as null.
            val localConstructor: Constructor<CaptchaSendSlidingVerifyBean> = this.constructorRef ?:
              CaptchaSendSlidingVerifyBean::class.java.getDeclaredConstructor(
                      String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                      Int::class.javaPrimitiveType,
                      Util.DEFAULT_CONSTRUCTOR_MARKER
              ).also { this.constructorRef = it }
            localConstructor.newInstance(
                    platform,
                    lotNumber ?: throw Util.missingProperty("lotNumber", "lot_number", reader),
                    captchaOutput ?: throw Util.missingProperty("captchaOutput", "captcha_output", reader),
                    passToken ?: throw Util.missingProperty("passToken", "pass_token", reader),
                    genTime ?: throw Util.missingProperty("genTime", "gen_time", reader),
                    mask,
                    null
            )
        }
    }

    /**
     * A null platform is handed to the adapter like any value; whether its key then appears
     * depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value_: CaptchaSendSlidingVerifyBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        platformAdapter.toJson(writer, value_.platform)
        writer.name("lot_number")
        stringAdapter.toJson(writer, value_.lotNumber)
        writer.name("captcha_output")
        stringAdapter.toJson(writer, value_.captchaOutput)
        writer.name("pass_token")
        stringAdapter.toJson(writer, value_.passToken)
        writer.name("gen_time")
        stringAdapter.toJson(writer, value_.genTime)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(").append("CaptchaSendSlidingVerifyBean").append(')')
        }
    }
}
