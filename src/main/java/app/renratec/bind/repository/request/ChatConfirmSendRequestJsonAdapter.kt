package app.renratec.bind.repository.request

import mt.t0_2
import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

class ChatConfirmSendRequestJsonAdapter(
    moshi: s_2,
) : f_2<ChatConfirmSendRequest>() {
    private val options: k_2.a_2 = k_2.a_2.a("msgId")

    private val stringAdapter: f_2<String> =
        moshi.f(String::class.java, t0_2.d(), "msgId")

    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("ChatConfirmSendRequest").append(')')
        }

    override fun b(reader: k_2): ChatConfirmSendRequest {
        reader.b()

        var msgId: String? = null
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    reader.e0()
                    reader.j0()
                }
                // No null check: a JSON null or an absent key leaves msgId null.
                0 -> msgId = stringAdapter.b(reader)
            }
        }
        reader.d()

        // No required fields, so this never throws for missing keys.
        return ChatConfirmSendRequest(
            msgId = msgId,
        )
    }

    override fun g(writer: p_2, value_: ChatConfirmSendRequest?) {
        // Only the request itself must be non-null; a null msgId is written through the string
        // adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        writer.k("msgId")
        stringAdapter.g(writer, value_.msgId)
        writer.f()
    }
}
