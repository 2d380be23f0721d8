/*
 * Shows one image full screen with zoom support. launch puts the URL and a local flag into an
 * Intent, and initPage reads them back. initPage loads the URL with Glide into the zoomable view
 * and hides the progress bar on success or failure. Very wide images are redrawn as a screen-width
 * bitmap, and others are fitted to the screen. The download button hands the URL to
 * PictureViewModel. The preview fades in over the previous screen and fades out on finish.
 */
package app.renratec.bind.module.chat.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.renratec.bind.R
import base.BaseActivity
import bitmap.BitmapHelper
import com.gyf.immersionbar.ImmersionBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import log.LogManager
import picture.PictureViewModel
import toast.ToastUtils
import utils.DensityUtils
import utils.hide

class PictureViewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_picture_view

    override fun initPage() {
        super.initPage()
        reportTracker().event("preview_big_picture")
        // Fades the preview in while the previous screen holds still; finish reverses this with
        // fade_out.
        overridePendingTransition(R.anim.fade_in, R.anim.hold)

        // configure the immersion bar
        ImmersionBar.with(this, false).run {
            navigationBarDarkIcon(true, 0.2f)
            init()
        }
        val url = intent.getStringExtra("IMAGE_URL")
        val isLocal = intent.getBooleanExtra("IS_LOCAL", false)
        // Local images get no download or back buttons, so tapping ivImage1 is their way to close.
        if (isLocal) {
            findViewById<ImageView>(R.id.ivDownload).isVisible = false
            findViewById<ImageView>(R.id.ivBack).isVisible = false
            findViewById<ImageView>(R.id.ivImage1).setOnClickListener {
                finish()
            }
        }
        LogManager.get().info("url:$url")
        val imageView = findViewById<ImageViewTouch>(R.id.ivImage)

        Glide.with(this)
            .load(url)
            .into(object : ImageViewTarget<Drawable>(imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.hide()
                    ToastUtils.show("图片加载失败")
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(resource, transition)
                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.hide()
                }

                // Overridden so the display mode can be chosen per image; a null drawable leaves
                // the view unchanged.
                override fun setResource(drawable: Drawable?) {
                    if (drawable != null) {
                        if (isLongImage(drawable)) {
                            findViewById<ImageViewTouch>(R.id.ivImage).displayType =
                                ImageViewTouchBase.DisplayType.FIT_IF_BIGGER
                            // Example: a 3000x800 drawable counts as long (3000 > 2400), with a
                            // ratio of 3.75; on a 1080 px wide screen it becomes a 1080x288
                            // bitmap.
                            val aspectRatio =
                                drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                            findViewById<ImageViewTouch>(R.id.ivImage).setImageBitmap(
                                BitmapHelper.toBitmap(
                                    drawable,
                                    DensityUtils.getScreenWidth(this@PictureViewActivity),
                                    (DensityUtils.getScreenWidth(this@PictureViewActivity) / aspectRatio).toInt()
                                )
                            )

                        } else {
                            // Ordinary images keep the drawable itself and scale to fit the
                            // screen.
                            findViewById<ImageViewTouch>(R.id.ivImage).displayType =
                                ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
                            findViewById<ImageViewTouch>(R.id.ivImage).setImageDrawable(drawable)

                        }
                    }
                }

            })

        // url is null when the extra was never set, and then the button does nothing.
        findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            if (url != null) {
                downloadImage(url)
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    fun downloadImage(url: String) {
        viewModel.download(this, url)
    }

    // an image wider than three times its height counts as long
    private fun isLongImage(drawable: Drawable): Boolean {
        // The comparison is strict, so an exact 3:1 image such as 900x300 is not long.
        return drawable.intrinsicWidth > drawable.intrinsicHeight * 3
    }

    val viewModel by viewModels<PictureViewModel>()

    companion object PictureViewLauncher {

        fun launch(context: Context, url: String, isLocal: Boolean = false) {
            // An empty URL returns without opening anything.
            if (url.isEmpty()) return

            val intent = Intent(context, PictureViewActivity::class.java).apply {
                putExtra("IMAGE_URL", url)
                putExtra("IS_LOCAL", isLocal)
            }
            try {
                if (context !is Activity) {
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }catch (t: Throwable){
                // Any failure to start is logged and swallowed, so callers never see an exception.
                LogManager.get().error(t)
            }
        }
    }

    override fun finish() {
        super.finish()

        // Fades the preview out while the screen underneath stays in place.
        overridePendingTransition(R.anim.hold, R.anim.fade_out)

    }

}
