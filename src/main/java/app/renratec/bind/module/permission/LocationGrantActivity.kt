/*
 * Keeps the user on a screen until the location permission group is granted. The button starts a
 * request through PermissionHelper, whose callback finishes the activity on grant and counts
 * denials. onRequestPermissionsResult shows a non-cancelable dialog that repeats the request
 * whenever the result and a fresh check both report no permission. onResume finishes as soon as
 * the permissions are held, and back presses are ignored.
 */
package app.renratec.bind.module.permission

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.renratec.bind.R
import base.BaseActivity
import dialog.DialogUtils
import gb.startActivitySafely
import log.LogManager
import util.PermissionCallback
import util.PermissionGroups
import util.PermissionHelper
import util.bindLifecycle
import com.gyf.immersionbar.ktx.immersionBar
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.activity_request_location_and_background_power_permission_first.*
import java.util.concurrent.TimeUnit

class LocationGrantActivity : BaseActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Never reset: the first denial sees 0 and stays open, the second sees 1 and finishes, and
     * later denials (2, 3, …) no longer match.
     */
    private var deniedCount = 0

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LocationGrantActivity::class.java)
            context.startActivitySafely(intent)
        }
    }

    private fun grantPermissionIfNeeded() {
        LogManager.getInstance().e("grantPermissionIfNeeded ..")
        PermissionHelper.request(this, PermissionGroups.locationPermissions(), object : PermissionCallback {
            override fun onDenied(permission: String) {
                // The screen closes on the second denial
                if (deniedCount == 1) {
                    finish()
                }
                deniedCount = deniedCount + 1
                LogManager.getInstance().e("onDenied: ", permission)
            }

            override fun onGranted() {
                finish()
            }
        })
    }

    private fun havePermission(): Boolean {
        return PermissionHelper.hasPermissions(this, PermissionGroups.locationPermissions())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val resultGranted = PermissionHelper.checkResult(this, permissions, grantResults)
        // Both checks must fail before the dialog appears, so a result that is already granted
        // shows no dialog.
        if (havePermission().not() && resultGranted.not()) {
            AlertDialog.Builder(this)
                .setMessage(R.string.dialog_grant_location_tip)
                .setPositiveButton(R.string.dialog_goto_grant_location_twice) { dialog, _ ->
                    grantPermissionIfNeeded()
                    DialogUtils.dismissSafely(dialog)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Runs on every resume, including the first, so an already granted user never sees this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        if (havePermission()) {
            finish()
        }
    }

    override fun initLayout(): Int = R.layout.activity_request_location_and_background_power_permission_first

    override fun initViews() {
        immersionBar {
            transparentStatusBar()
            transparentNavigationBar()
        }
        // throttleFirst keeps only the first tap in each 300 ms window, so quick double taps start
        // a single request.
        btnGetPosition.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { grantPermissionIfNeeded() }
            .bindLifecycle(this)
    }

    /**
     * The empty body skips super, so the back button cannot close the screen.
     */
    override fun onBackPressed() {
    }
}
