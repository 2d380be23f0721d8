/*
 * Converts CaptchaSendRequest to and from JSON with Moshi. fromJson reads keys in any order and
 * skips unknown ones. It records in a bit mask which defaulted parameters appeared, then builds
 * the object through the plain constructor or through a cached default-arguments constructor.
 * toJson always writes all four keys in declaration order.
 */
package app.renratec.bind.repository.request

import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaResultIBO
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CaptchaSendRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CaptchaSendRequest>() {
    /**
     * The order here sets what selectName returns below: usage is 0, zone 1, phone 2,
     * slidingVerify 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("usage", "zone", "phone", "slidingVerify")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "usage")

    private val nullableAliyunAuthStartCaptchaResultIBOAdapter: JsonAdapter<AliyunAuthStartCaptchaResultIBO?> =
        moshi.adapter(AliyunAuthStartCaptchaResultIBO::class.java, emptySet(), "slidingVerify")

    @Volatile
    private var constructorRef: Constructor<CaptchaSendRequest>? = null

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("CaptchaSendRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): CaptchaSendRequest {
        reader.beginObject()

        var usage: String? = null
        var zone: String? = null
        var phone: String? = null
        var slidingVerify: AliyunAuthStartCaptchaResultIBO? = null
        // Every bit starts set, which means "use the default". Reading zone clears bit 1 and
        // reading slidingVerify clears bit 3, matching their parameter positions.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 without consuming the unknown name, so both the name
                    // and its value are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> usage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usage", "usage", reader)
                1 -> {
                    zone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zone", "zone", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                3 -> {
                    // An explicit JSON null is accepted and still clears the bit, so null is
                    // passed rather than the default.
                    slidingVerify = nullableAliyunAuthStartCaptchaResultIBOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()

        // 0xfffffff5 means bits 1 and 3 were both cleared, so every argument is known and the
        // plain constructor is enough. zone is non-null here because its branch throws on null.
        return if (mask0 == 0xfffffff5.toInt()) {
            CaptchaSendRequest(
                usage = usage ?: throw Util.missingProperty("usage", "usage", reader),
                zone = zone as String,
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                slidingVerify = slidingVerify,
            )
        } else {
            // Otherwise the synthetic constructor takes the mask and a marker. For example, JSON
            // with slidingVerify but no zone leaves mask0 at 0xfffffff7, so bit 1 stays set and
            // zone becomes "86".
            val localConstructor: Constructor<CaptchaSendRequest> =
                constructorRef ?: CaptchaSendRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    AliyunAuthStartCaptchaResultIBO::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            localConstructor.newInstance(
                usage ?: throw Util.missingProperty("usage", "usage", reader),
                zone,
                phone ?: throw Util.missingProperty("phone", "phone", reader),
                slidingVerify,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CaptchaSendRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("usage")
        stringAdapter.toJson(writer, value_.usage)
        writer.name("zone")
        stringAdapter.toJson(writer, value_.zone)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("slidingVerify")
        nullableAliyunAuthStartCaptchaResultIBOAdapter.toJson(writer, value_.slidingVerify)
        writer.endObject()
    }
}
