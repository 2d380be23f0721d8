package app.renratec.bind.repository.request

import `as`.b_2
import mt.t0_2
import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

class ChatPhotoRequestJsonAdapter(
    moshi: s_2,
) : f_2<ChatPhotoRequest>() {
    private val options: k_2.a_2 = k_2.a_2.a("cameraType")

    private val stringAdapter: f_2<String> =
        moshi.f(String::class.java, t0_2.d(), "cameraType")

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("ChatPhotoRequest").append(')')
        }

    override fun b(reader: k_2): ChatPhotoRequest {
        reader.b()

        var cameraType: String? = null
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    reader.e0()
                    reader.j0()
                }
                // A null value is rejected, since cameraType cannot be null.
                0 -> cameraType = stringAdapter.b(reader) ?: throw b_2.v("cameraType", "cameraType", reader)
            }
        }
        reader.d()

        // If the key never appeared, this throws after the object is closed.
        return ChatPhotoRequest(
            cameraType = cameraType ?: throw b_2.n("cameraType", "cameraType", reader),
        )
    }

    override fun g(writer: p_2, value_: ChatPhotoRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        // Serialization always emits cameraType, even if it is empty.
        writer.k("cameraType")
        stringAdapter.g(writer, value_.cameraType)
        writer.f()
    }
}
