/*
 * Shows the lover-binding form and wires its views to InviteLoverPresenter, which holds the form
 * state and reads the bind code from the launching intent. Region choice goes through
 * RegionSelectActivity: the returned region string is passed to the presenter. Avatar changes run
 * an AvatarUploader whose picker results come back through onActivityResult. On success, the
 * uploaded URL goes to the presenter and the local file is shown in the avatar view. The presenter
 * is attached in initView and detached, then released, in onDestroy.
 */
package app.renratec.bind.module.bind_lover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import base.BaseActivity
import avatar.AvatarUploadBuilder
import avatar.AvatarUploadResult
import avatar.AvatarUploader
import analytics.Analytics
import toast.ToastUtils
import util.DirectoryUtils
import viewmodel.InviteLoverPresenter
import image.AvatarLoader
import app.renratec.bind.databinding.ActivityInviteLoverBinding
import java.io.File

/** 情侣绑定页面 */
class InviteLoverActivity : BaseActivity() {
    /**
     * Assigned in initBinding; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityInviteLoverBinding

    /**
     * Keeps the most recent uploader so onActivityResult can forward results to it; each avatar
     * click replaces it, and it stays null until the first click.
     */
    private var uploadTask: AvatarUploader? = null

    // 填写页面的业务逻辑
    private val presenter = InviteLoverPresenter()

    // 选择地区
    private val regionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // When the picker is left with the back button no result intent is set, so data is
            // null and the presenter's region stays unchanged.
            val region = it.data?.getStringExtra(RegionSelectActivity.RESULT_REGION)
            region?.let { presenter.setRegion(it) }
        }

    companion object {

        // 绑定码
        const val ARG_BIND_CODE = "bind_code"

        /**
         * Puts the code under ARG_BIND_CODE, which getBindCode reads back when the page loads.
         */
        fun start(context: Context, code: String) {
            context.startActivity(
                Intent(
                    context,
                    InviteLoverActivity::class.java,
                ).apply {
                    putExtra(ARG_BIND_CODE, code)
                },
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()

        // 加载页面数据
        presenter.loadData(getBindCode(), this)
    }

    override fun initBinding(savedInstanceState: Bundle?) {
        super.initBinding(savedInstanceState)

        binding = ActivityInviteLoverBinding.inflate(layoutInflater)
        // Lets lifecycle-aware values used in the layout's binding expressions follow this
        // activity's lifecycle.
        binding.lifecycleOwner = this
        binding.setPresenter(presenter)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()

        initPresenter()

        bindClickListeners()

        Analytics.track("bind_page_show", "click", suppressMinorEvent = true)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detach(this)
        presenter.release()
    }

    private fun bindClickListeners() {
        binding.tvRegion.setOnClickListener { onRegionClick(it) }
        binding.clMineAvatar.setOnClickListener { onAvatarClick(it) }
    }

    private fun initPresenter() {
        presenter.attach(this)

        presenter.bindNameInput(this, binding.etMineName, this)
    }

    private fun onRegionClick(view: View) {
        // The presenter decides whether to run this lambda, which is the only place the region
        // picker is launched.
        presenter.handleRegionClick(view) {
            regionLauncher.launch(Intent(this, RegionSelectActivity::class.java))
        }
    }

    private fun onAvatarClick(view: View) {
        uploadAvatar()
    }

    /** 上传头像 */
    private fun uploadAvatar() {
        // Picks an image, crops and compresses it, then uploads it, using the app image directory
        // as the cache; the outcome arrives in AvatarUploadCallback.
        uploadTask = AvatarUploadBuilder()
            .with(this)
            .cacheDir(DirectoryUtils.getImageDir(this))
            .callback(AvatarUploadCallback())
            .enableCrop()
            .enableCompress()
            .selectImage()
            .build()
            .start()

        Analytics.track("bind_avatar_change", "click", suppressMinorEvent = true)
    }

    /** 显示新头像 */
    private fun displayAvatar(imageView: ImageView, avatarFile: File?) {
        // The upload callback can arrive after the page has closed, so nothing is loaded into a
        // destroyed activity; a null file is also ignored.
        if (isDestroyed) {
            return
        }

        avatarFile?.let {
            AvatarLoader.load(
                this@InviteLoverActivity,
                it,
                imageView,
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The uploader needs the picker and crop results to continue.
        uploadTask?.onActivityResult(requestCode, resultCode, data)
    }

    private inner class AvatarUploadCallback : AvatarUploadBuilder.Callback {
        override fun onSuccess(result: AvatarUploadResult) {
            eventLogger().logEvent("settings_do_modify_avatar") {
                put("action_result", "1")
            }
            ToastUtils.show("头像修改成功")

            // 使用用户上传的头像
            presenter.setAvatarUrl(result.url)
            binding.ivMineAvatar.run { displayAvatar(this, result.file) }
        }

        override fun onFailure(e: Throwable?, errorCode: Int) {
            eventLogger().logEvent("settings_do_modify_avatar") {
                put("action_result", "0")
                put("error_msg", "${e?.message}")
            }

            ToastUtils.show("头像上传失败\n${e?.message}")
        }
    }

    /** 获取绑定码 */
    private fun getBindCode(): String? = intent.getStringExtra(ARG_BIND_CODE)
}
