package app.renratec.bind.repository.response

import zr.e_2
import zr.g_2

/**
 * The key for tid is "id"; only click may be absent or null.
 */
@g_2(generateAdapter = true)
data class FuncTagResp(
    @e_2(name = "img") val img: String,
    @e_2(name = "action") val action: Int,
    @e_2(name = "bigImg") val bigImg: String,
    @e_2(name = "name") val name: String,
    @e_2(name = "id") val tid: Int,
    @e_2(name = "click") val click: ActionResp?,
)
