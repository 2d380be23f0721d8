package app.renratec.bind.repository.request

import `as`.b_2
import mt.t0_2
import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

class ChatPageRequestJsonAdapter(
    moshi: s_2,
) : f_2<ChatPageRequest>() {
    /**
     * Index 0 is pageSize and 1 is currentPage, matching the when branches.
     */
    private val options: k_2.a_2 = k_2.a_2.a("pageSize", "currentPage")

    private val intAdapter: f_2<Int> =
        moshi.f(Int::class.javaPrimitiveType, t0_2.d(), "pageSize")

    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("ChatPageRequest").append(')')
        }

    override fun b(reader: k_2): ChatPageRequest {
        reader.b()

        var pageSize: Int? = null
        var currentPage: Int? = null
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    reader.e0()
                    reader.j0()
                }
                // A JSON null is rejected at once, separately from the key being absent.
                0 -> pageSize = intAdapter.b(reader) ?: throw b_2.v("pageSize", "pageSize", reader)
                1 -> currentPage = intAdapter.b(reader) ?: throw b_2.v("currentPage", "currentPage", reader)
            }
        }
        reader.d()

        // Both fields have no default, so a missing key throws here, after the whole object is
        // read.
        return ChatPageRequest(
            pageSize = pageSize ?: throw b_2.n("pageSize", "pageSize", reader),
            currentPage = currentPage ?: throw b_2.n("currentPage", "currentPage", reader),
        )
    }

    override fun g(writer: p_2, value_: ChatPageRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are always written, in a fixed order.
        writer.b()
        writer.k("pageSize")
        intAdapter.g(writer, value_.pageSize)
        writer.k("currentPage")
        intAdapter.g(writer, value_.currentPage)
        writer.f()
    }
}
