/*
 * Shows the about screen: the version label, a marker when the upgrade manager reports a newer
 * version, and rows for rating the app in the market, checking for updates, and opening the user
 * agreement and privacy policy in an in-app web page. All wiring happens in initViews. The upgrade
 * info is read once there and captured by the update click handler. The scroll view also gets an
 * overscroll bounce effect.
 */
package app.renratec.bind.module.settings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.module.webview.CommonWebActivity
import base.BaseCompatActivity
import ext.lifecycleClicks
import kotlinx.coroutines.launch
import manager.UpgradeManager
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter
import com.jakewharton.rxbinding3.view.clicks
import toast.ToastUtils
import track.ReportTracker
import web.WebLauncher
import util.bindLifecycle

class AboutActivity : BaseCompatActivity() {
    override val layoutId: Int
        get() = R.layout.activity_about

    override fun initViews() {
        // The label joins a fixed version text with the build flavor mode from the app config, so
        // only the suffix differs between flavors.
        this.findViewById<TextView>(R.id.tvAppVersionName).text = "3.9.9.34-30900934-${App.config().flavorInfo().mode()}"
        val versionInfo = UpgradeManager.instance().upgradeInfo()
        // The new-version marker keeps its layout default unless upgrade info exists and reports a
        // newer version.
        if (versionInfo != null && versionInfo.hasNewVersion()) {
            this.findViewById<ImageView>(R.id.iv_version).visibility = View.VISIBLE
        }

        // When the market cannot be opened, an error toast asks the user to rate the app from the
        // store instead.
        this.findViewById<FrameLayout>(R.id.rl_comment).lifecycleClicks(this) {
            if (WebLauncher.openAppMarket(this@AboutActivity) == false) {
                ToastUtils.error("打开应用商店失败，请到应用商店中对应用进行评价")
            }
        }
        // This uses the versionInfo captured above, so an upgrade check that finishes after the
        // screen opened is not seen. The report event is sent on every tap, whichever branch runs.
        this.findViewById<RelativeLayout>(R.id.rl_update_version).lifecycleClicks(this) {
            if (versionInfo != null) {
                // startUpgrade runs inside activityScope, and a false result falls back to a
                // warning toast.
                activityScope.launch {
                    if (versionInfo.startUpgrade(this@AboutActivity) == false) {
                        ToastUtils.warn("请打开应用商店检查更新~")
                    }
                }
            } else {
                ToastUtils.warn("请打开应用商店检查更新!")
            }
            ReportTracker.report(context, "settings_check_upgrade_click")
        }
        // The click subscription is handed to bindLifecycle with this activity, and each click
        // opens the page in CommonWebActivity.
        this.findViewById<TextView>(R.id.tvUserAgreement).clicks().subscribe {
            openUserAgreement(this, it)
        }.bindLifecycle(this)

        this.findViewById<TextView>(R.id.tvPrivacyAgreement).clicks().subscribe {
            openPrivacyPolicy(this, it)
        }.bindLifecycle(this)

        // The decorator attaches itself to the scroll view
        VerticalOverScrollBounceEffectDecorator(
            ScrollViewOverScrollDecorAdapter(this.findViewById<ScrollView>(R.id.scrollView)),
            1.5F,
            0.5F,
            -2.0F
        )
    }

    private fun openUserAgreement(activity: AboutActivity, click: Unit) {
        CommonWebActivity.start(
            activity,
            "http://app.example/terms/user-agreement.html"
        )
    }

    private fun openPrivacyPolicy(activity: AboutActivity, click: Unit) {
        CommonWebActivity.start(
            activity,
            "http://app.example/terms/privacy-policy.html"
        )
    }
}
