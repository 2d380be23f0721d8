/*
 * Hosts the zXing scanner view and acts as its delegate. Permission prompts, scan results and
 * activity results all go to ScanViewModel, and each call passes a lambda that restarts the camera
 * or resumes spotting. The camera is stopped in onStop, and the view is destroyed in onDestroy.
 * The companion start sends a caller to the guide screen the first time only, and after that
 * straight to the scanner.
 */
package app.renratec.bind.module.qrcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import base.ScanBaseActivity as BaseActivity
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.gyf.immersionbar.ImmersionBar
import app.renratec.bind.databinding.ActivityQrCodeScanBinding as ScanActivityBinding
import log.LogManager
import report.ReportTrackers
import repository.CalendarRepository
import viewmodel.ScanViewModel

class QRCodeScanActivity: BaseActivity(),
  QRCodeView.Delegate {

  private val viewModel : ScanViewModel by viewModels()

  private lateinit var binding: ScanActivityBinding

  override fun initContentView(savedInstanceState: Bundle?) {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_code_scan)
    binding.lifecycleOwner = this
    binding.data = viewModel
  }

  override fun initView() {
    ImmersionBar.with(this, false)
      .statusBarDarkFont(false, 0.2f)
      .init()

    // Registering the delegate routes scan results, camera-open errors and brightness changes to
    // the overrides below.
    binding.zXing.setDelegate(this)
  }

  /**
   * 开始扫码
   */
  override fun startScan() {
    // The camera and spotting start inside the lambda handed to the view model, not directly here.
    viewModel.requestPermission(this) {
      binding.zXing.startCamera()
      binding.zXing.startSpotAndShowRect()
    }
  }

  override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    // 这里是通过修改提示文案来展示环境是否过暗的状态
    var tipText = binding.zXing.scanBoxView.tipText
    // The marker is appended while dark and cut off when light again; the contains check stops
    // repeated dark callbacks from appending it twice.
    val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
    if (isDark) {
      if (!tipText.contains(ambientBrightnessTip, false)) {
        binding.zXing.scanBoxView.tipText = tipText + ambientBrightnessTip
      }
    } else {
      if (tipText.contains(ambientBrightnessTip, false)) {
        // Everything from the marker onward is dropped, so "Scan code" plus the marker becomes
        // "Scan code" again.
        tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip, 0, false))
        binding.zXing.scanBoxView.tipText = tipText
      }
    }
  }

  override fun onScanQRCodeOpenCameraError() {
    LogManager.getInstance().log("打开相机出错")
    // An open error goes back through the same permission path that startScan uses.
    viewModel.requestPermission(this) {
      binding.zXing.startCamera()
      binding.zXing.startSpotAndShowRect()
    }
  }

  override fun onScanQRCodeSuccess(result: String?) {
    viewModel.onScanSuccess(this)
    // The lambda calls startSpot, not startSpotAndShowRect, so scanning can resume in the
    // already-running camera.
    viewModel.handleScanResult(this, result) {
      binding.zXing.startSpot()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The value the view model hands back is decoded by the scanner view, and the result arrives
    // through onScanQRCodeSuccess.
    viewModel.onActivityResult(this, requestCode, resultCode, data) {
      binding.zXing.decodeQRCode(it)
    }
  }

  override fun onDestroy() {
    // The scanner view is released before the activity's own teardown.
    binding.zXing.onDestroy()
    super.onDestroy()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults) {
      binding.zXing.startCamera()
      binding.zXing.startSpotAndShowRect()
    }
  }

  override fun onStop() {
    binding.zXing.stopCamera()
    super.onStop()
  }

  companion object {
    fun start(context: Context) {
      // The flag is cleared before the guide launches, so the guide appears only once even if that
      // launch fails.
      if (CalendarRepository.getSettings().needShowQrGuide()) {
        CalendarRepository.getSettings().setNeedShowQrGuide(false)
        val intent = Intent(context, QRCodeGuideActivity::class.java)
        try {
          // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
          if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          context.startActivity(intent)
        }catch (tr : Throwable) {
          // Launch failures are logged and swallowed, and the caller is not told.
          LogManager.getInstance().logThrowable(tr)
        }
      } else {
        // The entry event is tracked only on the direct scanner path and is keyed by the caller's
        // class.
        ReportTrackers.of(context::class.java).track("qr_sanner_enter")
        val intent = Intent(context, QRCodeScanActivity::class.java)
        try {
          if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          context.startActivity(intent)
        }catch (tr : Throwable) {
          LogManager.getInstance().logThrowable(tr)
        }
      }
    }
  }
}
