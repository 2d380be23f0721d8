/*
 * Shows the outcome of a VIP payment. A boolean extra supplied by the caller picks the result
 * image, the message and the confirm-button label. The back image and the confirm button both
 * close the screen. Callers go through start, which writes the extra under the same key the lazy
 * field reads.
 */
package app.renratec.bind.module.vip.view.activity

import android.content.Context
import app.renratec.bind.R
import com.jakewharton.rxbinding4.view.clicks
import base.BaseActivity
import io.reactivex.rxjava3.core.Observable
import kotlinx.android.synthetic.main.activity_payment_result.*
import gb.startActivitySafely
import util.addTo
import util.createIntent

/**
 * VIP 支付结果页面，根据支付结果展示成功或失败的提示。
 */
class VipPaymentResultActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_payment_result

    /**
     * Read once, on first access. A missing extra counts as failure, so the fail image and the
     * retry label are shown.
     */
    private val paymentSuccess: Boolean by lazy {
        intent.getBooleanExtra("payment_result", false)
    }

    private fun isPaymentSuccess(): Boolean {
        return paymentSuccess
    }

    override fun setupViews() {
        imgResult.setImageResource(if (isPaymentSuccess()) R.drawable.img_payment_result_success else R.drawable.img_payment_result_fail)
        tvResult.text = if (isPaymentSuccess()) getString(R.string.tip_payment_success) else getString(R.string.tip_payment_failed)
        tvConfirm.text = if (isPaymentSuccess()) getString(R.string.text_got_it) else getString(R.string.text_retry)
        // Both click streams feed one subscription registered with this activity through addTo. On
        // failure the button reads retry, but like success it only finishes the activity.
        Observable.merge(imgBack.clicks(), tvConfirm.clicks())
            .subscribe(::onCloseClicked)
            .addTo(this)
    }

    private fun onCloseClicked(unused: Unit) {
        finish()
    }

    companion object {

        fun start(context: Context, paymentSuccess: Boolean) {
            context.startActivitySafely(
                context.createIntent(VipPaymentResultActivity::class)
                    .putExtra("payment_result", paymentSuccess)
            )
        }
    }
}
