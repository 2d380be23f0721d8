/*
 * Carries a payment outcome together with the VIP extension and a toast. Every property is
 * nullable and defaulted, so any subset can be built.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonClass
import payment.DurationUnit
import payment.PaymentResult

/**
 * 支付状态
 */
@JsonClass(
  generateAdapter = true,
)
data class PaymentStateBean(
  /**
   * 支付结果
   */
  val state: PaymentResult? = null,
  /**
   * 延长时长
   */
  val effectiveDuration: String? = "",
  /**
   * 延长的时间单位
   */
  val effectiveDurationUnit: DurationUnit? = DurationUnit.DAY,
  /**
   * VIP信息
   */
  val vipInfo: PaymentCallbackVipInfoBean? = null,
  /**
   * toast 提示
   */
  val toast: String? = ""
) {

  companion object {
    /**
     * Sets state to UNKNOWN, the duration to "0" in days and vipInfo to a default-constructed
     * bean; toast keeps its "" default.
     */
    fun defaultInstance(): PaymentStateBean = PaymentStateBean(
      effectiveDuration = "0",
      effectiveDurationUnit = DurationUnit.DAY,
      vipInfo = PaymentCallbackVipInfoBean(),
      state = PaymentResult.UNKNOWN,
    )
  }

}
