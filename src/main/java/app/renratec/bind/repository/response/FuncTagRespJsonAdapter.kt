package app.renratec.bind.repository.response

import `as`.b_2

import mt.t0_2

import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

/**
 * Converts FuncTagResp to and from JSON; every field except click must be present and non-null.
 */
class FuncTagRespJsonAdapter(moshi: s_2) : f_2<FuncTagResp>() {
    /**
     * Index in this list selects the branch in the reader loop, so order must match.
     */
    val options: k_2.a_2 = k_2.a_2.a(*arrayOf("img", "action", "bigImg", "name", "id", "click"))

    val stringAdapter: f_2<String> = moshi.f(String::class.java, t0_2.d(), "img")

    /**
     * Shared by action and id; primitive, so a JSON null is rejected.
     */
    val intAdapter: f_2<Int> = moshi.f(Int::class.javaPrimitiveType!!, t0_2.d(), "action")

    val actionRespAdapter: f_2<ActionResp> = moshi.f(ActionResp::class.java, t0_2.d(), "click")

    override fun b(reader: k_2): FuncTagResp {
        reader.b()
        var image: String? = null
        var action: Int? = null
        var bigImage: String? = null
        var name: String? = null
        var id: Int? = null
        var click: ActionResp? = null
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    // Unrecognised names are skipped along with their values.
                    reader.e0()
                    reader.j0()
                }
                0 -> {
                    image = stringAdapter.b(reader)
                    if (image == null) {
                        throw b_2.v("img",
                                "img", reader)
                    }
                }
                1 -> {
                    action = intAdapter.b(reader)
                    if (action == null) {
                        throw b_2.v("action",
                                "action", reader)
                    }
                }
                2 -> {
                    bigImage = stringAdapter.b(reader)
                    if (bigImage == null) {
                        throw b_2.v("bigImg",
                                "bigImg", reader)
                    }
                }
                3 -> {
                    name = stringAdapter.b(reader)
                    if (name == null) {
                        throw b_2.v("name",
                                "name", reader)
                    }
                }
                4 -> {
                    id = intAdapter.b(reader)
                    if (id == null) {
                        // The Kotlin property is tid while the JSON key is id, so the error names
                        // both.
                        throw b_2.v("tid",
                                "id", reader)
                    }
                }
                // Null or a missing key leaves click null, which the class allows.
                5 -> click = actionRespAdapter.b(reader)
            }
        }
        reader.d()
        // Any required key still unset after the object ends raises a missing-property error here.
        return FuncTagResp(
                img = image ?: throw b_2.n("img", "img", reader),
                action = action ?: throw b_2.n("action", "action", reader),
                bigImg = bigImage ?: throw b_2.n("bigImg", "bigImg", reader),
                name = name ?: throw b_2.n("name", "name", reader),
                tid = id ?: throw b_2.n("tid", "id", reader),
                click = click
        )
    }

    /**
     * Writes all six keys, click included even when null.
     */
    override fun g(writer: p_2,  resp: FuncTagResp?) {
        if (resp == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.k("img")
        stringAdapter.g(writer,  resp.img)
        writer.k("action")
        intAdapter.g(writer,  resp.action)
        writer.k("bigImg")
        stringAdapter.g(writer,  resp.bigImg)
        writer.k("name")
        stringAdapter.g(writer,  resp.name)
        writer.k("id")
        intAdapter.g(writer,  resp.tid)
        writer.k("click")
        actionRespAdapter.g(writer,  resp.click)
        writer.f()
    }

    override fun toString(): String {
        val sb = StringBuilder(33).append("GeneratedJsonAdapter(").append("FuncTagResp").append(')')
        
        return sb.toString()
    }

}
