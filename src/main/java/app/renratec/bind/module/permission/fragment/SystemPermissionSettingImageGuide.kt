/*
 * Shows a guide image and title for the permission selected in the activity-scoped
 * PermissionViewModel. Each onResume sets the title, then has Glide fetch the selected item's url
 * as a file with no view target. A listener decodes that file into a bitmap and puts it in
 * guideImage. For the floating-window guide, onResume also closes the page once that permission is
 * granted.
 */
package app.renratec.bind.module.permission.fragment

import android.graphics.BitmapFactory
import androidx.fragment.app.activityViewModels
import app.renratec.bind.R
import app.renratec.bind.app.App
import base.BaseVmFragment
import app.renratec.bind.databinding.FragmentSystemPermissionSettingImageGuideBinding
import db.PermissionViewModel
import floating.PermissionUtils
import guide.PermissionType
import com.bumptech.glide.Glide as ImageLoader
import com.bumptech.glide.load.engine.GlideException as ImageLoadException
import com.bumptech.glide.request.RequestListener as ImageRequestListener
import com.bumptech.glide.load.DataSource as ImageDataSource
import com.bumptech.glide.request.target.Target as ImageTarget
import java.io.File

/**
 * 权限设置引导页
 */
class SystemPermissionSettingImageGuide : BaseVmFragment<FragmentSystemPermissionSettingImageGuideBinding, PermissionViewModel>(R.layout.fragment_system_permission_setting_image_guide){

    override val viewModel: PermissionViewModel by activityViewModels()

    override val pageName: String
        get() = "PermissionSettingImageGuide"

    override fun initData() {
    }

    /**
     * An inSampleSize of 1 decodes the image at full size, while 2 would halve each side and keep
     * a quarter of the pixels. System.gc only asks the VM for a collection before decoding.
     */
    private fun bitmapOptions(inSampleSize: Int): BitmapFactory.Options {
        System.gc()
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        options.inSampleSize = inSampleSize
        return options
    }

    private fun loadGuideImage(){
        // The title changes only when the LiveData already holds a value; null leaves the current
        // title.
        viewModel.getTitle().value?.let {
            binding.titleBar.setTitleViewContent(it)
        }
        // preload fetches the file without binding it to a view, so the image is shown only by the
        // listener below.
        ImageLoader.with(this).asFile()
            .load(viewModel.getSelectedPermission()?.url)
            .listener(object : ImageRequestListener<File> {
                override fun onResourceReady(resource: File, model: Any, target: ImageTarget<File>?, dataSource: ImageDataSource, isFirstResource: Boolean): Boolean {
                    if (resource != null) {
                        val bitmap = BitmapFactory.decodeFile(resource.absolutePath, bitmapOptions(1))
                        binding.guideImage.setImageBitmap(bitmap)
                    }
                    // Returning false lets Glide go on with its normal handling after the bitmap
                    // is set.
                    return false
                }

                override fun onLoadFailed(e: ImageLoadException?, model: Any?, target: ImageTarget<File>, isFirstResource: Boolean): Boolean {
                    // On failure the image view keeps whatever it showed before.
                    return false
                }
            }).preload()
    }

    override fun onResume() {
        super.onResume()
        // Loading on each resume reloads the title and image when the user comes back from system
        // settings.
        loadGuideImage()
        val bean = viewModel.getSelectedPermission()
        // Once floating permission is granted, the guide is closed as soon as the user returns
        // from system settings (posted: the fragment manager is still resuming its fragments here).
        if (bean?.guideType == PermissionType.FLOATING_SETTING.key && PermissionUtils.hasFloatingPermission(App.instance())) {
            // If the fragment is detached before the post runs, activity is null and nothing
            // happens.
            view?.post { activity?.onBackPressed() }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
