/*
 * Shows and edits what is shared with the account's partner, using two switches backed by
 * IAccountService. Switch states are read from the service's real-time location and phone usage
 * values, and are refreshed whenever those values change. Filling the views also starts a settings
 * fetch. Each switch click records a tracking event, then sends both switch states to the service
 * and shows a toast if the update fails.
 */
package app.renratec.bind.module.permission

import android.annotation.SuppressLint
import android.os.Bundle
import app.renratec.bind.framework.account.IAccountService
import app.renratec.bind.framework.base.BaseActivity
import app.renratec.bind.framework.log.logger
import app.renratec.bind.framework.rx.bindLifecycle
import app.renratec.bind.framework.ui.toast.Toaster
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.activity_permission_guard.*

class PermissionGuardActivity : BaseActivity() {

    // Lazy, so the service is looked up once, on first use.
    private val service: IAccountService by lazy {
        IAccountService.instance()
    }

    override fun initLayout(): Int = 2131492921

    // Click streams are bound before the switches are set. Setting isChecked in code fires no
    // click, so filling the views sends no update.
    override fun initViews() {
        initClickEvents()
        inflateViews()
    }

    @SuppressLint("SetTextI18n")
    private fun inflateViews() {
        tvDesc.text = "正在与“${service.partner().nickname().value}”共享以下信息"
        updateRealTimeLocationSwitch()
        updatePhoneUsageTimeSwitch()
        // A fetch error is only logged, and the switches keep showing the current service values.
        service.fetchPermissionSettings { error ->
            error?.apply {
                logger(this@PermissionGuardActivity).error("获取权限设置失败：$this")
            }
        }
    }

    private fun initClickEvents() {
        imgNavBack.clicks().subscribe { finish() }.bindLifecycle(this)
        swRealLocation.clicks().subscribe {

            // The switch has already toggled, so the state before the click is the inverse
            trackingContext().trackEvent("task_perm_location_switch_click", data = {
                this["status_before_click"] = if (swRealLocation.isChecked) {
                    "0"
                } else {
                    "1"
                }
            })
            logger(this).debug("swRealLocation.clicks(): ${swRealLocation.isChecked}")
            // Both switches are always sent together, so one call carries the full pair. For
            // example, turning location on while usage time is off sends (true, false).
            service.updatePermissions(swRealLocation.isChecked, swUsageTime.isChecked) { error ->
                error?.apply {
                    // isChecked already holds the attempted new state, so a failed off-to-on click
                    // reports a failure to turn on.
                    Toaster
                            .show("${if (swRealLocation.isChecked) "开启" else "关闭"}失败：$this")
                }
            }
        }.bindLifecycle(this)
        swUsageTime.clicks().subscribe {

            trackingContext().trackEvent("task_perm_use_phone_switch_click", data = {
                this["status_before_click"] = if (swUsageTime.isChecked) {
                    "0"
                } else {
                    "1"
                }
            })
            service.updatePermissions(
                    swRealLocation.isChecked,
                    swUsageTime.isChecked
            ) { error ->
                error?.apply {
                    Toaster.show("${if (swUsageTime.isChecked) "开启" else "关闭"}失败：$this")
                }
            }
        }.bindLifecycle(this)
    }

    // Keeps the switches matching the service values whenever they change, scoped to the
    // activity's lifecycle owner.
    private fun initObservers() {
        service.realTimeLocationEnabled().observeValue(lifecycleOwner()) {
            updateRealTimeLocationSwitch()
        }
        service.phoneUsageTimeEnabled().observeValue(lifecycleOwner()) { updatePhoneUsageTimeSwitch() }
    }

    private fun updateRealTimeLocationSwitch() {
        swRealLocation.isChecked = service.realTimeLocationEnabled().value
    }

    private fun updatePhoneUsageTimeSwitch() {
        swUsageTime.isChecked = service.phoneUsageTimeEnabled().value
    }

    // Observers are registered once per activity creation, right after the base setup.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObservers()
    }
}
