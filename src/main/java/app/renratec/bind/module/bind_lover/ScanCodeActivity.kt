/*
 * Scans a QR code, either live through a Huawei scan kit RemoteView or from one image picked from
 * the gallery. It then pulls a numeric bindCode out of the decoded text and hands it to
 * SearchOtherActivity. Live scanning starts in onCreate once camera permission is present, and its
 * results arrive through handleScanResults. Gallery scanning runs btn_photo, then the storage
 * check, the picker, onActivityResult, and an IO bitmap load before a bitmap decode reaches the
 * same handleScanResults. The shared remoteView stays null until initScanView runs, so every
 * lifecycle forward to it uses a null-safe call.
 */
package app.renratec.bind.module.bind_lover

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.renratec.bind.R
import base.BaseActivity
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import app.renratec.bind.databinding.ActivityBindLoverScanCodeBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import ext.safeDismiss
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionUtils
import toast.ToastUtils
import util.BindFlow
import utils.DensityUtils
import util.PermissionRequester
import java.io.InputStream

class ScanCodeActivity :
    BaseActivity(),
    View.OnClickListener {

    private lateinit var binding: ActivityBindLoverScanCodeBinding
    /**
     * Edge length of the square scan box in dp, converted to pixels by the display density in
     * initScanView.
     */
    private val boxSize = 240

    // 界面的屏幕宽度
    private var screenWidth = 0

    // 界面的屏幕高度
    private var screenHeight = 0

    // 华为扫图控件
    private var remoteView: RemoteView? = null

    /**
     * initScanView reads binding.ivScanLine, so binding must already be set when the scanner view
     * is built.
     */
    override fun setupBinding(savedInstanceState: Bundle?) {
        super.setupBinding(savedInstanceState)
        binding = DataBindingUtil
            .setContentView(this, R.layout.activity_bind_lover_scan_code)
        binding.lifecycleOwner = this
        binding.setClickListener(this)
    }

    /**
     * Only the back and photo buttons react; any other id, including a null view, is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back_rc -> finish()
            R.id.btn_photo -> {
                checkStoragePermission()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val perm = Manifest.permission.CAMERA
        // Without camera permission no scanner is built. After a grant from the dialog, the
        // activity finishes and restarts with its own intent, so onCreate runs again and takes the
        // granted branch. Cancel only dismisses the dialog and leaves the screen without a
        // scanner.
        if (PermissionUtils.areGranted(this, arrayOf(perm))) {
            initScanView(savedInstanceState)
        } else {
            MaterialDialog(this)
                .title(R.string.permission_tip)
                .message(R.string.permission_camera_message)
                .cancelable(true)
                .positiveButton(R.string.permission_go_setting) {
                    PermissionRequester.request(this, perm) {
                        val it = intent
                        finish()
                        startActivity(it)
                    }
                }
                .negativeButton(R.string.cancel) { it.safeDismiss() }
                .show()
        }
    }

    private fun checkStoragePermission() {
        val perm = Manifest.permission.READ_EXTERNAL_STORAGE
        // The gallery picker opens only once read-storage permission is held, either directly or
        // after the grant callback.
        if (PermissionUtils.isGranted(this, perm)) {
            startScan()
        } else {
            MaterialDialog(this)
                .title(R.string.permission_tip)
                .message(R.string.permission_storage_message)
                .cancelable(true)
                .positiveButton(R.string.permission_go_setting) {
                    PermissionRequester.request(this, perm) {
                        startScan()
                    }
                }
                .negativeButton(R.string.cancel) { it.safeDismiss() }
                .show()
        }
    }

    /**
     * 打开选择照片
     */
    private fun startScan() {
        // Allows one image only. The result comes back to onActivityResult under REQ_PHOTO.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .theme(R.style.PhotoPickerTheme)
            .countable(true)
            .capture(true)
            .maxSelectable(1)
            .countable(false)
            .restrictOrientation(-1)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .showSingleMediaType(true)
            .forResult(REQ_PHOTO)
    }

    /**
     * 从URL中解析邀请码
     */
    private fun extractBindCode(url: String): String? {
        // Captures only the digits after bindCode=. For example, "...?bindCode=12345&x=1" yields
        // "12345", and "bindCode=abc" finds no match, so the method returns null.
        val regex = Regex("bindCode=(\\d+)")
        return regex.find(url)?.groups?.get(1)?.value
    }

    private fun handleAlbumResult(data: Intent?) {
        // Only the first picked uri is used, and an empty selection shows a failure toast.
        val list = Matisse.obtainResult(data)
        if (list.isEmpty()) {
            ToastUtils.show("获取二维码失败")
        } else {
            val uri = list[0]
            // The bitmap is decoded on the IO dispatcher, and decoding of the QR code resumes on
            // the main thread of lifecycleScope. Photo mode is set because the input is a still
            // image rather than a camera frame.
            lifecycleScope.launch {
                val bitmap = loadBitmap(this@ScanCodeActivity, uri)
                if (bitmap == null) {
                    ToastUtils.show("获取二维码失败")
                } else {
                    ScanUtil.decodeWithBitmap(
                        this@ScanCodeActivity,
                        bitmap,
                        HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    ).let(::handleScanResults)
                }
            }
        }
    }

    private fun handleScanResults(hmsScans: Array<HmsScan>?) {
        // Only the first result is read. A null array, an empty array, or an empty originalValue
        // counts as an invalid code, which guarantees the non-null assertion below.
        if (hmsScans.isNullOrEmpty() || TextUtils.isEmpty(hmsScans[0].originalValue)) {
            ToastUtils.show("无效的二维码")
        } else {
            // 停止连续扫码。
            remoteView?.pauseContinuouslyScan()
            hmsScans[0].originalValue!!.let(::handleQrCodeUrl)
        }
    }

    /**
     * A decoded text without a numeric bindCode shows the invalid-code toast instead of opening
     * search.
     */
    private fun handleQrCodeUrl(url: String) {
        // 从URL中解析邀请码
        extractBindCode(url)
            ?.also(::openSearch)
            ?: ToastUtils.show("无效的二维码")
    }

    private fun initScanView(savedInstanceState: Bundle?) {
        val scale: Float = resources.displayMetrics.density
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels

        // 设置扫码区域的展示框BoundingBox，box大小对应的就是扫码区域的大小，width、height默认值为屏幕的宽、高
        val boxWidth = (boxSize * scale).toInt()
        // The box is centred on the screen. With density 3.0, the width is 240 * 3 = 720 px, and
        // on a 1080x2340 screen this gives left 180, right 900, top 810 and bottom 1530.
        val rect = Rect()

        // Adjust the size of the viewfinder rectangle
        rect.left = screenWidth / 2 - boxWidth / 2
        rect.right = screenWidth / 2 + boxWidth / 2
        rect.top = screenHeight / 2 - boxWidth / 2
        rect.bottom = screenHeight / 2 + boxWidth / 2

        // The bounding box limits recognition to that centred square.
        remoteView = RemoteView.Builder()
            .setContext(this)
            .setBoundingBox(rect)
            .setFormat(8191) // Set the format of the code to be recognized.
            .build()

        // The processing callback for barcode parsing results 监听二维码扫描结果
        remoteView?.setOnResultCallback(::handleScanResults)

        // Load lifecycle onCreate
        remoteView?.onCreate(savedInstanceState)

        // The scanner fills the fl_view frame, which is where RemoteView gets its camera preview.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )

        // 添加布局得到帧布局
        findViewById<FrameLayout>(R.id.fl_view)?.addView(remoteView, params)
        // The scan line slides down 286 dp in 1.5 seconds, then jumps back and repeats without
        // end.
        val value = DensityUtils.dp2px(286)
        ObjectAnimator.ofFloat(binding.ivScanLine, "translationY", 0f, value.toFloat()).apply {
            duration = 1500
            repeatCount = ObjectAnimator.INFINITE
        }.start()
    }

    /**
     * 加载选择相册bitmap
     *
     * @param uri 图片路径
     * @return Bitmap
     */
    private suspend fun loadBitmap(context: Context, uri: Uri): Bitmap? {
        // Any exception during open or decode is printed and yields null. The stream is closed in
        // finally whether decoding succeeded or not.
        return withContext(Dispatchers.IO) {
            var bitmap: Bitmap? = null
            var inputStream: InputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(uri)
                bitmap = BitmapFactory.decodeStream(inputStream)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                inputStream?.close()
            }
            bitmap
        }
    }

    /**
     * Reports the scan to BindFlow, opens the search screen with the code, and closes the scanner.
     */
    private fun openSearch(code: String) {
        BindFlow.onCodeScanned()
        SearchOtherActivity.start(this, 0, code)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_PHOTO -> {
                // A cancelled or failed pick returns quietly, without a toast.
                if (resultCode != RESULT_OK) {
                    return
                }
                handleAlbumResult(data)
            }
            else -> Unit
        }
    }

    override fun onStart() {
        super.onStart()
        // These forwards let the scan kit view follow the activity lifecycle. They do nothing
        // while remoteView is still null.
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the loading of lifecycle onDestroy
        remoteView?.onDestroy()
    }

    companion object {

        /**
         * Ties the picker launched in startScan to its branch in onActivityResult.
         */
        private const val REQ_PHOTO = 4371
    }
}
