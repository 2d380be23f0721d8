/*
 * Three optional OperationDataResponse values, each null unless set, all mutable vars.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationAllResponse(
    var banner: OperationDataResponse? = null,
    var floatCover: OperationDataResponse? = null,
    var upgradeInfo: OperationDataResponse? = null
)
