package app.renratec.bind.repository.response

import `as`.b_2

import mt.t0_2

import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

/**
 * Converts GuestPassResponse to and from JSON; both keys must be present and non-null.
 */
class GuestPassResponseJsonAdapter(moshi: s_2) : f_2<GuestPassResponse>() {
    val options: k_2.a_2 = k_2.a_2.a(*arrayOf("promotionId", "url"))

    /**
     * Primitive long adapter, so a JSON null for promotionId is rejected.
     */
    val longAdapter: f_2<Long> = moshi.f(Long::class.javaPrimitiveType!!, t0_2.d(), "promotionId")

    val stringAdapter: f_2<String> = moshi.f(String::class.java, t0_2.d(), "url")

    override fun b(reader: k_2): GuestPassResponse {
        reader.b()
        var promotionId: Long? = null
        var url: String? = null
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    // Keys other than promotionId and url are skipped together with their values.
                    reader.e0()
                    reader.j0()
                }
                0 -> {
                    promotionId = longAdapter.b(reader)
                    if (promotionId == null) {
                        throw b_2.v("promotionId", "promotionId", reader)
                    }
                }
                1 -> {
                    url = stringAdapter.b(reader)
                    if (url == null) {
                        throw b_2.v("url", "url", reader)
                    }
                }
            }
        }
        reader.d()
        // A missing key throws here rather than leaving a field unset.
        return GuestPassResponse(
                promotionId = promotionId ?: throw b_2.n("promotionId", "promotionId", reader),
                url = url ?: throw b_2.n("url", "url", reader)
        )
    }

    /**
     * Null values are refused; callers wanting nulls must use a null-safe wrapper.
     */
    override fun g(writer: p_2,  response: GuestPassResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.k("promotionId")
        longAdapter.g(writer,  response.promotionId)
        writer.k("url")
        stringAdapter.g(writer,  response.url)
        writer.f()
    }

    override fun toString(): String {
        val sb = StringBuilder(39).append("GeneratedJsonAdapter(").append("GuestPassResponse").append(')')
        
        return sb.toString()
    }

}
