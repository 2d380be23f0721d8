/*
 * Holds VIP state from a payment callback; absent fields leave an expired, level-0 record.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCallbackVipInfoBean(
  val level: Int = 0,
  val expireTs: Long = 0L,
  val isExpired: Boolean = true,
  val isNoAdsVip: Boolean = false,
  val noAdsExpireTs: Long = 0L
)
