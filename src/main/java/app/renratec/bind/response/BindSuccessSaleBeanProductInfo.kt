/*
 * Describes one product record read from JSON. All fourteen properties are non-null and have no
 * defaults, so the generated adapter rejects any object that omits one of them or sets it to null.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BindSuccessSaleBeanProductInfo(
    val id: Int,
    val createTime: String,
    val updateTime: String,
    val status: Int,
    val platform: String,
    val productName: String,
    val shortName: String,
    val productType: String,
    val price: Int,
    val autoRenewal: Int,
    val paymentChannelIds: String,
    val rightsDuration: Int,
    val rightsDurationUnit: String,
    val voiceDuration: Int
)
