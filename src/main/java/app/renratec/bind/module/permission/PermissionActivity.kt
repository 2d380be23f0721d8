/*
 * Shows a settings screen in one of two modes, chosen by a boolean intent extra. Normal mode has
 * location, battery, lock-app and self-start cards, plus an entry card that relaunches this
 * activity in special mode. Special mode shows only the cards whose RomChecker check passes. Each
 * card click records a tracking event and then opens a page through SettingsNavigator. onResume
 * re-reads the system state, so switches update after the user returns from settings, and a failed
 * permission request leads to a dialog that asks again.
 */
package app.renratec.bind.module.permission

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import app.renratec.bind.R
import base.lib.core.framework.account.AccountProvider
import base.lib.core.framework.permission.PermissionCallback
import base.lib.core.framework.permission.PermissionHelper
import base.lib.core.framework.permission.SettingsNavigator
import base.lib.core.framework.runtime.AppRuntime
import base.lib.core.framework.tracking.TrackingHelper
import base.lib.core.framework.ui.BaseActivity
import base.lib.core.framework.util.ActivityStarter
import base.lib.core.framework.util.RomChecker
import base.lib.core.framework.util.bind
import base.lib.core.framework.widget.dialog.DialogUtils
import base.lib.core.framework.widget.notice.toast.Toaster
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

class PermissionActivity : BaseActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    private val service: AccountProvider by lazy { AccountProvider.get() }
    /**
     * Read once from the FLAG_SPECIAL extra, false when absent; it picks the layout section and
     * whether refreshViews does anything.
     */
    private val isSpecial: Boolean by lazy { intent.getBooleanExtra(FLAG_SPECIAL, false) }

    override fun initLayout(): Int {
        return R.layout.activity_permission
    }

    override fun initViews() {
        super.initViews()
        inflateViews()
        initClickEvents()
    }

    override fun onResume() {
        super.onResume()
        refreshViews()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper sees the result first, and the dialog is built only when it did not handle
        // the result and the required permissions are still missing.
        val handled = PermissionHelper.handleResult(this, permissions, grantResults)
        if (havePermission() || handled) {
            return
        }

        AlertDialog.Builder(this)
            .g(R.string.permission_title)
            .m(R.string.permission_setting) { d, _ ->
                grantPermissionIfNeeded()
                DialogUtils.dismiss(d)
            }
            .d(false)
            .r()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so no item is passed on to the superclass.
        return true
    }

    private fun grantPermissionIfNeeded() {
        PermissionHelper.requestPermissions(this, AppRuntime.requiredPermissions(), object : PermissionCallback {
            override fun onGranted() {
                // The auto-start page is opened only when autoStartState returns 2; any other
                // value does nothing after the grant.
                if (SettingsNavigator.autoStartState(this@PermissionActivity) == 2) {
                    SettingsNavigator.openAutoStart(this@PermissionActivity)
                }
            }

            override fun onFailed(errorMsg: String?) {

            }
        })
    }

    private fun havePermission(): Boolean {
        return PermissionHelper
            .hasPermissions(this, AppRuntime.requiredPermissions())
    }

    @SuppressLint("SetTextI18n")
    private fun inflateViews() {
        // In normal mode, updateSpecialItem may hide the entry card. The brand label is set only
        // for a non-null brand, otherwise the layout's own text stays.
        if (!isSpecial) {
            findViewById<View>(R.id.bg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llNormal).visibility = View.VISIBLE
            updateSpecialItem()
            val brand = RomChecker.brand()
            if (brand != null) {
                findViewById<TextView>(R.id.tvSpecial).text = "${brand}手机专属权限"
            }
        }

        if (isSpecial) {
            findViewById<LinearLayout>(R.id.llSpecial).visibility = View.VISIBLE
            // The battery-protect card appears when either of the two checks passes, so either
            // variant is enough.
            if (RomChecker.hasBatteryProtect()
                || RomChecker.hasBatteryProtectAlt()
            ) {
                findViewById<CardView>(R.id.cvBatteryProtect).visibility = View.VISIBLE
            }
            if (RomChecker.hasGodHidden()) {
                findViewById<CardView>(R.id.cvGodHidden).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every card gets a subscription in both modes, and cards in the hidden section simply receive
     * no clicks. Each subscription is passed to bind with this activity.
     */
    private fun initClickEvents() {
        findViewById<ImageView>(R.id.imgNavBack)
            .clicks()
            .subscribe { finish() }.bind(this)

        // Merging the card and switch clicks means a tap on either runs the same handler once.
        Observable.merge(findViewById<CardView>(R.id.cvLocation).clicks(), findViewById<SwitchMaterial>(R.id.swLocation).clicks())
            .subscribe {
                TrackingHelper.track(name(), "set_perm_android_location_click")
                enableLocationConfig()
            }.bind(this)

        Observable.merge(findViewById<CardView>(R.id.cvBattery).clicks(), findViewById<SwitchMaterial>(R.id.swBattery).clicks())
            .subscribe {
                TrackingHelper.track(name(), "set_perm_android_background_run_click")
                SettingsNavigator.openBatteryOptimize(this)
            }.bind(this)

        findViewById<CardView>(R.id.cvLock).clicks().subscribe {
            TrackingHelper.track(name(), "set_perm_android_lock_app_click")
            SettingsNavigator.openLockAppGuide(this)
        }.bind(this)

        findViewById<CardView>(R.id.cvSpecial).clicks().subscribe {
            TrackingHelper.track(name(), "set_perm_android_brand_phone_click")
            // Starts a new instance of this activity with the special flag set to true.
            start(this, true)
        }.bind(this)

        findViewById<CardView>(R.id.cvSelfStart).clicks().subscribe {
            TrackingHelper.track(name(), "set_perm_android_self_startup_click")
            SettingsNavigator.openSelfStart(this)
        }.bind(this)

        findViewById<CardView>(R.id.cvBatteryProtect).clicks().subscribe {
            //电池保护
            TrackingHelper.track(name(), "set_perm_android_battery_protect_click")
            SettingsNavigator.openBatteryProtect(this)
        }.bind(this)

        findViewById<CardView>(R.id.cvGodHidden).clicks().subscribe {
            //神隐入口
            TrackingHelper.track(name(), "set_perm_android_god_hidden_click")
            SettingsNavigator.openGodHidden(this)
        }.bind(this)

    }

    /**
     * 判断位置服务的所有权限是否开启
     */
    private fun isAllLocationConfigEnabled(): Boolean {
        // A null location state counts as disabled, and the result is true only when both the
        // system state and the account flag are on.
        val locationEnabled = SettingsNavigator.locationState(this) ?: false
        val flagEnabled = service.locationFlag().value!!
        return locationEnabled && flagEnabled
    }

    private fun enableLocationConfig() {
        // This acts as a toggle: if either part is off it enables location, and only when both are
        // on does it disable it.
        if (!isAllLocationConfigEnabled()) {
            SettingsNavigator.enableLocation(this)
        } else {
            SettingsNavigator.disableLocation(this)
        }
        // Independently of the toggle, a false account flag is set to true, and the current
        // battery flag is passed back so it stays unchanged. A non-null callback value is shown as
        // an error, and the views refresh either way.
        if (!service.locationFlag().value!!) {
            service.applySpecialSetting(true, service.batteryFlag().value!!) {
                if (it != null) {
                    Toaster.showError("开启权限失败：$it")
                }
                refreshViews()
            }
        }
    }

    private fun refreshViews() {
        // Only normal mode has these switches, so special mode skips the refresh.
        if (!isSpecial) {
            val compat = findViewById<SwitchMaterial>(R.id.swLocation)
            val allEnabled = isAllLocationConfigEnabled()
            if (SettingsNavigator.locationState(this) == true) {
                AppRuntime.appState().settings().value = false
            }
            // The switch shows checked only when both parts are on. For example, if system
            // location is on but the flag is off, it stays unchecked.
            compat.isChecked = allEnabled

            val checkedCompat = findViewById<SwitchMaterial>(R.id.swBattery)
            // When isBatteryOptimized is true, the switch is shown checked and both the card and
            // the switch stop taking taps. When it is false, both stay tappable and unchecked.
            val enabled = SettingsNavigator.isBatteryOptimized(this)
            findViewById<CardView>(R.id.cvBattery).isEnabled = !enabled
            findViewById<SwitchMaterial>(R.id.swBattery).isClickable = !enabled
            checkedCompat.isChecked = enabled
        }
    }

    private fun updateSpecialItem() {
        // The entry card is hidden only when all four ROM checks fail, so a single passing check
        // keeps it visible.
        if (!RomChecker.hasLocationConfig() && !RomChecker
                .hasGodHidden() && !RomChecker.hasBatteryProtect()
            && !RomChecker
                .hasBatteryProtectAlt()
        ) {
            findViewById<CardView>(R.id.cvSpecial).visibility = View.GONE
        }
    }

    companion object {
        private const val FLAG_SPECIAL = "flag_special"

        /**
         * Called without the second argument, this opens normal mode.
         */
        fun start(context: Context, special: Boolean = false) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(FLAG_SPECIAL, special)
            ActivityStarter.start(context, intent)
        }
    }
}
