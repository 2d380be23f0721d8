package app.renratec.bind.repository.request

import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaResultIBO
import `as`.b_2
import java.lang.reflect.Constructor
import mt.t0_2
import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

class CaptchaSendRequestJsonAdapter(
    moshi: s_2,
) : f_2<CaptchaSendRequest>() {
    /**
     * Option order fixes the index each key maps to below: usage 0, zone 1, phone 2, slidingVerify
     * 3.
     */
    private val options: k_2.a_2 = k_2.a_2.a("usage", "zone", "phone", "slidingVerify")

    private val stringAdapter: f_2<String> =
        moshi.f(String::class.java, t0_2.d(), "usage")

    private val nullableAliyunAuthStartCaptchaResultIBOAdapter: f_2<AliyunAuthStartCaptchaResultIBO?> =
        moshi.f(AliyunAuthStartCaptchaResultIBO::class.java, t0_2.d(), "slidingVerify")

    /**
     * Cached so the reflective constructor lookup runs at most once; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CaptchaSendRequest>? = null

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("CaptchaSendRequest").append(')')
        }

    override fun b(reader: k_2): CaptchaSendRequest {
        reader.b()

        var usage: String? = null
        var zone: String? = null
        var phone: String? = null
        var slidingVerify: AliyunAuthStartCaptchaResultIBO? = null
        // Every bit starts set, meaning "use the default"; clearing a bit records that the field
        // was read.
        var mask0 = -1
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    // Unknown keys are skipped by name and value, so extra server fields are
                    // ignored.
                    reader.e0()
                    reader.j0()
                }
                0 -> usage = stringAdapter.b(reader) ?: throw b_2.v("usage", "usage", reader)
                1 -> {
                    zone = stringAdapter.b(reader) ?: throw b_2.v("zone", "zone", reader)
                    // Clears bit 1 (zone), so the JSON value replaces the "86" default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> phone = stringAdapter.b(reader) ?: throw b_2.v("phone", "phone", reader)
                3 -> {
                    slidingVerify = nullableAliyunAuthStartCaptchaResultIBOAdapter.b(reader)
                    // Clears bit 3 (slidingVerify). An explicit JSON null still counts as present.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.d()

        // 0xfffffff5 means bits 1 and 3 are both cleared, so both defaulted fields were read and
        // the plain constructor can be used.
        return if (mask0 == 0xfffffff5.toInt()) {
            CaptchaSendRequest(
                usage = usage ?: throw b_2.n("usage", "usage", reader),
                zone = zone as String,
                phone = phone ?: throw b_2.n("phone", "phone", reader),
                slidingVerify = slidingVerify,
            )
        } else {
            // The synthetic defaults constructor takes the mask and a marker; set bits make Kotlin
            // fill in those parameters' defaults.
            val localConstructor: Constructor<CaptchaSendRequest> =
                constructorRef ?: CaptchaSendRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    AliyunAuthStartCaptchaResultIBO::class.java,
                    Int::class.javaPrimitiveType,
                    b_2.c,
                ).also { constructorRef = it }
            // A null zone here is allowed; its mask bit is still set, so the default replaces it.
            localConstructor.newInstance(
                usage ?: throw b_2.n("usage", "usage", reader),
                zone,
                phone ?: throw b_2.n("phone", "phone", reader),
                slidingVerify,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun g(writer: p_2, value_: CaptchaSendRequest?) {
        // Only non-null values are written; nullable callers must wrap the adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        writer.k("usage")
        stringAdapter.g(writer, value_.usage)
        writer.k("zone")
        stringAdapter.g(writer, value_.zone)
        writer.k("phone")
        stringAdapter.g(writer, value_.phone)
        writer.k("slidingVerify")
        nullableAliyunAuthStartCaptchaResultIBOAdapter.g(writer, value_.slidingVerify)
        writer.f()
    }
}
