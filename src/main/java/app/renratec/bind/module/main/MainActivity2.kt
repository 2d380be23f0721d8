/*
 * Main screen activity: it hosts a three-page ViewPager2 that only the tab view can switch, a
 * header with the user's and partner's avatars, distance and update time, a settings badge and an
 * optional promotional float button. initObservers registers observers on account and config
 * values, and each one calls the update* methods, which read the current values and rewrite views.
 * onCreate also calls those methods directly to paint the starting state. onResume re-checks the
 * agreement dialog, the float icon and ServiceGuard each time the screen returns. Login and
 * binding state together decide whether the message service runs and what title is broadcast to
 * the notification receiver.
 */
package app.renratec.bind.module.main

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2

import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.framework.account.IAccountProfile
import app.renratec.bind.framework.account.IAccountService
import app.renratec.bind.framework.base.BaseActivity
import app.renratec.bind.framework.config.FloatManager
import app.renratec.bind.framework.config.model.FloatAction
import app.renratec.bind.framework.config.model.FloatDismissType
import app.renratec.bind.framework.image.ImageLoader
import app.renratec.bind.framework.info.AppInfo
import app.renratec.bind.framework.service.MessageServiceController
import app.renratec.bind.framework.service.ServiceGuard
import app.renratec.bind.framework.settings.DebugMenu
import app.renratec.bind.framework.settings.SettingNotify
import app.renratec.bind.framework.time.ServerTime
import app.renratec.bind.framework.tips.TipsConfig
import app.renratec.bind.framework.track.Tracker.track
import app.renratec.bind.framework.ui.dialog.dismissSafely
import app.renratec.bind.framework.ui.toast.Toaster
import app.renratec.bind.framework.utils.AppUtils
import app.renratec.bind.framework.utils.bind
import app.renratec.bind.framework.utils.safeStartActivity
import app.renratec.bind.framework.view.tab.LoopSwitchTabView
import app.renratec.bind.module.bind_lover.BindLoverActivity
import app.renratec.bind.module.home.adapter.MainPagerAdapter
import app.renratec.bind.module.login.LoginEntryActivity
import app.renratec.bind.module.settings.SettingsActivity
import app.renratec.bind.module.task.CoupleTaskActivity
import app.renratec.bind.module.webview.CommonWebActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding3.view.clicks

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

class MainActivity2 : BaseActivity(), LoopSwitchTabView.OnSelectedListener {
    /**
     * The service and both profiles are fetched on first use and then cached, so every observer
     * and update method works on the same profile instances.
     */
    private val mAccount: IAccountService by lazy { IAccountService.instance() }
    private val mineProfile: IAccountProfile by lazy { IAccountService.instance().mine() }
    private val loverProfile: IAccountProfile by lazy { IAccountService.instance().lover() }

    /**
     * Kept so that repeated onResume calls reuse the check in showAgreementDialogIfNeeded instead
     * of stacking a second dialog.
     */
    private var mAgreementDialog: MaterialDialog? = null

    //根据性别动态展示
    private var bgRes: Int = 2131230870

    /**
     * Written by updateGenderStyle and read by updateInfoStatus when the user is not bound, so
     * gender must be applied before the info refresh; onCreate and the login observer both call
     * them in that order. The start value matches the gender 2 branch.
     */
    private var loverDefaultAvatar: Int = 2131231002


    /**
     * Tab callback: index 0 is tracked as "location" and 1 as "video"; any other index, such as 2,
     * is tracked as "music".
     */
    override fun onSelected(index: Int) {
        trackPage().track("main_tab_click") {
            this["tab_type"] = when (index) {
                0 -> "location"
                1 -> "video"
                else -> "music"
            }
        }
        // Jumps without a scroll animation, since swiping is disabled and pages change only from
        // here.
        findViewById<ViewPager2>(R.id.vpFragment).setCurrentItem(index, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered before the direct update calls below, so later changes are
        // caught while the direct calls paint the current values.
        initObservers()

        // A negative stored value means no first launch has been recorded, so the time is written
        // once and never overwritten.
        if (FloatManager.localConfig().firstLaunchTime() < 0L) FloatManager.localConfig()
            .setFirstLaunchTime(ServerTime.now())

        updateGenderStyle()
        updateInfoStatus()
        updateMessageService()
        updateNotificationInfo()

        updateTipsConfig()
    }

    override fun onResume() {
        super.onResume()


        // Runs on every resume until the agreement is accepted, so leaving and returning brings
        // the dialog back.
        showAgreementDialogIfNeeded()

        // Data must be synced before the UI step, because updateFloatIconUI reads only the local
        // config that updateFloatIconData writes; running both on resume also hides a time-limited
        // icon whose deadline has passed.
        updateFloatIconData()
        updateFloatIconUI()

        ServiceGuard.check(this)
    }

    override fun initLayout(): Int = 2131492909

    override fun initViews() {

        with(h.h.a.h.m0(this)) {
            g0(false, 0.2f)
            D()
        }

        // Sets the badge from the current unread value; the SettingNotify observer keeps it
        // updated afterwards.
        updateSettingUnreadNotify(SettingNotify.unread().current() as Boolean)

        initFragments()

        //任务入口
        findViewById<AppCompatImageView>(R.id.imgCoupleTask).clicks()
            .subscribe {
                this@MainActivity2.safeStartActivity(
                    Intent(
                        this@MainActivity2, CoupleTaskActivity::class.java
                    )
                )
            }.bind(this)

        //设置入口
        findViewById<AppCompatImageView>(R.id.imgSetting).clicks().subscribe {
            SettingsActivity.start(this@MainActivity2)

            trackPage().track(
                "main_settings_click"
            )
        }.bind(this)

        //登录入口
        findViewById<ConstraintLayout>(R.id.cslNotLogin).clicks()
            .subscribe {
                this@MainActivity2.safeStartActivity(
                    Intent(this@MainActivity2, LoginEntryActivity::class.java)
                )

                trackPage().track(
                    "main_login_click"
                )
            }.bind(this)

        //绑定情侣入口
        findViewById<ConstraintLayout>(R.id.cslLoverInfo).clicks()
            .subscribe {
                // The partner area opens binding only while unbound; once bound, a tap does
                // nothing.
                if (!(mAccount.isBound().value as Boolean)) {
                    this@MainActivity2.safeStartActivity(
                        Intent(this@MainActivity2, BindLoverActivity::class.java)
                    )
                }
            }.bind(this)

        //运营位浮窗
        findViewById<AppCompatImageButton>(R.id.btn_float_icon).clicks()
            .subscribe {
                val item = FloatManager.localConfig()

                val action = item.floatIcon()
                // The click is tracked even when no icon is stored, with "no_data" as the tag, and
                // only then does the null check below end the handler.
                val tag = action?.tag() ?: "no_data"

                trackPage().track("main_float_icon_click") {
                    this["tag"] = tag
                }

                action ?: return@subscribe
                when (action.actionType()) {
                    FloatAction.OpenPage -> {

                        // Any failure to resolve the class name, of any Throwable type, becomes
                        // null and is then reported as a parameter error.
                        val clazz: Class<*>? = try {
                            Class.forName(action.target())
                        } catch (e: Throwable) {
                            null
                        }

                        // result is true on failure: class missing, class not an Activity, or
                        // safeStartActivity returning false. For example, a target of
                        // "java.lang.String" resolves but is not an Activity, so result is true
                        // and the error toast shows.
                        val result = if (clazz != null && Activity::class.java.isAssignableFrom(clazz)) {
                            !this.safeStartActivity(
                                Intent(
                                    this,
                                    clazz
                                )
                            )
                        } else true

                        if (result) {
                            Toaster.show("打开失败，参数错误")
                        }
                    }
                    FloatAction.InAppOpenURL -> {
                        CommonWebActivity.startWithTitle(
                            this,
                            action.target(),
                            action.title()
                        )
                    }
                    FloatAction.OutAppOpenURL -> {
                        // openBrowser returning false means no browser handled the URL, which
                        // triggers the toast.
                        if (!AppUtils.openBrowser(
                                this, action.target()
                            )
                        ) {
                            Toaster.show("打开失败， 没有找到浏览器")
                        }
                    }
                    else -> {

                    }
                }

                // Reached for every non-null action, including unhandled types. Marking it clicked
                // and refreshing the UI hides a ClickOnce icon right away.
                item.setFloatClicked(true)

                updateFloatIconUI()
            }.bind(this)

        //5秒内敲击标题超过五次打开调试菜单
        findViewById<AppCompatTextView>(R.id.tvTitle).clicks()
            .buffer(5, TimeUnit.SECONDS)
            .map { it.size }
            .subscribe {
                // buffer emits the taps collected in each 5-second window, so six or more taps
                // must fall inside one window. Five taps give size 5 and nothing happens, and taps
                // split across two windows do not add up.
                if (it > 5) {
                    DebugMenu.show()
                }
            }.bind(this)
    }

    private fun initFragments() {
        findViewById<ViewPager2>(R.id.vpFragment).also {
            it.adapter = MainPagerAdapter(this)
        }

        //禁止滑动展示
        findViewById<ViewPager2>(R.id.vpFragment).also {
            // With swiping off, pages change only through onSelected.
            it.setUserInputEnabled(false)
        }

        //默认展示视频页
        findViewById<ViewPager2>(R.id.vpFragment).setCurrentItem(1, false)
    }

    private fun initObservers() {
        SettingNotify.unread().observe(lifecycleOwner()) {
            updateSettingUnreadNotify(it)
        }

        // A login change refreshes everything that depends on login, with gender first so the
        // lover placeholder chosen there is used by updateInfoStatus.
        mAccount.isLogin().observe(lifecycleOwner()) {
            updateGenderStyle()
            updateInfoStatus()
            updateMessageService()

            updateNotificationInfo()
        }

        // Only the message service and the header react to binding changes; the old and new values
        // are not used.
        mAccount.isBound().observeChange(lifecycleOwner()) { old, new ->

            updateMessageService()
            updateInfoStatus()
        }

        mAccount.distance().observe(lifecycleOwner()) {
            updateInfoStatus()
            updateNotificationInfo()
        }

        // formatUpdateTime returns the number text at index 0 and the unit text at index 1.
        loverProfile.updateTime().observe(lifecycleOwner()) {
            AppUtils.formatUpdateTime(it).also {
                findViewById<TextView>(R.id.tvUpdateTime).text = it[0]
                findViewById<TextView>(R.id.tvUpdateTimeUnit).text = it[1]
            }
        }

        // The emitted value is ignored; the avatar is reloaded from the account service's current
        // lover profile. The mine observer below does the same.
        loverProfile.avatar().observe(lifecycleOwner()) {
            ImageLoader.loadAvatar(
                ImageLoader.picasso(),
                mAccount.lover().avatar().value as String, 2131231103,

                findViewById(R.id.imgLoverAvatar)
            )
        }

        mineProfile.avatar().observe(lifecycleOwner()) {
            ImageLoader.loadAvatar(
                ImageLoader.picasso(),
                mAccount.mine().avatar().value as String, 2131231103,

                findViewById(R.id.imgMineAvatar)
            )
        }

        mineProfile.nickname().observe(lifecycleOwner()) {
            findViewById<AppCompatTextView>(R.id.tvMineTitle).text = it
        }

        mineProfile.gender().observe(lifecycleOwner()) {
            updateGenderStyle()
        }

        // A new remote icon is copied into local config first, then the button is re-evaluated.
        FloatManager.remoteConfig().floatIcon().observe(lifecycleOwner()) {
            updateFloatIconData()
            updateFloatIconUI()
        }
    }

    private fun showAgreementDialogIfNeeded() {
        //已同意过协议就不弹框
        if (FloatManager.localConfig().isAgreementAccepted()) return

        // A new dialog is built only when none exists or the old one is no longer showing.
        if (mAgreementDialog == null || mAgreementDialog?.isShowing == false) {
            mAgreementDialog = MaterialDialog(this).apply {
                title(2131755290)
                message(
                    2131755227
                ) {
                    // Links in the HTML message open in the in-app web activity.
                    html {
                        CommonWebActivity.start(
                            this@MainActivity2, it
                        )
                    }
                }

                a(false)
                positiveButton(2131755048) {
                    trackPage().track(
                        "agreement_dialog_android_agree_click"
                    )

                    // Stored before dismissing, so the next onResume returns at the accepted
                    // check.
                    FloatManager.localConfig().setAgreementAccepted(true)

                    dismissSafely(this@apply)
                }
                negativeButton(
                    2131755102
                ) {
                    trackPage().track(
                        "agreement_dialog_android_disagree_click"
                    )

                    // Waits 300 ms before exiting through the activity stack. GlobalScope is not
                    // tied to this activity, so the exit still runs if the screen is destroyed
                    // first.
                    GlobalScope.launch {
                        delay(300)

                        App.instance().activityStack().exitApp()
                    }
                }
            }.apply {
                show()
            }
        }
    }

    private fun updateTipsConfig() {
        TipsConfig.update(1, AppInfo.of(this))
    }

    /**
     * Copies the remote icon into local config only when its id differs from the stored one, so
     * the clicked flag and dismiss time reset only for a new icon. A null remote value leaves the
     * stored icon untouched.
     */
    private fun updateFloatIconData() {
        val data = FloatManager.remoteConfig().floatIcon().current()
        val prevData = FloatManager.localConfig().floatIcon()
        if (data != null) {
            if (prevData == null || prevData.id() != data.id()) {
                FloatManager.localConfig().also {

                    // DismissAfter treats dismissTime as an absolute deadline. DismissDelay treats
                    // it as an offset from now: with offset 3600000 and now T, the deadline is T +
                    // 3600000 in ServerTime.now() units.
                    if (data.dismissType() == FloatDismissType.DismissAfter) {
                        it.setFloatDismissTime(data.dismissTime())
                    } else if (data.dismissType() == FloatDismissType.DismissDelay) {
                        it.setFloatDismissTime(ServerTime.now() + data.dismissTime())
                    }
                    it.setFloatClicked(false)
                    it.setFloatIcon(data)
                }
            }
        }
    }

    private fun updateFloatIconUI() {
        val item = FloatManager.localConfig()

        val data = item.floatIcon()
        // A missing icon or type None hides the button. The time-based types show it while the
        // deadline is later than now, ClickOnce shows it until it is clicked, and any other type
        // hides it.
        val visibility = if (data == null || data.dismissType() == FloatDismissType.None) View.GONE else when (data.dismissType()) {
            FloatDismissType.DismissAfter, FloatDismissType.DismissDelay -> View.VISIBLE.takeIf { item.floatDismissTime() > ServerTime.now() } ?: View.GONE
            FloatDismissType.ClickOnce -> View.VISIBLE.takeIf { !item.isFloatClicked() } ?: View.GONE
            else -> View.GONE
        }


        findViewById<AppCompatImageButton>(R.id.btn_float_icon).apply {
            this.visibility = visibility
            if (visibility == View.VISIBLE) {
                // When visible, data is non-null, so the empty fallback is not reached from this
                // path.
                val url = data?.icon() ?: ""
                ImageLoader.loadImage(ImageLoader.picasso(), url, 2131231110, this)
            }
        }
    }

    private fun updateGenderStyle() {
        val gender = mineProfile.gender().value as Int
        // Genders other than 1 or 2 keep the previous background, placeholder and text colors, but
        // the background is still reapplied below.
        when (gender) {
            1 -> {
                bgRes = 2131230878
                loverDefaultAvatar = 2131231003
                updateTextColor(Color.parseColor("#D25C5C"))
            }
            2 -> {
                bgRes = 2131230870
                loverDefaultAvatar = 2131231002
                updateTextColor(Color.parseColor("#4587FF"))
            }
        }

        findViewById<ConstraintLayout>(R.id.cslMainRoot).setBackgroundResource(bgRes)
    }

    private fun updateInfoStatus() {
        // Logged out shows the login prompt and hides the info group; logged in reverses that and
        // loads the user's avatar.
        if (!(mAccount.isLogin().value as Boolean)) {
            findViewById<ConstraintLayout>(R.id.cslNotLogin).visibility = View.VISIBLE
            findViewById<Group>(R.id.groupInfo).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cslNotLogin).visibility = View.GONE
            findViewById<Group>(R.id.groupInfo).visibility = View.VISIBLE

            //展示用户头像
            ImageLoader.loadAvatar(
                ImageLoader.picasso(),
                mAccount.mine().avatar().value as String, 2131231103,
                findViewById(R.id.imgMineAvatar)
            )

            // Unbound shows both titles, hides distance and location, and shows the gender-based
            // lover placeholder. Bound shows distance and the lover's real avatar.
            if (!(mAccount.isBound().value as Boolean)) {
                findViewById<AppCompatTextView>(R.id.tvMineTitle).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvLoverTitle).visibility = View.VISIBLE

                findViewById<ConstraintLayout>(R.id.cslDistance).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cslLocation).visibility = View.GONE

                findViewById<AppCompatTextView>(R.id.tvMineTitle).text =
                    mineProfile.nickname().value as CharSequence?
                findViewById<AppCompatImageView>(R.id.imgLoverAvatar).setImageResource(
                    loverDefaultAvatar
                )
            } else {
                findViewById<AppCompatTextView>(R.id.tvMineTitle).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tvLoverTitle).visibility = View.GONE

                findViewById<ConstraintLayout>(R.id.cslDistance).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cslLocation).visibility = View.VISIBLE

                val distance = mAccount.distance().value as String
                // A hidden location shows "???" with no unit.
                if (!(mAccount.isLocationVisible().value as Boolean)) {
                    findViewById<TextView>(R.id.tvDistance).text = "???"
                    findViewById<TextView>(R.id.tvDistanceUnit).text = ""
                } else {
                    // "KM" is checked first because it also contains "M". "1.5KM" splits into
                    // "1.5" and "KM"; "800M" splits into "800" and "M".
                    findViewById<TextView>(R.id.tvDistance).text =
                        if (distance.contains("KM")) distance.replace("KM", "")
                        else distance.replace("M", "")
                    findViewById<TextView>(R.id.tvDistanceUnit).text =
                        if (distance.contains("KM")) "KM" else "M"
                }

                ImageLoader.loadAvatar(
                    ImageLoader.picasso(),
                    loverProfile.avatar().value as String, 2131231103,

                    findViewById(R.id.imgLoverAvatar)
                )
            }
        }
    }

    private fun updateMessageService() {
        // The message service runs only while the user is both logged in and bound, and is stopped
        // in every other state.
        if ((mAccount.isLogin().value as Boolean) && (mAccount.isBound().value as Boolean)) {
            MessageServiceController.start()
        } else {
            MessageServiceController.stop()
        }
    }

    private fun updateNotificationInfo() {
        val title = if ((mAccount.isLogin().value as Boolean) && (mAccount.isBound().value as Boolean)) {

            // The formatted string takes the lover's nickname, and the distance, or "???" when
            // location is hidden, is appended.
            resources.getString(
                2131755059,
                loverProfile.nickname().value
            ) + (if (!(mAccount.isLocationVisible().value as Boolean)) "???" else (mAccount.distance().value as String))
        } else "Bind正在守护"

        // The broadcast names both the action and an explicit component, and carries the title
        // under the "notification_title" extra.
        val intent = Intent()
        intent.action = "app.renratec.bind.framework.daemon.NotificationReceiver"
        intent.component = ComponentName(
            "app.renratec.bind",
            "app.renratec.bind.framework.daemon.NotificationReceiver"
        )
        intent.putExtra("notification_title", title)
        sendBroadcast(intent)
    }

    private fun updateSettingUnreadNotify(haveUnread: Boolean) {
        findViewById<ImageView>(R.id.imgSettingNotify).visibility = if (haveUnread) View.VISIBLE else View.GONE
    }

    /**
     * Applies the gender color to the distance and update-time labels only.
     */
    private fun updateTextColor(color: Int) {
        findViewById<TextView>(R.id.tvDistance).setTextColor(color)
        findViewById<TextView>(R.id.tvDistanceUnit).setTextColor(color)
        findViewById<TextView>(R.id.tvUpdateTime).setTextColor(color)
        findViewById<TextView>(R.id.tvUpdateTimeUnit).setTextColor(color)
    }
}
