package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.renratec.bind.module.vip.repo.bean.VipFunctionTabBean
import billing.BillingService

/** The VIP center's privilege tabs, from the billing service. */
class VipViewModel : ViewModel() {
    private val _tabs = MutableLiveData<VipFunctionTabBean>()
    val tabs: LiveData<VipFunctionTabBean> get() = _tabs

    fun loadVipFunctions() {
        _tabs.value = BillingService.privileges()
    }
}
