/*
 * Settings screen that shows either the user's own settings or the partner's, chosen by the
 * boolean extra written in start. initViews sets up the bar, fills the header from profileSource
 * and wires click streams for logout, account deletion and login. In partner mode, a breakup item
 * appears and its dialog calls unbind. Leaving the screen by back press or by confirming logout
 * first saves the header's nickname through updateProfile whenever it holds one. Avatar uploads
 * report through UploadImageCallback, and onActivityResult forwards results to the uploader in
 * resultHandler, which stays null until initImageUploader runs.
 */
package app.renratec.bind.module.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import app.renratec.bind.R
import app.renratec.bind.framework.account.IAccountManager
import app.renratec.bind.framework.base.BaseActivity
import app.renratec.bind.framework.image.ImageUploaderBuilder
import app.renratec.bind.framework.image.RuntimeContext
import app.renratec.bind.framework.image.UploadResult
import app.renratec.bind.framework.log.Logger
import app.renratec.bind.framework.log.Tracker
import app.renratec.bind.framework.permission.PermissionHelper
import app.renratec.bind.framework.ui.dialog.LoadingDialog
import app.renratec.bind.framework.ui.dialog.dismissSafely
import app.renratec.bind.framework.ui.toast.Toaster
import app.renratec.bind.framework.util.RuntimeFactory
import app.renratec.bind.framework.util.bindToLifecycle
import app.renratec.bind.framework.util.launchActivity
import app.renratec.bind.module.login.LoginEntryActivity
import app.renratec.bind.module.logoff.LogoffProtocolActivity
import app.renratec.bind.module.settings.view.SettingsCommonView
import app.renratec.bind.module.settings.view.SettingsInfoHeaderView
import app.renratec.bind.module.settings.view.SettingsItemView
import com.afollestad.materialdialogs.MaterialDialog
import com.gyf.immersionbar.ktx.immersionBar
import com.jakewharton.rxbinding3.view.clicks

class SettingsActivity : BaseActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set only by initImageUploader; until then it is null, so onActivityResult uses a safe call
     * and ignores the results.
     */
    private var resultHandler: RuntimeContext? = null

    /**
     * Read on first use, which is when the breakup dialog builds its message; later reads reuse
     * that first profile object.
     */
    private val loverProfile by lazy {
        IAccountManager.get().loverProfile()
    }

    /**
     * Defaults to true, so an intent without the extra opens the user's own settings rather than
     * the partner's.
     */
    private val isSelf by lazy {
        intent.getBooleanExtra("param_self_flag", true)
    }

    companion object Factory {
        /**
         * Writes the flag under the same key that isSelf reads; passing false opens partner mode,
         * where the header is read-only and the breakup item is shown.
         */
        fun start(context: Context, selfFlag: Boolean = true) {
            val intent = Intent()
            intent.setClass(context, SettingsActivity::class.java)
            intent.putExtra("param_self_flag", selfFlag)
            context.startActivity(intent)
        }
    }

    /**
     * Confirms unbinding from the partner; each button records which choice was made with a
     * tracking event before acting.
     */
    private fun showBreakupDialog() {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.dialog_title_unbind)
            // Newlines in the nickname become spaces, so the name stays on one line inside the
            // quotes; for example "A\nB" is shown as "A B".
            setMessage("确认要和『" + loverProfile.nickname().value.replace('\n', ' ') + "』解除关系吗？🥺")
            setPositiveButton("确定") { dialog, _ ->
                Tracker.track(trackContext(), "settings_unbind_lover_click") {
                    put("action_choose", "confirm")
                }
                // The dialog is dismissed right after unbind is requested, without waiting for it;
                // the callback later tracks "1" or "0", shows a toast, and closes the screen only
                // on success.
                IAccountManager.get().unbind { success ->
                    Tracker.track(trackContext(), "settings_do_unbind_lover") {
                        put("action_result", if (success) "1" else "0")
                    }
                    Toaster.show(if (success) "解绑成功" else "解绑失败")
                    if (success) {
                        finish()
                    }
                }
                dialog.dismissSafely()
            }
            setNegativeButton("手滑了") { dialog, _ ->
                Tracker.track(trackContext(), "settings_unbind_lover_click") {
                    put("action_choose", "cancel")
                }
                dialog.dismissSafely()
            }
            setCancelable(true)
        }
        builder.show()
    }

    /**
     * Builds the image uploader with this activity as host and UploadImageCallback as listener,
     * and keeps it so onActivityResult can pass it activity results.
     */
    fun initImageUploader() {
        resultHandler = ImageUploaderBuilder().run {
            withActivity(this@SettingsActivity)
            withRuntimeContext(RuntimeFactory.create(this@SettingsActivity))
            withCallback(UploadImageCallback())
            withDefaults()
            withCropDefaults()
            enableFlags()
            enableOptions()
            build()
        }
    }

    /**
     * Shows the loading dialog, then sends only the gender through updateProfile; a null cause
     * means success and is tracked as "1", otherwise "0", with the cause message added to the
     * toast.
     */
    fun changeGender(gender: Int) {
        LoadingDialog.show(this, "", false)
        IAccountManager.get()
                .updateProfile(gender = gender) { cause ->
                    Tracker.track(trackContext(), "settings_modify_gender") {
                        put("action_result", if (cause == null) "1" else "0")
                    }
                    LoadingDialog.dismiss()
                    if (cause == null) {
                        Toaster.show("性别修改成功")
                    } else {
                        Toaster.show("性别修改失败：${cause.message}")
                    }
                }
    }

    /**
     * Partner mode: the header shows profileSource read-only, and the breakup item becomes visible
     * with its clicks opening the breakup dialog.
     */
    @SuppressLint("CheckResult")
    private fun inflateLover() {
        findViewById<SettingsInfoHeaderView>(R.id.settingHeader).apply {
            setProfile(profileSource())
            setEditable(false)
        }
        findViewById<SettingsItemView>(R.id.itemBreakup).apply {
            visibility = View.VISIBLE
        }
        findViewById<SettingsItemView>(R.id.itemBreakup)
                .clicks()
                .subscribe { showBreakupDialog() }
                .bindToLifecycle(this)
    }

    @Suppress("CheckResult")
    private fun inflateSelf() {
        // Own mode always shows the common section; logged-in users also get an editable header
        // and the account block, while logged-out users get only the login image.
        val self = findViewById<SettingsCommonView>(R.id.settingCommon)
        self.visibility = View.VISIBLE
        // Login state is read once here, so the layout does not change if it changes while the
        // screen is open.
        val hasLogin = IAccountManager.get().isLogin().value
        if (hasLogin) {
            findViewById<SettingsInfoHeaderView>(R.id.settingHeader).apply {
                setProfile(profileSource())
                setEditable()
            }
            findViewById<LinearLayoutCompat>(R.id.llAccount).apply {
                visibility = View.VISIBLE
            }

        }
        if (!hasLogin) {
            findViewById<ImageView>(R.id.imgLoginOrReg).apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the status bar colour and dark font, enables the back arrow, and picks the title from
     * isSelf.
     */
    private fun initBar() {
        immersionBar {
            statusBarColor(R.color.colorPrimary)
            statusBarDarkFont(true)
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_back)
        }
        setTitle(if (isSelf) R.string.setting_self else R.string.setting_lover)
    }

    private fun initInfo() {
        if (isSelf) {
            inflateSelf()
        } else {
            inflateLover()
        }
    }

    /**
     * Only a null nickname counts as no value, so any text held by the header sends back presses
     * and logout through the save path.
     */
    private fun hasNickNameValue(): Boolean {
        val profile = findViewById<SettingsInfoHeaderView>(R.id.settingHeader)
        return profile.nickName != null
    }

    private fun showLogoutConfirmDialog() {
        val dialog = MaterialDialog(this).apply {
            title(R.string.logout_confirm_title)
            message(R.string.logout_confirm_content)
            cancelable(true)
            positiveButton(R.string.dialog_action_ok) {
                //退出账号前如果昵称有变化自动调用接口保存一次
                if (hasNickNameValue()) {
                    saveNickNameThenLogout()
                } else {
                    logoutAccount()
                }
            }
            negativeButton(R.string.dialog_action_negative) {
                dismissSafely()
            }
        }
        dialog.show()
    }

    /**
     * Logout follows whatever the save outcome is; a failed save only adds a toast with the cause
     * message before logoutAccount runs.
     */
    private fun saveNickNameThenLogout() {
        LoadingDialog.show(this, "正在修改昵称...", false)
        val profile = findViewById<SettingsInfoHeaderView>(R.id.settingHeader)
        IAccountManager.get().updateProfile(nickname = profile.nickName) { cause ->
            Tracker.track(trackContext(), "settings_modify_name") {
                put("action_result", if (cause == null) "1" else "0")
            }
            LoadingDialog.dismiss()
            if (cause != null) {
                Toaster.show("昵称修改失败：${cause.message}")
            }
            logoutAccount()
        }
    }

    /**
     * Closes the screen only when logout succeeds; on failure the screen stays open and a toast
     * shows the cause message.
     */
    private fun logoutAccount() {
        IAccountManager.get().logout { cause ->
            if (cause == null) {
                finish()
            } else {
                Toaster.show("退出账号失败：${cause.message}")
            }
        }
    }

    /**
     * Save path for back presses: after the result is tracked and the loading dialog is dismissed,
     * the screen finishes in both outcomes, and a failure also shows the cause message.
     */
    private fun updateUserName() {
        LoadingDialog.show(this, "正在修改昵称...", false)
        IAccountManager.get().apply {
            val profile = findViewById<SettingsInfoHeaderView>(R.id.settingHeader)
            updateProfile(nickname = profile.nickName) { cause ->
                Tracker.track(trackContext(), "settings_modify_name") {
                    put("action_result", if (cause == null) "1" else "0")
                }
                LoadingDialog.dismiss()
                if (cause != null) {
                    Toaster.show("昵称修改失败：${cause.message}")
                    finish()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class handles the result first, then the uploader, if one has been built, gets
        // the same request and result codes.
        super.onActivityResult(requestCode, resultCode, data)
        resultHandler?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With no nickname, back behaves as default; otherwise updateUserName replaces it and
        // finishes the screen itself once the save callback runs.
        if (!hasNickNameValue()) {
            super.onBackPressed()
        } else {
            //页面销毁前如果昵称有变化，则自动调用一次修改昵称接口
            updateUserName()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar arrow goes through onBackPressed, so it also triggers the nickname save;
        // true is returned for every item, so none falls through to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Grant results are handed to PermissionHelper together with this activity; the request
        // code is not passed on.
        PermissionHelper.handleResult(this, permissions, grantResults)
    }

    override fun initViews() {
        // The bar and mode-specific content are set up before the click streams, and each
        // subscription is passed to bindToLifecycle with this activity.
        initBar()
        initInfo()
        //退出
        findViewById<SettingsItemView>(R.id.itemLogout)
                .clicks()
                .subscribe {
                    showLogoutConfirmDialog()
                }
                .bindToLifecycle(this)
        //注销账号
        findViewById<SettingsItemView>(R.id.itemLogoff)
                .clicks()
                .subscribe {
                    Tracker.track(trackContext(), "logoff_entry_click")
                    launchActivity(
                            Intent(this, LogoffProtocolActivity::class.java)
                    )
                }
                .bindToLifecycle(this)
        //登录注册
        findViewById<ImageView>(R.id.imgLoginOrReg)
                .clicks()
                .subscribe {
                    Tracker.track(trackContext(), "settings_login_click")
                    // Finishing before launching means back from the login entry does not return
                    // to this settings screen.
                    finish()
                    launchActivity(Intent(this, LoginEntryActivity::class.java))
                }
                .bindToLifecycle(this)
    }

    /**
     * Layout id that BaseActivity inflates for this screen.
     */
    override fun initLayout(): Int {
        return R.layout.activity_settings
    }

    /**
     * 上传头像回调
     */
    inner class UploadImageCallback : ImageUploaderBuilder.Callback {

        /**
         * Logs the error and tracks "0"; a non-zero errMsgRes is shown as a string resource, and 0
         * is treated as having no message, so the fallback text is shown instead.
         */
        override fun onUploadFailed(throwable: Throwable?, @StringRes errMsgRes: Int) {
            Logger.of(this).error(throwable)
            Tracker.track(trackContext(), "settings_do_modify_avatar") {
                put("action_result", "0")
            }
            if (errMsgRes != 0) {
                Toaster.showRes(errMsgRes)
            } else {
                Toaster.showText("头像上传失败")
            }
        }

        /**
         * Tracks "1", shows the success toast, then puts the uploaded URL into the header's avatar
         * so it updates without reloading the profile.
         */
        override fun onUploadSucceeded(result: UploadResult) {
            Tracker.track(trackContext(), "settings_do_modify_avatar") {
                put("action_result", "1")
            }
            Toaster.showText("头像修改成功")
            val profile = findViewById<SettingsInfoHeaderView>(R.id.settingHeader)
            profile.updateAvatar(result.url())
        }
    }
}
