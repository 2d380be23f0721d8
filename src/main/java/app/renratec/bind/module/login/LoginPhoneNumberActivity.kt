/*
 * A phone-number entry screen serves four modes: login, binding, verifying the current number, and
 * changing to a new number. start packs the mode flags into an Intent, the lazy fields read them
 * back, and initViews uses them to set the title and decide which inputs are editable or visible.
 * Tapping the region row loads region codes through RegionDataManager and shows a picker that
 * writes the chosen code back to the region text. Submitting validates the number and passes it,
 * the region digits and all four flags to LoginSmsVerifyCodeActivity.
 */
package app.renratec.bind.module.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import app.renratec.bind.R
import app.renratec.bind.framework.cache.phone.PhoneNumberRegionBean

import base.BaseActivity

import com.jakewharton.rxbinding4.view.clicks

import coroutines.onClick
import coroutines.subscribeSuspend

import dialog.LoadingHelper as LoadingDialog
import dialog.RegionPickerDialog

import kotlinx.android.synthetic.main.activity_login_phone_number.*

import region.RegionDataManager

import router.LaunchRouter

import cache.FileCache as CacheFiles

import toast.ToastUtils

import user.UserCenter

import util.KeyboardUtils
import util.ViewUtils
import utils.bindLifecycle
import utils.sendActivity

import java.util.concurrent.TimeUnit

class LoginPhoneNumberActivity : BaseActivity() {

    companion object {
        /**
         * The flags can all be true at once. initViews checks bound, then login, then verify, then
         * change, and the first true one wins; for example, loginFlag=true with boundFlag=true
         * shows the binding title.
         */
        fun start(context: Context, loginFlag: Boolean, boundFlag: Boolean = false
                  , changeFlag: Boolean = false, verifyFlag: Boolean = false) {
            Intent().apply {
                setClass(context, LoginPhoneNumberActivity::class.java)
                putExtra("param_login_flag", loginFlag)//登陆标记
                putExtra("param_bound_flag", boundFlag)//绑定标记
                putExtra("param_verify_flag", verifyFlag)//验证标记
                putExtra("param_change_flag", changeFlag)//切换标记
            }.run {
                context.sendActivity(this)
            }
        }
    }

    /**
     * Source of the stored regionCode and phoneNumber values, read through .value for the verify
     * display and the submit checks.
     */
    val _accountRepo= UserCenter.instance.accountRepo

    override fun getLayoutId(): Int {
        return R.layout.activity_login_phone_number
    }

    /**
     * This is the only flag that defaults to true, which matters only when the screen is opened
     * without start, because start always sets the extra.
     */
    private val _loginFlag by lazy {
        //登陆标记
        intent.getBooleanExtra("param_login_flag",true)
    }
    private val _boundFlag by lazy{
        //绑定手机号标记
        intent.getBooleanExtra("param_bound_flag",false)

    }
    private val _verifyFlag by lazy {
        //验证手机号标记
        intent.getBooleanExtra("param_verify_flag",false)

    }
    private val _changeFlag by lazy {
        //修改手机号标记
        intent.getBooleanExtra("param_change_flag",false)
    }

    fun isLogin() = _loginFlag
    fun isBound() = _boundFlag
    fun isVerify() = _verifyFlag
    fun isChange() = _changeFlag

    override fun initViews() {
        // Verify mode locks the phone and region inputs and shows the stored number masked, so
        // "13812345678" is shown as "138****5678". If no flag is set, the generic phone-login
        // title is used.
        tvTitle.text=when{
            isBound()->{
                getString(R.string.account_binding_number)
            }
            isLogin()->{//是否是登录
                getString(R.string.login_with_phone_num)
            }
            isVerify()->{//修改手机号
                tvSubmit.text="获取验证码"
                etPhoneNumber.isEnabled = false
                tvRegionNum.isEnabled=false
                //设置为灰色
                tvRegionNum.setTextColor(Color.parseColor("#ff888888"))
                ivRegionNum.setColorFilter(PorterDuffColorFilter(Color.parseColor("#ff888888"),PorterDuff.Mode.SRC_IN))
                tvRegionNum.text="+${_accountRepo.regionCode.value}"
                etPhoneNumber.setText("${_accountRepo.phoneNumber.value.take(3)}****${_accountRepo.phoneNumber.value.takeLast(4)}")
                "更换手机号"
            }
            isChange()->{
                tvSubmit.text="获取验证码"
                "绑定新手机号"
            }
            else->getString(R.string.goto_phone_number_login)
        }
        ViewUtils.visibleIf(tvAccountRegister,isLogin())
        ViewUtils.visibleIf(tvLostPhone,isVerify())
        focusPhoneInput()
        initClickEvents()

    }

    /**
     * 验证手机号码合法性
     */
    fun validatePhone(phoneNum:String):Boolean{
        // Only empty input is rejected; any non-empty string passes, whatever its length or
        // characters.
        if (phoneNum.isEmpty()){
            ToastUtils.showWithDuration("请输入手机号", 1)
            return false
        }
        return true
    }
    @SuppressLint("CheckResult")
    fun initClickEvents(){
        imgNavBack.onClick(this) {
            //收起键盘
            KeyboardUtils.hideSoftInput(etPhoneNumber)
            // In binding mode the screen does not just close: syncAccount runs, any non-null
            // result is shown as a toast, and LaunchRouter.launch is called.
            if (!isBound()) {
                //用户主动关闭该页面
                finish()
                return@onClick tracker.logEvent("login_phone_cancel_click")
            }
            val result = UserCenter.instance.syncAccount()
            result?.run { ToastUtils.show(this) }
            LaunchRouter.launch(this, true)
            tracker.logEvent("login_phone_cancel_click")
        }

        //点击区号选择
        llRegionNum.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            //收起键盘
            KeyboardUtils.hideSoftInput(etPhoneNumber)
            if (!isVerify())//验证手机号，不允许修改地区
                loadRegionData()
        }.bindLifecycle(this)
        //点击下一步
        tvSubmit.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeSuspend(this) {
            KeyboardUtils.hideSoftInput(etPhoneNumber)
            //切换手机号时，新手机号与原手机号不能相同
            if (isChange() && _accountRepo.phoneNumber.value == etPhoneNumber.text.toString()){
                return@subscribeSuspend ToastUtils.show("新旧手机号不能相同")
            }
            // In verify mode the stored full number is used, so the masked text in the field is
            // never sent.
            val phoneNum=if (isVerify())//修改原手机号
                _accountRepo.phoneNumber.value
            else
                etPhoneNumber.text.toString()
            // Every "+" is removed from the region text, so "+86" becomes "86".
            val regionNum=Regex("\\+").replace(tvRegionNum.text,"")
            var validatePhone=validatePhone(phoneNum)
            if (validatePhone){//手机号合法
                tracker.logEvent("login_send_sms_verify_code") {
                    put("phone_num",phoneNum)
                    put("is_retry","0")
                }
                //跳转到手机验证码登陆页面
                LoginSmsVerifyCodeActivity.start(this,phoneNum,regionNum,isLogin(), isBound(), isVerify(), isChange())
            }
            // Logged on each submit that gets past the same-number check, including invalid input,
            // with is_phone_num_correctly set to "1" or "0".
            tracker.logEvent("login_phone_next_click") {
                put("phone_num", phoneNum)
                put("is_phone_num_correctly",if (validatePhone) "1" else "0")
            }
        }.bindLifecycle(this)
        //点击注册
        tvAccountRegister.clicks().subscribe {
            KeyboardUtils.hideSoftInput(etPhoneNumber)
            finish()
            start(this, false)
            tracker.logEvent("login_register_click") {
                put("original", "login_phone_number")
            }
        }.bindLifecycle(this)
    }

    fun showRegions(list: List<PhoneNumberRegionBean>) {
        // A blank selection is ignored, so the previous region text stays.
        RegionPickerDialog.show(this, list) { region ->
            if (!region.isBlank()) {
                tvRegionNum.text = region
            }
        }
    }

    fun focusPhoneInput() {
        KeyboardUtils.showSoftInput(etPhoneNumber)
    }

    fun loadRegionData() {
        // The loading dialog is dismissed on both branches. On the fetch branch it is dismissed in
        // the callback, before the result is checked. A null result only shows a failure toast. A
        // fetched result is saved before it is decoded and shown.
        LoadingDialog.show(this, "加载中...")
        if (CacheFiles.exists("cache_phone_number_region.json").not()) {
            RegionDataManager.loadPhoneRegionData {
                LoadingDialog.dismiss()
                if (it == null) {
                    ToastUtils.show("加载区号信息失败")
                } else {
                    RegionDataManager.savePhoneRegionData(it)
                    val list = RegionDataManager.decodePhoneRegionData(it)
                    showRegions(list)
                }
            }
        } else {
            LoadingDialog.dismiss()
            showRegions(RegionDataManager.readPhoneNumberRegionData())
        }
    }

}
