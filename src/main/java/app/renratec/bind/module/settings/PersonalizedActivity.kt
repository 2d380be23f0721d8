/*
 * Inflates the personalized settings screen with data binding and gives the layout this screen's
 * view model; initData adds nothing beyond the base class.
 */
package app.renratec.bind.module.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import base.BaseActivity
import app.renratec.bind.databinding.ActivityPersonalizedBinding
import viewmodel.PersonalizedViewModel

class PersonalizedActivity : BaseActivity() {
    private lateinit var binding: ActivityPersonalizedBinding
    private val viewModel by viewModels<PersonalizedViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView<ActivityPersonalizedBinding>(this, R.layout.activity_personalized)
        // Setting the lifecycle owner lets lifecycle-aware observable values bound in the layout
        // refresh the views.
        binding.lifecycleOwner = this
        binding.viewModel = this.viewModel
    }

    override fun initData() {
        super.initData()
    }
}
