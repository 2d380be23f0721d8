package app.renratec.bind.module.settings

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.module.main.view.activity.MainActivity
import base.BaseActivity
import callback.PickResultCallback
import com.bumptech.glide.Glide
import app.renratec.bind.databinding.ActivityUserInitBinding
import dialog.LoadingHelper as LoadingDialog
import log.Logger
import i4.ImagePicker
import i4.ImagePickerBuilder
import repository.UserRepository
import stats.StatsReporter
import storage.FileStorage
import util.KeyboardUtils
import util.loadImage
import util.startActivitySafely
import viewmodel.UserInitViewModel

class UserInitActivity : BaseActivity() {
    private lateinit var binding: ActivityUserInitBinding
    private var imagePicker: ImagePicker? = null
    private var avatarUrl: String? = null
    private var sexCode: Int? = null
    private val viewModel: UserInitViewModel by viewModels()

    override fun initBinding(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_init)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
    }

    override fun lightStatusBar(): Boolean = true
    override fun statusBarColor(): Int = R.color.user_init_status_bar

    override fun initView() {
        StatsReporter.report("Information_sheet_show", "show")
        findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener {
            KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.etName))
        }
        findViewById<TextView>(R.id.tvTitle).setOnClickListener { }
        findViewById<AppCompatTextView>(R.id.btn_skip).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // Clearing the task keeps the back button from returning to this form after skipping.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivitySafely(intent)
        }
        findViewById<ImageView>(R.id.imgInitAvatar).setOnClickListener {
            // Each tap builds a new picker and replaces the old one; only the latest picker
            // receives results.
            imagePicker = ImagePickerBuilder()
                .activity(this)
                .outputDir(FileStorage.outputDir(this))
                .callback(PickResultCallback { result ->
                    avatarUrl = result.url
                    viewModel.setAvatar(avatarUrl)
                    result.file?.let { loadImage(this, it, findViewById<ImageView>(R.id.imgInitAvatar)) }
                })
                .crop()
                .compress()
                .pick()
                .start()
        }
        findViewById<ImageView>(R.id.ivFmale).setOnClickListener { selectSex(1) }
        findViewById<TextView>(R.id.ivFmaleText).setOnClickListener { selectSex(1) }
        findViewById<TextView>(R.id.ivMaleText).setOnClickListener { selectSex(2) }
        findViewById<ImageView>(R.id.ivMale).setOnClickListener { selectSex(2) }
        findViewById<ImageView>(R.id.tvSubmit).setOnClickListener { onSubmit() }
        findViewById<EditText>(R.id.etName)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Empty text is start-aligned, presumably so the hint reads normally, and typed
                // text is centred.
                if (s.toString().isEmpty()) findViewById<EditText>(R.id.etName).gravity = Gravity.START
                else findViewById<EditText>(R.id.etName).gravity = Gravity.CENTER
            }
        })
        // Names are limited to 11 characters after the shared name filter from UserInfoActivity
        // runs.
        findViewById<EditText>(R.id.etName).filters = arrayOf(UserInfoActivity.NewlineFilter, InputFilter.LengthFilter(11))
        setupDefaultAvatar()
        eventTracker().track("Enter_Data_page")
    }

    private fun setupDefaultAvatar() {
        loadAvatar("http://images.example/user-avatar/default/avatar_girl_v2.png")
        // avatarUrl is still null here, so the view model starts with a null avatar while the
        // default girl image is only shown in the view.
        viewModel.setAvatar(avatarUrl)
        findViewById<EditText>(R.id.etName).clearFocus()
        findViewById<EditText>(R.id.etName).requestFocus()
    }

    private fun loadAvatar(url: String) {
        Glide.with(this).load(url).circleCrop().into(findViewById<ImageView>(R.id.imgInitAvatar))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pick results come back through this activity, so the picker must be forwarded every
        // result or its callback never fires.
        imagePicker?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() = super.onBackPressed()

    override fun onDestroy() {
        imagePicker = null
        super.onDestroy()
    }

    private fun onSubmit() {
        StatsReporter.report(
            "Information_sheet_next_click",
            "click",
            "type" to if (findViewById<EditText>(R.id.etName).text.isEmpty()) "未填写" else "填写",
        )
        uploadProfile()
    }

    private fun selectSex(sex: Int) {
        // Gender code 1 means female and 2 means male, matching the click handlers above.
        val female = sex == 1
        // Only swap the default avatar while the user has not picked one
        if (avatarUrl.isNullOrEmpty()) {
            loadAvatar(if (female) "http://images.example/user-avatar/default/avatar_girl_v2.png" else "http://images.example/user-avatar/default/avatar_boy_v2.png")
        }
        val name = viewModel.nickname.value
        // Only the two placeholder nicknames follow the gender choice; any other name the user
        // typed is left unchanged.
        if ("老公" == name || "老婆" == name) {
            findViewById<EditText>(R.id.etName).setText(if (female) "老婆" else "老公")
        }
        viewModel.selectGender(sex)
        eventTracker().logEvent("Sex_selection") { put("type", if (female) "女" else "男") }
    }

    private fun uploadProfile() {
        LoadingDialog.show(this, "上传资料中...", false)
        // Uses the picked avatar when present, otherwise the default for the selected gender;
        // gender 1 gives the girl avatar, anything else, including null, gives the boy avatar.
        val url = avatarUrl?.takeIf { it.isNotEmpty() } ?: run {
            when (viewModel.gender.value) {
                1 -> "http://images.example/user-avatar/default/avatar_girl_v2.png"
                else -> "http://images.example/user-avatar/default/avatar_boy_v2.png"
            }
        }
        val defaultName = UserRepository.instance().currentUser().displayName().toString()
        // An empty name field falls back to the current user's display name, so the profile update
        // never sends an empty nickname.
        val name = findViewById<EditText>(R.id.etName).text.toString().ifEmpty { defaultName }
        // sexCode is never assigned in this class, so it is always sent as null.
        UserRepository.instance().updateProfile(
            name, viewModel.gender.value, url,
            sexCode = sexCode,
            birthday = null,
            signature = null,
            hometown = null,
            tags = null,
        ) { result: Throwable? ->
            eventTracker().logEvent("login_register_complete") {
                put("gender", viewModel.gender.value.toString())
                // The result is recorded as "1" on success (null throwable) and "0" on failure.
                put("complete_result", if (result != null) "0" else "1")
            }
            // The loading dialog is dismissed on both success and failure; a failure is only
            // logged and the user stays on this screen.
            LoadingDialog.dismiss()
            result?.let { Logger.error("信息上传更新失败：${it.message}") }
        }
    }
}
