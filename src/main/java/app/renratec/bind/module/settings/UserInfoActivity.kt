/*
 * Shows and edits either the user's own profile or their partner's on one screen, or a name editor
 * for either, as chosen by the "param_motion" intent extra. All profile data comes from the
 * account manager's mine and lover info holders. LiveData observers rewrite the name, gender and
 * phone text whenever those values change. Tapping a row opens a picker or a dialog, or relaunches
 * this activity in a name-editing mode through start. Updates go back through the account manager,
 * and their callbacks dismiss the loading dialog, log an event and show a toast. The image and
 * city pickers are kept in fields so that onActivityResult can pass results back to them.
 */
package app.renratec.bind.module.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.renratec.bind.R
import app.renratec.bind.framework.account.bean.CityBean
import app.renratec.bind.framework.view.title.TitleView
import wechat.WeChatExchange
import app.renratec.bind.module.calendar.CalendarEditActivity
import app.renratec.bind.module.calendar.LoveRecordActivity
import app.renratec.bind.module.login.LoginPhoneNumberActivity
import app.renratec.bind.module.main.view.activity.UseRecordActivity
import app.renratec.bind.module.settings.action.LogoutAction
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.allen.library.shape.ShapeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jakewharton.rxbinding4.view.clicks
import base.BaseActivity
import log.LogManager
import i4.ImagePicker
import i4.ImagePickerBuilder
import i4.ImageResult
import feature.FeatureState
import feature.FeatureSwitchManager
import java.io.File
import analytics.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import city.CityPicker
import toast.ToastUtils
import util.DirectoryUtils
import router.LaunchRouter as Router
import util.disposeOnDestroy
import util.loadImage
import util.setVisibleOrGone
import account.AccountManager
import dialog.DialogUtils
import dialog.LoadingHelper as LoadingDialog
import widget.dismissSafely
import workflow.ActionResult

class UserInfoActivity : BaseActivity() {

    /**
     * Views looked up by findViewCached, keyed by resource id; only non-null lookups are stored
     * here.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Holds the avatar picker started by the last avatar tap so onActivityResult can forward
     * results to it; each tap replaces it.
     */
    private var avatarUploader: ImagePicker? = null
    /**
     * Starts true and is set to false only by showLoverInfo.
     */
    private var isMineMode = true
    /**
     * A new picker is created on each city tap and kept here so the activity result reaches it.
     */
    private var cityPicker: CityPicker? = null
    /**
     * Read from the intent on first access. Every mode-dependent branch in this class switches on
     * this value; a null or unknown value leaves all three panels hidden.
     */
    private val motionLazy = lazy { intent.getStringExtra("param_motion") }
    private val accountManagerLazy = lazy { AccountManager.get() }
    private val mineViewModelLazy = lazy { AccountManager.get().mineInfo }
    private val loverViewModelLazy = lazy { AccountManager.get().loverInfo }

    override fun getLayoutId() = R.layout.activity_user_info

    /**
     * All panels are hidden first, so only the one picked by the branch below becomes visible.
     * Observers are registered before that branch runs.
     */
    override fun initPage() {
        observeViewModels()
        findViewCached<RelativeLayout>(R.id.rl_mine_info).visibility = View.GONE
        findViewCached<LinearLayout>(R.id.ll_modify_name).visibility = View.GONE
        findViewCached<RelativeLayout>(R.id.rl_lover_info).visibility = View.GONE
        findViewCached<TitleView>(R.id.rl_info_title).setRightImageViewVisible(false)
        when (motionLazy.value) {
            "mine_info" -> showMineInfo()
            "lover_info" -> showLoverInfo()
            "modify_mine_name", "modify_lover_name" -> setupModifyName()
        }
    }

    /**
     * LiveData delivers the current value once the lifecycle is active and again on each change,
     * so successful updates made from this screen are redrawn here. Only the user's own gender and
     * phone are observed; the partner's gender text is written once, in showLoverInfo.
     */
    private fun observeViewModels() {
        mineViewModelLazy.value.gender.observe(lifecycleOwner()) {
            updateGenderText()
        }
        mineViewModelLazy.value.nickname.observe(lifecycleOwner()) {
            updateNameFields()
        }
        loverViewModelLazy.value.nickname.observe(lifecycleOwner()) {
            updateNameFields()
        }
        mineViewModelLazy.value.phone.observe(lifecycleOwner()) {
            updatePhoneText()
        }
    }

    /**
     * Gender codes follow updateGenderText: 2 is shown as 男 and 1 as 女. The loading dialog cannot
     * be cancelled and is dismissed in the callback whatever the outcome. The event records "1"
     * for success and "0" for failure.
     */
    private fun updateGender(gender: Int) {
        LoadingDialog.show(this, "", false)
        AccountManager.get().updateMineInfo(gender = gender) { exception ->
            eventTracker().logEvent("settings_modify_gender") {
                put("action_result", if (exception == null) "1" else "0")
            }
            LoadingDialog.dismiss()
            if (exception == null) {
                ToastUtils.show("性别修改成功")
            } else {
                ToastUtils.show("性别修改失败：${exception.message}")
            }
        }
    }

    /**
     * Each mode writes only the view that its panel shows. Line breaks in the stored nickname
     * become spaces, so the name fits on one line. In the edit modes this also makes the field
     * match the text that isNameEdited compares against.
     */
    private fun updateNameFields() {
        when (motionLazy.value) {
            "modify_mine_name" -> {
                findViewCached<EditText>(R.id.etName).setText(mineViewModelLazy.value.nickname.value.replace('\n', ' '))
                // NewlineFilter drops a lone typed line break, and LengthFilter(11) caps the field
                // at 11 characters.
                findViewCached<EditText>(R.id.etName).filters = arrayOf(NewlineFilter, InputFilter.LengthFilter(11))
            }

            "modify_lover_name" -> {
                findViewCached<EditText>(R.id.etName).setText(loverViewModelLazy.value.nickname.value.replace('\n', ' '))
                findViewCached<EditText>(R.id.etName).filters = arrayOf(NewlineFilter, InputFilter.LengthFilter(11))
            }

            "mine_info" -> {
                // Display modes get only the newline filter; they have no length cap.
                findViewCached<TextView>(R.id.tvMineName).text = mineViewModelLazy.value.nickname.value.replace('\n', ' ')
                findViewCached<TextView>(R.id.tvMineName).filters = arrayOf(NewlineFilter)
            }

            "lover_info" -> {
                findViewCached<TextView>(R.id.tvLoverName).text = loverViewModelLazy.value.nickname.value.replace('\n', ' ')
                findViewCached<TextView>(R.id.tvLoverName).filters = arrayOf(NewlineFilter)

            }
        }
    }

    /**
     * Any code other than 1 or 2, including null, shows 未知.
     */
    private fun updateGenderText() {
        when (motionLazy.value) {
            "mine_info" -> {
                findViewCached<TextView>(R.id.tvMineGender).text = when (mineViewModelLazy.value.gender.value) {
                    2 -> "男"
                    1 -> "女"
                    else -> "未知"
                }
            }

            "lover_info" -> {
                findViewCached<TextView>(R.id.tvLoverGender).text = when (loverViewModelLazy.value.gender.value) {
                    2 -> "男"
                    1 -> "女"
                    else -> "未知"
                }
            }
        }
    }

    private fun updatePhoneText() {
        if (motionLazy.value == "mine_info") {
            val phone = mineViewModelLazy.value.phone.value
            // The first three and last four characters are kept with four asterisks between them;
            // for example, 13812345678 becomes 138****5678.
            findViewCached<TextView>(R.id.tvMinePhone).text = phone.take(3) + "****" + phone.takeLast(4)
        }
    }

    /**
     * True only when the field is non-empty and differs from the stored nickname after line breaks
     * become spaces. Clearing the field or retyping the current name gives false. The same test
     * enables the done button and guards submission.
     */
    private fun isNameEdited(): Boolean = findViewCached<EditText>(R.id.etName).text.toString().isNotEmpty() && findViewCached<EditText>(R.id.etName).text.toString() != (if (motionLazy.value == "modify_lover_name") loverViewModelLazy.value.nickname.value else mineViewModelLazy.value.nickname.value).replace('\n', ' ')
    /**
     * The typed name is read when this is called. Only failure is handled here: it shows a toast
     * and finishes the screen. On success the nickname observers pick up the new value.
     */
    private fun submitNameChange() {
        LoadingDialog.show(this, "正在修改昵称...", false)
        when (motionLazy.value) {
            "modify_mine_name" -> {
                AccountManager.get().updateMineInfo(nickname = findViewCached<EditText>(R.id.etName).text.toString()) {
                    eventTracker().logEvent("settings_modify_name") {
                        put("action_result", if (it == null) "1" else "0")
                    }
                    LoadingDialog.dismiss()
                    if (it != null) {
                        ToastUtils.show("昵称修改失败：${it.message}")
                        finish()
                    }
                }
            }

            "modify_lover_name" -> {
                AccountManager.get().updateLoverInfo(nickname = findViewCached<EditText>(R.id.etName).text.toString()) {
                    eventTracker().logEvent("settings_modify_name") {
                        put("action_result", if (it == null) "1" else "0")
                    }
                    LoadingDialog.dismiss()
                    if (it != null) {
                        ToastUtils.show("昵称修改失败：${it.message}")
                        finish()
                    }
                }
            }
        }
    }

    private fun changeLoverAvatar() {
        // The picker crops, compresses and uploads the chosen image for the partner;
        // AvatarUploadListener receives the outcome.
        avatarUploader = ImagePickerBuilder().activity(this).outputDir(DirectoryUtils.imageDir(this)).listener(AvatarUploadListener()).crop().compress().upload().forLover().start()
    }

    private fun changeMineAvatar() {
        // Same chain as changeLoverAvatar, but targets the user's own avatar.
        avatarUploader = ImagePickerBuilder().activity(this).outputDir(DirectoryUtils.imageDir(this)).listener(AvatarUploadListener()).crop().compress().upload().forMine().start()
    }

    private fun showMineInfo() {
        val clWxBind = findViewCached<ConstraintLayout>(R.id.clWxBind)
        // The WeChat row is shown only when the WeChat app is installed.
        clWxBind.setVisibleOrGone(WeChatExchange.checkInstalled().installed)

        val tvWxBind = findViewCached<TextView>(R.id.tvWxBind)
        // The label reflects the binding state when the panel opens; the bind and unbind handlers
        // below change it afterwards.
        tvWxBind.text = if (AccountManager.get().wechatBound()) "已绑定" else "未绑定"
        findViewCached<RelativeLayout>(R.id.rl_mine_info).visibility = View.VISIBLE
        loadAvatar(findViewCached<ImageView>(R.id.imgMineAvatar), null)
        updateNameFields()
        updateGenderText()
        updatePhoneText()
        findViewCached<TitleView>(R.id.rl_info_title).setTitleViewContent(R.string.user_info_title_mine)
        findViewCached<TextView>(R.id.tvMineCity).text = mineViewModelLazy.value.city.value
        // avatar
        findViewCached<ImageView>(R.id.imgMineAvatar).clicks().subscribe {
            changeMineAvatar()
        }.disposeOnDestroy(this)
        // name
        findViewCached<ConstraintLayout>(R.id.clName).clicks().subscribe {
            // Name editing happens in a new instance of this activity in "modify_mine_name" mode,
            // not in place.
            start(this, "modify_mine_name")
        }.disposeOnDestroy(this)
        // gender
        findViewCached<ConstraintLayout>(R.id.clGender).clicks().subscribe {
            val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            dialog.listItems(res = R.array.user_info_genders, waitForPositiveButton = false) { _, which, _ ->
                updateGender(if (which == 0) 2 else 1)
                dialog.dismissSafely()
            }
            dialog.show()
        }.disposeOnDestroy(this)
        // city
        findViewCached<ConstraintLayout>(R.id.clCity).clicks().subscribe {
            // Each tap gets a fresh picker with a new callback.
            cityPicker = CityPicker(CityCallbackImpl())
            cityPicker?.open(this@UserInfoActivity)
        }.disposeOnDestroy(this)
        // phone
        findViewCached<ConstraintLayout>(R.id.clPhone).clicks().subscribe {
            showChangePhoneDialog()
        }.disposeOnDestroy(this)
        findViewCached<ShapeTextView>(R.id.tv_logout).clicks().subscribe {
            logout(this)
        }.disposeOnDestroy(this)

        // wx
        clWxBind.clicks().subscribe {
            if (AccountManager.get().wechatBound()) {
                // Unbinding WeChat needs a phone number on the account; without one, only a toast
                // is shown.
                if (AccountManager.get().mineInfo.phone().isEmpty()) {
                    ToastUtils.showShort("绑定手机号后才能解除")
                    return@subscribe
                }
                // unbind
                DialogUtils.showUnbindWechatDialog(this, { }) {
                    // The network call runs on the IO dispatcher. The label update switches to
                    // Main because views must be changed on the UI thread.
                    activityScope().launch(Dispatchers.IO) {
                        val error = AccountManager.get().unbindWechat()
                        if (error != null) {
                            ToastUtils.showShort(error.msg)
                        } else {
                            withContext(Dispatchers.Main) {
                                findViewCached<TextView>(R.id.tvWxBind).text = "未绑定"
                            }
                        }
                    }
                }
            } else {
                activityScope().launch(Dispatchers.IO) {
                    // Binding follows the same pattern as unbinding: the label becomes "已绑定" only
                    // when no error is returned.
                    val error = AccountManager.get().bindWechat()
                    if (error != null) {
                        ToastUtils.showShort(error.msg)
                    } else {
                        withContext(Dispatchers.Main) {
                            findViewCached<TextView>(R.id.tvWxBind).text = "已绑定"
                        }
                    }
                }
            }
        }.disposeOnDestroy(this)

    }

    private fun showLoverInfo() {
        Analytics.track("bind_other_page_show", "show")
        // Marks the screen as showing the partner.
        isMineMode = false
        findViewCached<TitleView>(R.id.rl_info_title).setTitleViewContent(R.string.user_info_title_lover)
        findViewCached<RelativeLayout>(R.id.rl_lover_info).visibility = View.VISIBLE
        loadAvatar(findViewCached<ImageView>(R.id.imgCoupleAvatar), null)
        updateNameFields()
        updateGenderText()
        // unbind
        findViewCached<ShapeTextView>(R.id.tv_unBind).clicks().subscribe {
            Analytics.track("bind_unlock_button_click", "click")
            showUnbindDialog()
        }.disposeOnDestroy(this)
        // report
        findViewCached<TextView>(R.id.tv_report).clicks().subscribe {
            // The report row only shows a toast.
            ToastUtils.showShort("举报成功")
        }.disposeOnDestroy(this)
        // avatar
        findViewCached<RelativeLayout>(R.id.wrapper_lover_avatar).clicks().subscribe {
            changeLoverAvatar()
        }.disposeOnDestroy(this)
        // name
        findViewCached<RelativeLayout>(R.id.wrapper_lover_nickname).clicks().subscribe {
            // Opens a new instance of this activity in "modify_lover_name" mode.
            start(this, "modify_lover_name")
        }.disposeOnDestroy(this)
        // open calendar
        findViewCached<RelativeLayout>(R.id.wrapper_calendar).clicks().subscribe {
            val intent = Intent(this@UserInfoActivity, CalendarEditActivity::class.java)
            try {
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            } catch (throwable: Throwable) {
                // If the launch throws, the error is reported to LogManager and the click
                // subscription stays alive.
                LogManager.get().report(throwable)
            }

        }.disposeOnDestroy(this)
        // open lover record
        findViewCached<RelativeLayout>(R.id.wrapper_lover_record).clicks().subscribe {
            val intent = Intent(this@UserInfoActivity, LoveRecordActivity::class.java)
            try {
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            } catch (throwable: Throwable) {
                LogManager.get().report(throwable)
            }
        }.disposeOnDestroy(this)
        // use record
        findViewCached<RelativeLayout>(R.id.wrapper_use_record).clicks().subscribe {
            val intent = Intent(this@UserInfoActivity, UseRecordActivity::class.java)
            try {
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            } catch (throwable: Throwable) {
                LogManager.get().report(throwable)
            }
        }.disposeOnDestroy(this)
    }

    private fun setupModifyName() {
        findViewCached<LinearLayout>(R.id.ll_modify_name).visibility = View.VISIBLE
        // The done button is shown without being set enabled here; the text watcher below switches
        // it on each edit.
        findViewCached<TextView>(R.id.tv_modify_complete).visibility = View.VISIBLE
        findViewCached<TitleView>(R.id.rl_info_title).setTitleViewContent(R.string.user_info_title_modify_name)
        updateNameFields()
        findViewCached<EditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isNameEdited()) {
                    // When nothing has changed, the button is greyed out and disabled. Once the
                    // name differs, it turns blue and is enabled.
                    findViewCached<TextView>(R.id.tv_modify_complete).setTextColor(Color.parseColor("#cccccc"))
                    findViewCached<TextView>(R.id.tv_modify_complete).isEnabled = false
                } else {
                    findViewCached<TextView>(R.id.tv_modify_complete).setTextColor(Color.parseColor("#4587FF"))
                    findViewCached<TextView>(R.id.tv_modify_complete).isEnabled = true
                }
            }
        })

        findViewCached<ImageView>(R.id.iv_delete_name).clicks().subscribe {
            // Clearing the field makes isNameEdited false, so the watcher disables the done
            // button.
            findViewCached<EditText>(R.id.etName).setText("")
        }.disposeOnDestroy(this)
        findViewCached<TextView>(R.id.tv_modify_complete).clicks().subscribe {
            // A changed name is submitted, and the screen closes whether or not anything was
            // submitted.
            if (isNameEdited()) submitNameChange()
            finish()
        }.disposeOnDestroy(this)
    }

    private fun loadAvatar(view: ImageView, file: File?) {
        // The !! throws if isLogin holds no value. Nothing is loaded when logged out or after the
        // activity is destroyed.
        if (accountManagerLazy.value.isLogin.value!! && !isDestroyed) {
            if (null != file) {
                // After an upload, the local result file is shown directly.
                loadImage(this@UserInfoActivity, file, view)
            } else {
                // The URL depends on the mode: "mine_info" loads the user's own avatar and any
                // other mode loads the partner's. With memory and disk caching off, the image is
                // fetched again every time, so a replaced avatar is not served from cache.
                Glide.with(this).load(
                    when (motionLazy.value) {
                        "mine_info" -> mineViewModelLazy.value.avatar.value
                        else -> loverViewModelLazy.value.avatar.value
                    }
                )
                    .placeholder(R.drawable.i6_avatar_default)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .circleCrop()
                    .into(view)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to whichever pickers have been created; both can be set if both were used on
        // this screen.
        cityPicker?.onActivityResult(requestCode, resultCode, data)
        avatarUploader?.onActivityResult(requestCode, resultCode, data)
    }

    private inner class AvatarUploadListener : ImagePickerBuilder.Listener {
        override fun onError(e: Throwable?, errorCode: Int) {
            // The error is recorded in the log and sent as an event with result "0" and its
            // message; the user sees a toast.
            LogManager.get().record(e)
            eventTracker().logEvent("settings_do_modify_avatar") {
                put("action_result", "0")
                put("error_msg", e?.message.toString())
            }
            ToastUtils.showShort("头像上传失败\n${e?.message}")
        }

        override fun onSuccess(result: ImageResult) {
            eventTracker().logEvent("settings_do_modify_avatar") {
                put("action_result", "1")
            }
            ToastUtils.showShort("头像修改成功")
            // The new file goes to the user's own avatar in "mine_info" mode and to the partner's
            // avatar in every other mode.
            loadAvatar(
                when (motionLazy.value) {
                    "mine_info" -> findViewCached<ImageView>(R.id.imgMineAvatar)
                    else -> findViewCached<ImageView>(R.id.imgCoupleAvatar)
                },
                result.file
            )
        }
    }

    private inner class CityCallbackImpl : CityPicker.Callback {
        override fun onCitySelected(result: CityBean) {
            // The chosen city name is shown before the server confirms it. If the update fails,
            // updateCity shows a toast and closes the screen.
            findViewCached<TextView>(R.id.tvMineCity).text = result.name
            updateCity(result.id)
        }

        override fun onError(errorMsg: String) {
            ToastUtils.showShort(errorMsg)
        }
    }

    private fun updateCity(cityId: Int?) {
        // Only failure is handled, with a toast followed by finish; on success the text set by the
        // callback stays.
        AccountManager.get().updateMineInfo(cityId = cityId) { e ->
            if (e != null) {
                ToastUtils.show("修改城市失败：" + e.message)
                finish()
            }
        }
    }

    private fun showChangePhoneDialog() {
        eventTracker().track("")
        val phone = mineViewModelLazy.value.phone.value
        val dialog = MaterialDialog(this)
        dialog.title(text = "更换绑定手机号?")
        // Shows the area code and the masked number, for example "+86 138****5678".
        dialog.message(text = "当前绑定手机号为\n +${mineViewModelLazy.value.areaCode.value} " + phone.take(3) + "****" + phone.takeLast(4))
        dialog.positiveButton(text = "更改") {
            LoginPhoneNumberActivity.start(this, false, false, true, false)
        }
        dialog.negativeButton(text = "取消") { }
        // The dialog cannot be dismissed by tapping outside, so one of the two buttons must be
        // chosen.
        dialog.cancelable(false)
        dialog.show()
    }

    private fun showUnbindDialog() {
        val featureSwitch = FeatureSwitchManager
        // When the feature switch is enabled, its duration is logged before the breakup dialog
        // appears.
        if (featureSwitch.isEnabled()) {
            val time = featureSwitch.duration()
            eventTracker().logEvent("unbundling_robot") {
                put("time", time.toString())
            }
        }
        DialogUtils.showBreakupDialog(this, {
            eventTracker().logEvent("settings_unbind_lover_click") {
                put("action_choose", "cancel")
            }
            Analytics.track("bind_unlock_window_cancel", "click")
        }) {
            eventTracker().logEvent("settings_unbind_lover_click") {
                put("action_choose", "confirm")
            }
            Analytics.track("bind_unlock_window_confirm", "click")
            // On success the feature switch goes back to READY and the screen closes. On failure
            // only the event is logged and the screen stays open.
            AccountManager.get().unbindLover { success ->
                eventTracker().logEvent("settings_do_unbind_lover") {
                    put("action_result", if (success) "1" else "0")
                }
                if (success) {
                    FeatureSwitchManager.setState(FeatureState.READY)
                    finish()
                }
            }
        }
        // The show event is tracked right after the dialog is requested.
        Analytics.track("bind_unlock_window_show", "show")
    }

    private fun logout(context: Context) {
        // The logout action runs in the activity's coroutine scope. The app navigates to login
        // only when the action returns SUCCESS; any other result leaves the user on this screen.
        activityScope().launch {
            if (LogoutAction(context).execute() == ActionResult.SUCCESS) {
                Router.toLogin(context, true)
            }
        }
    }

    // Drops input that consists of a single line break
    object NewlineFilter : InputFilter {
        /**
         * Returning "" replaces the inserted text with nothing; returning null keeps it unchanged.
         * Only input exactly equal to "\n" is dropped, so a paste such as "a\nb" passes through.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            return if (source.toString().contentEquals("\n")) "" else null
        }
    }

    /**
     * Found views are stored in viewCache. A lookup that returns null is not stored, so a missing
     * id is looked up again on every call. The cast is unchecked, so asking for the wrong type
     * fails only where the caller uses the result.
     */
    fun <T : View> findViewCached(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    companion object {
        /**
         * Each call starts a new instance with the given mode in "param_motion". This activity
         * also uses it to open itself in a name-editing mode.
         */
        fun start(context: Context, motion: String) {
            val intent = Intent()
            intent.setClass(context, UserInfoActivity::class.java)
            intent.putExtra("param_motion", motion)
            context.startActivity(intent)
        }
    }
}
