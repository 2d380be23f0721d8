/*
 * Shows the QR scanning guide by inflating its layout and binding it to a GuideViewModel; the
 * screen has no other logic.
 */
package app.renratec.bind.module.qrcode

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import base.BaseActivity
import app.renratec.bind.databinding.ActivityQrCodeGuideBinding as GuideActivityBinding
import viewmodel.GuideViewModel

class QRCodeGuideActivity : BaseActivity() {

    private val viewModel : GuideViewModel by viewModels()

    private lateinit var binding : GuideActivityBinding

    override fun initContentView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_code_guide)
        // Without a lifecycle owner, LiveData in the layout would not push updates to the views.
        binding.lifecycleOwner = this
        binding.data = viewModel
    }
}
