/*
 * Shows a guide screen for the permission that PermissionHelper checks and requests. On start it
 * picks a vendor-specific guide image, downloads it with Glide as a file and decodes it into the
 * image view on the UI thread. The settings button requests the permission on API 23 and newer.
 * Each resume closes the screen once the permission is held.
 */
package app.renratec.bind.module.safe_guard.view

import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.databinding.FloatPermissionGuideBinding
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import toast.ToastHelper as Toaster
import util.PermissionHelper
import util.DeviceInfoSource as RomUtils
import db.PermissionViewModel
import java.io.File

class FloatPermissionGuideActivity : BaseActivity() {

    private lateinit var binding: FloatPermissionGuideBinding
    private val viewModel: PermissionViewModel by viewModels()

    /**
     * The binding is created here and initView uses it, so this must run first.
     */
    override fun initContentView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.float_permission_guide)
        binding.lifecycleOwner = this
    }

    override fun initView() {
        binding.btnSetting.setOnClickListener { onFloatClick(it) }
        binding.cToolbar.setTitleViewContent("开启显示权限")
        glideImageShow()
    }

    private fun glideImageShow() {
        val basePath = "https://cdn.example/report/"
        // The checks run in order and the first match wins; a device that matches none gets the
        // default guide image.
        val url = when {
            RomUtils.isOppo() -> {
                "${basePath}oppo.png"
            }
            RomUtils.isXiaomi() -> {
                "${basePath}xiaomi.png"
            }
            RomUtils.isHuawei() -> {
                "${basePath}huawei.png"
            }
            RomUtils.isVivo() -> {
                "${basePath}vivo.png"
            }
            else -> {
                "${basePath}oneplus.png"
            }
        }
        // submit() starts the load without a view target, so the listener does the display work
        // itself.
        Glide.with(this)
            .asFile()
            .load(url)
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide; the image view then stays
                    // empty.
                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        val bitmap = BitmapFactory.decodeFile(resource.absolutePath,
                            createBitmapOptions(1))
                        // setImageBitmap is posted to the main thread because the callback is not
                        // guaranteed to run there.
                        runOnUiThread { binding.ivChip.setImageBitmap(bitmap) }
                    }
                    return false
                }
            })
            .submit()
    }

    private fun createBitmapOptions(inSampleSize: Int): BitmapFactory.Options {
        System.gc()
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        // A sample size of 1 decodes at full resolution; 2 would halve each dimension.
        options.inSampleSize = inSampleSize
        return options
    }

    override fun onResume() {
        super.onResume()
        // On return from the settings screen, a granted permission closes this guide at once.
        if (PermissionHelper.hasPermission()) {
            onBackPressed()
        }
        viewModel.checkPermission()
    }

    private fun onFloatClick(view: View) {
        tracker.track("clickFloat", "click")
        // The request path needs API 23 or newer; older systems only get a toast asking the user
        // to enable the permission by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermission(this)
        } else {
            Toaster.show("系统版本太低，请手动开启")
        }
    }
}
