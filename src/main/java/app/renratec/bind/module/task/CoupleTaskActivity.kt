/*
 * Shows a task home screen with a permission-guide button and two task entries, each opening its
 * own screen only when the user is both logged in and bound to a partner. Every entry click passes
 * through checkLoginAndBindStatus, which reads the account service's current login and bind states
 * and otherwise redirects with a toast. The activity also listens on TaskListenerRegistry from
 * initViews until onDestroy, and the registry's callbacks replace each entry's description text.
 */
package app.renratec.bind.module.task

import android.content.Intent
import app.renratec.bind.R
import app.renratec.bind.framework.account.IAccountService
import app.renratec.bind.framework.base.BaseActivity
import app.renratec.bind.framework.common.ui.toast.Toaster
import app.renratec.bind.framework.task.TaskListenerRegistry
import app.renratec.bind.framework.task.TaskListenerRegistry.TaskListener
import app.renratec.bind.framework.utils.bind
import app.renratec.bind.framework.utils.open
import app.renratec.bind.module.bind_lover.BindLoverActivity
import app.renratec.bind.module.login.LoginEntryActivity
import app.renratec.bind.module.permission.PermissionGuardActivity
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.activity_task_home.*

class CoupleTaskActivity : BaseActivity(), TaskListener {

    /**
     * 点击事件
     */
    private fun initClickEvents() {
        // 返回
        imgNavBack.clicks().subscribe {
            onBackPressed()
        }.bind(this)

        // 权限引导
        imgGuard.clicks().subscribe {
            // Opens the guide only when both checks pass; otherwise the check has already
            // redirected the user.
            if (checkLoginAndBindStatus()) {
                open(Intent(this@CoupleTaskActivity, PermissionGuardActivity::class.java))
            }
        }.bind(this)

        // 看看下一个
        tvSeeNextEntry.clicks().subscribe {
            if (checkLoginAndBindStatus()) {
                open(
                    Intent(
                        this@CoupleTaskActivity,
                        SeeNextActivity::class.java
                    )
                )
            }
        }.bind(this)

        // 从未用过手机
        tvNoMorePhoneEntry.clicks().subscribe {
            if (checkLoginAndBindStatus()) {
                open(
                    Intent(
                        this@CoupleTaskActivity,
                        NoMorePhoneActivity::class.java
                    )
                )
            }
        }.bind(this)
    }

    // When isDefault is true the built-in string resource is shown and content is ignored; when
    // false the supplied content is shown as is, even if empty.
    override fun updateNoMorePhoneContent(isDefault: Boolean, content: String) {
        when {
            isDefault -> {
                tvNoMorePhoneDesc.text = getString(R.string.home_nmp_desc)
            }
            isDefault.not() -> tvNoMorePhoneDesc.text = content
        }
    }

    override fun updateSeeNextContent(isDefault: Boolean, content: String) {
        when {
            isDefault -> {
                tvSeeNextDesc.text = getString(R.string.home_sn_desc)
            }
            isDefault.not() -> tvSeeNextDesc.text = content
        }
    }

    override fun initLayout() = R.layout.activity_task_home

    override fun onDestroy() {
        super.onDestroy()
        // The registry's unregister takes no listener argument, so it is called without this
        // activity.
        TaskListenerRegistry.unregister()
    }

    override fun initViews() {
        initClickEvents()

        // Registration happens after the click handlers are set, so description updates can arrive
        // only from this point until onDestroy.
        TaskListenerRegistry.register(this)
    }

    // Login is checked before binding, so a user who is neither logged in nor bound sees only the
    // login toast and screen. Returns true only when both states are true.
    private fun checkLoginAndBindStatus(): Boolean {
        // The states are read once with value at click time, not observed, so later changes take
        // effect on the next click.
        if (!service.loginState().value) {
            Toaster.show("请先登录")
            open(Intent(this, LoginEntryActivity::class.java))
            return false
        }
        if (!service.bindState().value) {
            Toaster.show("请先绑定对象")
            open(Intent(this, BindLoverActivity::class.java))
            return false
        }
        return true
    }


    // Lazy, so the account service is first fetched when a gated click runs.
    private val service by lazy { IAccountService.get() }
}
