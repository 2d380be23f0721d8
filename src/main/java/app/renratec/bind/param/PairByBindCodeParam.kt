/*
 * Page parameter for pairing by bind code; both fields have defaults, so JSON may omit either.
 */
package app.renratec.bind.param

import enums.PairingSearchSourceEnum
import com.squareup.moshi.JsonClass
import params.PageParam

@JsonClass(generateAdapter = true)
data class PairByBindCodeParam(
    val source: PairingSearchSourceEnum = PairingSearchSourceEnum.BIND_CODE,
    val bindCode: String = ""
) : PageParam
