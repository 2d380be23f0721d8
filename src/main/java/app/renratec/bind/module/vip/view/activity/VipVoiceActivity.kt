/*
 * Builds the voice VIP purchase screen. It inflates a data-binding layout, fills a price list from
 * the view model, and sends both purchase buttons to the same view-model purchase call, tagged
 * with the source type. The source type and an optional default VIP level come from intent extras.
 * The start here sets only the source type, so the level stays at -1 unless some other caller
 * supplies it. The initViews method reads the lateinit binding, so it depends on bindContentView
 * having run first.
 */
package app.renratec.bind.module.vip.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.renratec.bind.R
import app.renratec.bind.databinding.ActivityVipVoiceBinding
import app.renratec.bind.module.webview.CommonWebActivity
import bc.VipSourceType
import com.gyf.immersionbar.ImmersionBar
import base.BaseActivity
import log.LogManager
import hc.VipPriceAdapter
import ic.VipPrice
import ic.VipVoiceViewModel

class VipVoiceActivity : BaseActivity() {

    private lateinit var binding: ActivityVipVoiceBinding
    private lateinit var vipPriceAdapter: VipPriceAdapter
    private val viewModel by viewModels<VipVoiceViewModel>()

    /**
     * Falls back to a fixed label when the extra is absent, so purchase and loading always receive
     * a non-null source type.
     */
    private val sourceType by lazy { intent.getStringExtra("source_type") ?: "首页悬浮按钮" }
    /**
     * Uses -1 when the extra is absent, and that value is passed unchanged to loadVipLevel.
     */
    private val defaultVipLevel by lazy { intent.getIntExtra("default_selected_vip_level", -1) }

    override fun bindContentView(savedInstanceState: Bundle?) {
        super.bindContentView(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip_voice)
        binding.lifecycleOwner = this
    }

    override fun initViews() {
        super.initViews()
        ImmersionBar.with(this, false)
            .statusBarDarkFont(false, 0.2f)
            .navigationBarDarkIcon(false, 0.2f)
            .init()

        // The adapter gets the view model's price source when it is built, and it also receives
        // each list emitted by prices through submit.
        vipPriceAdapter = VipPriceAdapter(VipSourceType.VOICE, viewModel.priceSource())
        binding.rvPrices.adapter = vipPriceAdapter
        binding.ivBack.setOnClickListener(::onBackClicked)
        binding.btnPrimary.setOnClickListener(::onPrimaryPurchaseClicked)
        binding.btnSecondary.setOnClickListener(::onSecondaryPurchaseClicked)
        binding.tvTerms.setOnClickListener(::onTermsClicked)
        binding.tvPrivacy.setOnClickListener(::onPrivacyClicked)
        viewModel.prices.observe(this, ::onPricesLoaded)

        // The launchWhenCreated block runs the load only once the lifecycle is at least CREATED,
        // and it is cancelled when the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            viewModel.loadVipLevel(defaultVipLevel, sourceType)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onPrimaryPurchaseClicked(view: View) {
        viewModel.purchase(view, sourceType)
    }

    /**
     * This handler is identical to the primary one. Only the view argument differs between the two
     * buttons.
     */
    private fun onSecondaryPurchaseClicked(view: View) {
        viewModel.purchase(view, sourceType)
    }

    private fun onTermsClicked(view: View) {
        CommonWebActivity.start(this, "http://app.example/terms/vip.html")
    }

    private fun onPrivacyClicked(view: View) {
        CommonWebActivity.start(this, "http://app.example/terms/privacy-policy.html")
    }

    private fun onPricesLoaded(prices: List<VipPrice>) {
        vipPriceAdapter.submit(prices)
    }

    companion object {

        /**
         * Outside an Activity context the intent gets FLAG_ACTIVITY_NEW_TASK, which startActivity
         * requires for non-activity contexts. Any exception from starting, such as a missing
         * activity, is reported to LogManager instead of being thrown to the caller.
         */
        fun start(context: Context, sourceType: String) {
            val intent = Intent(context, VipVoiceActivity::class.java)
            intent.putExtra("source_type", sourceType)
            runCatching {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }.onFailure { LogManager.instance().report(it) }
        }
    }
}
