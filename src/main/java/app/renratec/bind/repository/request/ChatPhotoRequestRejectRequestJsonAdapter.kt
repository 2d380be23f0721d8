package app.renratec.bind.repository.request

import `as`.b_2
import mt.t0_2
import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

class ChatPhotoRequestRejectRequestJsonAdapter(
    moshi: s_2,
) : f_2<ChatPhotoRequestRejectRequest>() {
    private val options: k_2.a_2 = k_2.a_2.a("msgId", "cameraType")

    /**
     * One string adapter serves both fields, since they share the type.
     */
    private val stringAdapter: f_2<String> =
        moshi.f(String::class.java, t0_2.d(), "msgId")

    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("ChatPhotoRequestRejectRequest").append(')')
        }

    override fun b(reader: k_2): ChatPhotoRequestRejectRequest {
        reader.b()

        var msgId: String? = null
        var cameraType: String? = null
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    reader.e0()
                    reader.j0()
                }
                // Index 0 is msgId and 1 is cameraType, in option order.
                0 -> msgId = stringAdapter.b(reader) ?: throw b_2.v("msgId", "msgId", reader)
                1 -> cameraType = stringAdapter.b(reader) ?: throw b_2.v("cameraType", "cameraType", reader)
            }
        }
        reader.d()

        // Missing-key checks run only after the reader leaves the object, so key order in the JSON
        // does not matter.
        return ChatPhotoRequestRejectRequest(
            msgId = msgId ?: throw b_2.n("msgId", "msgId", reader),
            cameraType = cameraType ?: throw b_2.n("cameraType", "cameraType", reader),
        )
    }

    override fun g(writer: p_2, value_: ChatPhotoRequestRejectRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        // Writes in declaration order: msgId, then cameraType.
        writer.k("msgId")
        stringAdapter.g(writer, value_.msgId)
        writer.k("cameraType")
        stringAdapter.g(writer, value_.cameraType)
        writer.f()
    }
}
