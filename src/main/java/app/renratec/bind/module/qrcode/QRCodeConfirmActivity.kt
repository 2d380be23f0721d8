/*
 * Shows a confirmation screen for one scanned QR string. The companion start puts the string into
 * the launch intent, and initContentView inflates the layout, binds ConfirmViewModel to it and
 * hands the string to viewModel.start.
 */
package app.renratec.bind.module.qrcode

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import base.BaseActivity
import app.renratec.bind.databinding.ActivityQrCodeConfirmBinding as ConfirmActivityBinding
import util.intentFor
import util.launchActivity
import viewmodel.ConfirmViewModel

class QRCodeConfirmActivity : BaseActivity() {

    private val viewModel: ConfirmViewModel by viewModels()

    private lateinit var binding: ConfirmActivityBinding

    /**
     * The value is read on first access and is null if the activity was launched without this
     * extra; in that case viewModel.start is never called.
     */
    private val qrCodeString: String? by lazy {
        intent.getStringExtra("qr_code_string")
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_code_confirm)
        // Setting the lifecycle owner lets LiveData used in layout expressions update the views.
        binding.lifecycleOwner = this
        binding.data = viewModel

        qrCodeString?.let {
            viewModel.start(it)
        }
    }

    companion object {
        fun start(context: Context, qrCodeString: String) {
            val intent = intentFor(context, QRCodeConfirmActivity::class)
            // This key must match the one read in qrCodeString.
            intent.putExtra("qr_code_string", qrCodeString)
            launchActivity(context, intent)
        }
    }
}
