/*
 * Shows the account security screen through data binding and passes the activity's pause and
 * destroy events on to its view model. Each event reaches the view model only after the base class
 * has handled it.
 */
package app.renratec.bind.module.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import base.BaseActivity
import app.renratec.bind.databinding.ActivitySecurityBinding
import viewmodel.UserSecurityViewModel

class UserSecurityActivity : BaseActivity() {
    private lateinit var binding: ActivitySecurityBinding

    private val viewModel by viewModels<UserSecurityViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        this.binding = DataBindingUtil.setContentView<ActivitySecurityBinding>(this, R.layout.activity_security)
        this.binding.lifecycleOwner = this
        this.binding.viewModel = this.viewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model learns of destruction only after the base activity's own onDestroy has
        // run.
        this.viewModel.onActivityDestroy()
    }

    override fun onPause() {
        super.onPause()
        this.viewModel.onActivityPause()
    }
}
