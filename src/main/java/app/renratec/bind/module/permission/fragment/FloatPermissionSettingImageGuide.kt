/*
 * Shows an image guide for turning on the floating-window permission, driven by the "url", "title"
 * and "type" fragment arguments. On binding, Glide downloads the guide image to a file, which is
 * decoded into a bitmap and posted to the ImageView. The button opens the system
 * overlay-permission page on Android 6.0 and later. When the user comes back, the fragment closes
 * itself if this is the floating-setting guide and the permission is now granted, then refreshes
 * the activity-shared view model.
 */
package app.renratec.bind.module.permission.fragment

import android.graphics.BitmapFactory
import android.os.Build
import androidx.fragment.app.activityViewModels
import app.renratec.bind.R
import app.renratec.bind.app.App
import base.BaseFragment
import bindings.FloatPermissionImageGuideBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import floatpermission.FloatPermissionViewModel
import floatwindow.FloatWindowPermission
import java.io.File
import logging.LogUtil
import message.MessageHelper
import permissionguide.PermissionGuideType
import permissionsetting.PermissionSettingPage
import tracking.EventTracker

class FloatPermissionSettingImageGuide : BaseFragment<FloatPermissionImageGuideBinding, FloatPermissionViewModel>(R.layout.float_permission_image_guide) {

    override val pageName = "PermissionSettingImageGuide"

    /**
     * Scoped to the host activity, so this instance is shared with the other fragments of that
     * activity.
     */
    override val viewModel: FloatPermissionViewModel by activityViewModels()

    /**
     * Arguments are read lazily on first access and are untyped; each is null when there are no
     * arguments or the key is absent.
     */
    private val imageUrl by lazy {
        arguments?.get("url")
    }

    private val title by lazy {
        arguments?.get("title")
    }
    /**
     * Compared with PermissionGuideType.FLOATING_SETTING.value in onResume to decide whether to
     * close automatically.
     */
    private val type by lazy {
        arguments?.get("type")
    }

    override fun initDataBinding() {
        loadImage()
        LogUtil.logger().d("test_system_permission  权限设置图片引导  initDataBinding  imageUrl $imageUrl  ")
        binding.btnOpenSetting.setOnClickListener {
            EventTracker.report("clickFloat", "click")
            // The overlay-permission settings page exists only from API 23 (M), so older systems
            // get a message asking the user to enable it by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionSettingPage.openFloatPermission(requireContext())
            } else {
                MessageHelper.info("系统版本太低，请手动开启")
            }
        }
    }

    private fun loadImage() {
        title?.let {
            // Expects the title argument to hold a String.
            binding.titleBar.setTitleViewContent(it as String)
        }
        // asFile() with submit() fetches the image into a file without binding a view target, so
        // the bitmap is decoded and applied in the listener.
        Glide.with(this).asFile().load(imageUrl).listener(object : RequestListener<File> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<File>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves the failure to Glide's default handling, and the guide
                // image stays empty.
                return false
            }

            override fun onResourceReady(
                resource: File?,
                model: Any?,
                target: Target<File>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                resource?.let {
                    // A sample size of 1 decodes at full resolution. decodeFile returns null if
                    // decoding fails, and setImageBitmap(null) then clears the view.
                    val bitmap = BitmapFactory.decodeFile(it.absolutePath, createDecodeOptions(1))
                    // post runs setImageBitmap on the view's UI thread.
                    binding.ivGuide.post { binding.ivGuide.setImageBitmap(bitmap) }
                }
                return false
            }
        }).submit()
    }

    override fun onResume() {
        super.onResume()
        // Leave the guide once the floating window permission has been granted
        if (type == PermissionGuideType.FLOATING_SETTING.value && FloatWindowPermission.isGranted(App.instance)) {
            activity?.onBackPressed()
        }
        // Runs whether or not the guide was just closed.
        viewModel.onResumeRefresh()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * inSampleSize n shrinks each dimension by n, so 2 gives half the width and height.
     * inPurgeable is ignored from API 21 on.
     */
    private fun createDecodeOptions(sampleSize: Int): BitmapFactory.Options {
        System.gc()
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        options.inSampleSize = sampleSize
        return options
    }


}
