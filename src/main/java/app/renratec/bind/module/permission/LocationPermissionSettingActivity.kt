/*
 * Activity that walks the user through granting location and activity-recognition permissions
 * while showing a guide image. After setup, the view model supplies the image URL through
 * LiveData. Glide downloads that URL as a file, and the file is decoded into a bitmap for
 * `guideImage`. Permission results are routed to one of two view-model callbacks, depending on
 * which permission was requested. Each `onResume` checks both grants: if both are held it closes,
 * first opening `SystemPermissionSettingActivity` when launched with `finishToSetting` true;
 * otherwise it asks the view model to refresh its state.
 */
package app.renratec.bind.module.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import base.BaseActivity
import app.renratec.bind.databinding.ActivityLocationPermissionSettingBinding as LocationPermissionSettingBinding
import com.bumptech.glide.load.DataSource
import db.LocationPermissionViewModel
import com.bumptech.glide.load.engine.GlideException as LoadException
import com.bumptech.glide.Glide as ImageLoader
import log.LogManager
import permissions.PermissionHelper
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import permissions.PermissionHelper as PermissionUtil
import gb.startActivitySafely
import java.io.File

class LocationPermissionSettingActivity : BaseActivity() {
    private val viewModel: LocationPermissionViewModel by viewModels()
    private lateinit var binding: LocationPermissionSettingBinding

    /**
     * Stores the flag under the key "finishToSetting", which `getFinishToSetting` reads back; true
     * makes `onResume` open `SystemPermissionSettingActivity` once both permissions are granted.
     */
    companion object Launcher {
        fun launch(context: Context, finishToSetting: Boolean) {
            val intent = Intent(context, LocationPermissionSettingActivity::class.java)
            intent.putExtra("finishToSetting", finishToSetting)
            context.startActivitySafely(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView<LocationPermissionSettingBinding>(
            this,
            R.layout.activity_location_permission_setting
        ).apply {
            // The lifecycle owner lets LiveData-backed expressions in the layout update while this
            // activity is active.
            setLifecycleOwner(this@LocationPermissionSettingActivity)
            setViewModel(this@LocationPermissionSettingActivity.viewModel)
        }
    }

    override fun initData() {
        super.initData()
        viewModel.setup()
        // Every URL the LiveData emits starts a new load, and the observer is removed with this
        // activity's lifecycle.
        viewModel.imageUrl().observe(this) { imageUrl ->
            loadImage(imageUrl)
        }
    }

    /**
     * An `inSampleSize` of 1 decodes at full resolution; 2 would halve each dimension and keep a
     * quarter of the pixels.
     */
    private fun createSampleOptions(inSampleSize: Int): BitmapFactory.Options {
        System.gc()
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        options.inSampleSize = inSampleSize
        return options
    }

    private fun getFinishToSetting(): Boolean? {
        // An intent without the extra yields false, so `onResume` then only finishes.
        return intent.getBooleanExtra("finishToSetting", false)
    }

    private fun loadImage(imageUrl: String) {
        // `asFile` fetches the image as a cached file, and `submit` runs the request without a
        // view target, so the listener below is what puts the image on screen.
        ImageLoader.with(this).asFile().load(imageUrl).listener(object : RequestListener<File> {
            override fun onLoadFailed(
                e: LoadException?,
                model: Any?,
                target: Target<File>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves failure handling to Glide, and the guide image stays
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
                    val bitmap =
                        BitmapFactory.decodeFile(resource.absolutePath, createSampleOptions(1))
                    // Posting to the UI thread keeps the view update on the main thread, whichever
                    // thread delivers the callback.
                    runOnUiThread { binding.guideImage.setImageBitmap(bitmap) }
                }
                return false
            }
        }).submit()
    }

    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        PermissionHelper.handleRequestResult(this, permissions, grantResults) {
            // An empty permissions array skips both view-model callbacks and the dispatch.
            if (permissions.isNotEmpty()) {
                // Any request that includes `ACTIVITY_RECOGNITION` counts as the
                // activity-recognition result; every other non-empty request counts as the
                // location result.
                if (permissions.contains(Manifest.permission.ACTIVITY_RECOGNITION)) {
                    viewModel.onActivityRecognitionResult()
                } else {
                    viewModel.onLocationPermissionResult()
                }
                // Forwards the raw arrays to the handler that `handleRequestResult` passed in as
                // `it`, after the view model has been told.
                PermissionHelper.dispatchResult(permissions, grantResults, it)
            }
            return@handleRequestResult true
        }
    }

    override fun onResume() {
        super.onResume()
        // Both grants are required. With location granted but activity recognition denied, the
        // activity stays open and only refreshes its state.
        val isGranted = PermissionUtil.isLocationGranted() && PermissionUtil.isActivityRecognitionGranted()
        if (isGranted) {
            if (getFinishToSetting() == true) {
                val intent = Intent(this, SystemPermissionSettingActivity::class.java)
                // A failure to start the next screen is logged, and `finish` still runs.
                runCatching {
                    startActivity(intent)
                }.onFailure {
                    LogManager.getInstance().record(it)
                }
            }
            finish()
        } else {
            viewModel.refreshPermissionState()
        }
    }
}
