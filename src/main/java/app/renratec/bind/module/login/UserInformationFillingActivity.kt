/*
 * Drives a profile-filling screen around UserInfoViewModel, which the data-binding layout also
 * receives. Nickname typing, a birthday picked in a date dialog and an avatar picked through an
 * image picker all go into the view model. LiveData from the view model flows back: avatarUrl
 * reloads the avatar image, any non-zero status opens the picker, and flipState animates between
 * front and back panels. The picker instance is kept so onActivityResult can forward results to
 * it. The binding must be set by initBinding before initView uses it.
 */
package app.renratec.bind.module.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.module.settings.UserInfoActivity
import ce.DatePickerHelper
import d3.BaseActivity
import ed.Loggers
import hd.TimeHolder
import i4.ImagePicker
import i4.ImagePickerBuilder
import i4.PickedImage
import jd.AppLog
import ka.UserInfoViewModel
import n4.PickerConfig
import r6.ImageLoader
import r6.ScreenUtils
import r6.setVisible
import t2.ActivityUserInformationFillingBinding
import t6.KeyboardUtils
import vd.DatePickerDialog
import java.io.File
import java.util.Calendar

class UserInformationFillingActivity : BaseActivity() {

    private lateinit var binding: ActivityUserInformationFillingBinding
    val viewModel: UserInfoViewModel by viewModels()
    /**
     * Null until the first non-zero status; each later non-zero status replaces it with a newly
     * built picker.
     */
    private var imagePicker: ImagePicker? = null

    /**
     * Cleared on the first flipState delivery and never set again, so every later change is
     * animated.
     */
    private var skipFirstEmission = true

    override fun initBinding(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_information_filling)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
    }

    override fun initView() {
        super.initView()

        viewModel.avatarUrl.observe(this) { showAvatar(it) }
        viewModel.status.observe(this) { onStatusChanged(it) }

        // These starting values match the begin values of the flip animation: front shown, back
        // panels hidden, and back3 parked one screen width to the right.
        binding.front.alpha = 1f
        binding.back1.alpha = 0f
        binding.btnAvatarNameWx.setVisible(viewModel.wechatVisible)
        binding.btnAvatarNameWx.alpha = 0f
        binding.back3.translationX = ScreenUtils.screenWidth(this).toFloat()
        binding.back3.alpha = 0f
        viewModel.flipState.observe(this) { onFlipStateChanged(it) }

        binding.submit.setOnClickListener(::onSubmitClick)
        binding.nickname.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change passes the whole current text, already limited by the filters set
                // below, not just the edited span.
                viewModelOf(this@UserInformationFillingActivity).onNicknameChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // NicknameFilter is applied together with a hard cap of 11 characters.
        binding.nickname.filters = arrayOf<InputFilter>(UserInfoActivity.NicknameFilter, InputFilter.LengthFilter(11))
        binding.nickname.setOnEditorActionListener(::onEditorAction)
    }

    private fun viewModelOf(activity: UserInformationFillingActivity): UserInfoViewModel {
        return activity.viewModel
    }

    private  fun showAvatar(avatar: String?) {
        loadAvatar(findViewById(R.id.avatar), avatar)
    }

    private fun onStatusChanged(status: Int?) {
        // A null status also passes this test, so 0 is the only value that does not open the
        // picker.
        if (status != 0) {
            launchAvatarPicker()
        }
    }

    private fun onFlipStateChanged(flip: Boolean) {
        // The first emission only reflects the initial state and is not animated
        if (skipFirstEmission) {
            skipFirstEmission = false
            return
        }

        animateFlip(flip)
    }

    private fun onSubmitClick(v: View) {
        showDatePicker()
    }

    /**
     * True is returned for every action, so all editor actions are consumed; only DONE hides the
     * keyboard.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hide(this)
        }
        return true
    }

    private fun launchAvatarPicker() {
         // The picked and processed image comes back through AvatarCallback once handleResult
         // receives the activity result.
         imagePicker = ImagePickerBuilder().setActivity(this)
                .setDirectory(PickerConfig.cacheDir(this))
                .setCallback(AvatarCallback())
                .enableCrop()
                .enableCompress()
                .build()
    }

    /**
     * Both branches are mirror images over 300 ms. With a screen width of 1080, flipping to the
     * back slides back3 from 1080 to 0 and back4 from 0 to -1080 while their alphas cross-fade.
     * Flipping back reverses both moves.
     */
    private fun animateFlip(flip: Boolean) {
        val screenWidth = ScreenUtils.screenWidth(this).toFloat()
        if (flip) {
            // 正面到背面
            val front = ObjectAnimator.ofFloat(binding.front, "alpha", 1f, 0f)
            val back1 = ObjectAnimator.ofFloat(binding.back1, "alpha", 0f, 1f)
            val back2 = ObjectAnimator.ofFloat(binding.btnAvatarNameWx, "alpha", 0f, 1f)
            val back3 = ObjectAnimator.ofFloat(binding.back3, "alpha", 0f, 1f)
            val back4 = ObjectAnimator.ofFloat(binding.back4, "alpha", 1f, 0f)

            val back3TransX = ObjectAnimator.ofFloat(binding.back3, "translationX", screenWidth, 0f)
            val back4TransX = ObjectAnimator.ofFloat(binding.back4, "translationX", 0f, -screenWidth)

            val set = AnimatorSet()
            // The WeChat button is animated only when it was made visible in initView; otherwise
            // it stays at alpha 0.
            if (viewModel.wechatVisible) {
                set.playTogether(front, back1, back2, back3, back4, back3TransX, back4TransX)
            } else {
                set.playTogether(front, back1, back3, back4, back3TransX, back4TransX)

            }
            set.interpolator = AccelerateDecelerateInterpolator()
            set.duration = 300
            set.start()
        } else {
             // 背面到正面
            val front = ObjectAnimator.ofFloat(binding.front, "alpha", 0f, 1f)
            val back1 = ObjectAnimator.ofFloat(binding.back1, "alpha", 1f, 0f)
            val back2 = ObjectAnimator.ofFloat(binding.btnAvatarNameWx, "alpha", 1f, 0f)
            val back3 = ObjectAnimator.ofFloat(binding.back3, "alpha", 1f, 0f)
            val back4 = ObjectAnimator.ofFloat(binding.back4, "alpha", 0f, 1f)

            val back3TransX = ObjectAnimator.ofFloat(binding.back3, "translationX", 0f, screenWidth)
            val back4TransX = ObjectAnimator.ofFloat(binding.back4, "translationX", -screenWidth, 0f)

            val set = AnimatorSet()
            if (viewModel.wechatVisible) {
                set.playTogether(front, back1, back2, back3, back4, back3TransX, back4TransX)
            } else {
                set.playTogether(front, back1, back3, back4, back3TransX, back4TransX)
            }
            set.interpolator = AccelerateDecelerateInterpolator()
            set.duration = 300
            set.start()
        }
    }

    private fun showDatePicker() {
        // A single timestamp feeds both calendars: the maximum date is now, and the initial
        // selection is one millisecond earlier.
        val now = TimeHolder.now()
        val picker = DatePickerDialog(this)
        DatePickerHelper.show(picker, maxDate = Calendar.getInstance().also {
            it.timeInMillis = now
        }, currentDate = Calendar.getInstance().also{ it.timeInMillis = now - 1 }) { _, dateTime ->
            viewModelOf(this@UserInformationFillingActivity).onBirthdayChanged(dateTime.timeInMillis)
        }

        picker.show()
    }


    /**
     * Nothing is loaded after destruction, without a view, or for a null or empty path.
     */
    private fun loadAvatar(imageView: ImageView?, path: String?) {
        if (isDestroyed) return
        if (imageView == null) return
        if (path.isNullOrEmpty()) return

        // Both http and https URLs match this prefix; any other value is treated as a local file
        // path.
        if (path.startsWith("http")) {
            ImageLoader.loadUrl(this, path, imageView)
        } else {
            ImageLoader.loadFile(this, File(path), imageView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded; nothing happens until a picker has been built.
        imagePicker?.handleResult(requestCode, resultCode, data)
    }

    /**
     * The back press is swallowed, so the back key cannot leave this screen.
     */
    override fun onBackPressed() {
        // ignore
    }

    inner class AvatarCallback : ImagePickerBuilder.Callback {
        override fun onSuccess(result: PickedImage) {
            Loggers.create().log("头像获取成功：${result.file?.absolutePath}")
            // A null file leads to a null path being passed to the view model.
            viewModelOf(this@UserInformationFillingActivity).onAvatarChanged(result.file?.absolutePath)
        }

        override fun onError(error: Throwable?, next: Int) {
            // Failures are only logged: the view model is not notified, and next is unused.
            AppLog.error("头像获取失败\n${error?.message}")
        }
    }

}
