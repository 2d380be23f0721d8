/*
 * Hosts the app's tab fragments and handles launch intents. Each change of PageTabController.index
 * adds the matching fragment if it is not yet added, hides the others in the same transaction, and
 * then recolors the bottom bar, nav bar and system bars. The MainViewModel login and pairing
 * states decide whether to open the login screen or request a partner. Deep-link data, either a
 * "code" query parameter or a "SHOW_OTHER_PAGE" JSON extra, is read when the main looper next goes
 * idle, both at launch and on each new intent.
 */
package app.renratec.bind.module.main.view.activity

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.renratec.bind.R
import app.renratec.bind.framework.config.operatingsystem.OnlineOperatorPolicyPositionBean
import app.renratec.bind.module.main.IHomeFragment
import app.renratec.bind.module.main.PageTabController
import com.gyf.immersionbar.ImmersionBar
import com.squareup.moshi.JsonAdapter
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import account.AccountStatus
import agreement.AgreementStore
import analytics.Analytics
import base.BaseActivity
import chat.MessageViewModel
import checker.DeviceChecker
import clock.Clock
import community.CommunityFragment
import app.renratec.bind.databinding.ActivityMainBinding
import dispatch.MainDispatcher
import feature.FeatureSwitchManager
import flags.MainActivityFlags
import foreground.ForegroundHelper
import home.HomeFragment
import json.MoshiProvider
import json.TypeToken
import kotlinx.coroutines.launch
import location.LocationService
import log.LogManager
import logging.AppLogger
import me.jessyan.autosize.AutoSizeCompat
import message.MessageFragment
import profile.ProfileFragment
import router.LaunchRouter
import session.SessionTracker
import splash.DeviceState
import splash.SplashAdController
import state.ScrollStateTracker
import toast.ToastUtils
import tracking.RouteTracker
import viewmodel.HomeViewModel
import viewmodel.MainViewModel

class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Passed as the owner to PageTabController.index.observeChange and cleared in onDestroy, so
     * the tab-switch callback is registered against this tracker.
     */
    private val loadingState = ScrollStateTracker()
    private val homeViewModel by viewModels<HomeViewModel>()
    private val mainViewModel by viewModels<MainViewModel>()
    private val messageViewModel by viewModels<MessageViewModel>()
    /**
     * Created once per activity. The tab lookup casts each entry to IHomeFragment to compare
     * indexes, so every entry must implement it or the cast throws.
     */
    private val tabFragments = listOf<Fragment>(
        HomeFragment(),
        CommunityFragment(),
        MessageFragment(),
        ProfileFragment(),
    )

    override fun onLaunch() {
        super.onLaunch()
        DeviceState.update()
        MainActivityFlags.setActive(true)
        // Returning false makes the idle handler run only once, after pending messages drain.
        // Passing true allows the invite-page fallback, which the onNewIntent path never enables.
        Looper.myQueue().addIdleHandler {
            tryOpenOtherPage(true)
            false
        }
        mainViewModel.start()
        AppLogger.setup()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // Sets the lateinit binding. applyImmersionBar and the tab callback read it and would
        // throw if they ran before this.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this
        binding.mainViewModel = mainViewModel
        binding.homeViewModel = homeViewModel
    }

    override fun onInitObserver() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Analytics.onEvent("home_page_show", "show")

        // A login refreshes data and records the session. A logout sends the user to the login
        // screen instead.
        mainViewModel.loginState.observe(this) { isLogin ->
            if (isLogin) {
                mainViewModel.refresh()
                SessionTracker.onLogin()
            }
            if (!isLogin) {
                LaunchRouter.openLogin(this, true)
            }
        }
        // When paired, the agreement store is marked agreed. When not paired, a partner request
        // starts from this activity.
        mainViewModel.pairedState.observe(this) { isPaired ->
            if (isPaired) {
                AgreementStore.getInstance().onAgreed()
            }

            if (!isPaired) {
                mainViewModel.requestPartner(this@MainActivity)
            }
        }

        mainViewModel.canCheckDevice.observe(this) { canCheck ->
            if (canCheck) {
                DeviceChecker.check()
            }
        }
        // The callback looks up the fragment whose IHomeFragment index equals new. If none
        // matches, nothing changes. The isAdded check avoids adding a fragment twice, which
        // FragmentManager rejects.
        PageTabController.index.observeChange(loadingState) { old, new ->
            LogManager.get()
                .info("currentFragmentIndex old:$old new:$new  size:${supportFragmentManager.fragments.joinToString { it::class.java.simpleName }}")
            val targetFragment = tabFragments.firstOrNull { (it as IHomeFragment).index == new }
            if (targetFragment != null) {
                val transaction = supportFragmentManager.beginTransaction()
                targetFragment.apply {
                    if (!this.isAdded) {
                        transaction.add(R.id.fragmentContainer, this)
                    }
                }

                //先隐藏所有 Fragment
                removeOtherFragments(transaction, targetFragment)

                // 显示目标 Fragment
                transaction.show(targetFragment).commit()
                // Indexes 1 and 2 give the bottom bar "#1E1E24", and any other index gives
                // "#FFFFFF". For example, new = 0 gives white.
                val color = when ((targetFragment as IHomeFragment).index) {
                    2, 1 -> "#1E1E24"

                    else -> "#FFFFFF"
                }
                binding.bottomBar.setBackgroundColor(Color.parseColor(color))
                // Only ProfileFragment and CommunityFragment pass bgBlack = true, which turns off
                // dark status-bar font and nav icons.
                applyImmersionBar(targetFragment is ProfileFragment || targetFragment is CommunityFragment)
            }
        }
        PageTabController.select()
    }

    override fun onEnterHome() {
        mainViewModel.prepareHome()
        AccountStatus.getInstance().refresh()
        mainViewModel.refresh()
        mainViewModel.loadHomeData()
        mainViewModel.syncHomeState()
        RouteTracker.report()
        // The session starts only if it has not already started, so repeated onEnterHome calls do
        // not restart it.
        if (!SessionTracker.isStarted()) {
            SessionTracker.start("进入首页")
        }
    }

    fun showToast(msg: String) {
        messageViewModel.showMessage(msg)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true marks every touch as consumed while the switch blocks touches, so no
        // child view receives it.
        return if (FeatureSwitchManager.isTouchBlocked()) true else super.dispatchTouchEvent(ev)
    }

    private fun removeOtherFragments(
        transaction: FragmentTransaction,
        targetFragment: Fragment
    ) {
        // Only fragments already in the manager are hidden. Never-added tabs are skipped, since
        // there is nothing to hide.
        tabFragments.filter { it != targetFragment }.forEach { fragment ->
            if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
    }

    override fun getResources(): Resources {
        // The density conversion runs only on the main thread. Calls from other threads get the
        // resources unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
        return super.getResources()
    }

    fun applyImmersionBar(
        bgBlack: Boolean
    ) {
        // bgBlack picks the nav bar color. Font and icons are dark only when bgBlack is false,
        // with a 0.2f alpha argument.
        binding.navBar.setBackgroundColor(Color.parseColor(if (bgBlack) "#08FFFFFF" else "#F6F6F6"))
        LogManager.get().info("immersionBarNavigationBar")
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(bgBlack.not(), 0.2f)
            navigationBarDarkIcon(bgBlack.not(), 0.2f)
        }.init()
    }

    private fun tryOpenOtherPage(delayTime: Boolean = false) {
        // Missing values become empty strings. Checks run in priority order: code first, then
        // JSON, then the unpaired fallback.
        val code = intent.data?.getQueryParameter("code") ?: ""
        val json = intent.getStringExtra("SHOW_OTHER_PAGE") ?: ""
        if (code.isNotEmpty()) {
            // A code opens the invite page only when the paired state is exactly false; null
            // (not yet loaded) and true both fall to the toast.
            if (mainViewModel.pairedState.value == false) {
                LaunchRouter.openInvite(this, code)
            } else {
                ToastUtils.showToast("已经绑定过对象了")
            }
        } else if (json.isNotEmpty()) {
            // The adapter is built for OnlineOperatorPolicyPositionBean through a TypeToken of
            // that bean type.
            val adapter: JsonAdapter<OnlineOperatorPolicyPositionBean> =
                MoshiProvider.moshiBuild.adapter(object : TypeToken<OnlineOperatorPolicyPositionBean>() {}.type)
            // A JSON payload that parses to null is ignored silently; a malformed one is logged
            // and ignored.
            val parsed = try {
                adapter.fromJson(json)
            } catch (e: Exception) {
                LogManager.get().error(e)
                null
            }
            parsed?.let { data ->
                activityScope().launch {
                    SplashAdController(MainDispatcher, bean = data).show(this@MainActivity)
                }
            }
        } else if (mainViewModel.pairedState.value == false && delayTime) {
            val intent = Intent().setClassName(this, LaunchRouter.INVITE)
            try {
                startActivity(intent)
            } catch (e: Throwable) {
                LogManager.get().error(e)
            }
        }
    }

    override fun onBackPressed() {
        // On any tab other than index 0, back calls select() instead of leaving. Only at index 0
        // does the default back handling run.
        if (PageTabController.index.value != 0) {
            PageTabController.select()
        } else {
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls PushAgent's onAppStart after super.onCreate on every creation of this activity.
        PushAgent.getInstance(this).onAppStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the tracker the tab observer was registered against.
        loadingState.clear()
    }

    /**
     * Returns 0 when the "page" extra is absent.
     */
    fun getPageIndex(): Int = intent.getIntExtra("page", 0)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets tryOpenOtherPage and getPageIndex read the new extras.
        // The idle handler below uses the default delayTime of false.
        this.intent = intent //更新掉老的intent
        mainViewModel.handleIntent(intent)
        Looper.myQueue().addIdleHandler {
            tryOpenOtherPage()
            false
        }
        LaunchRouter.handle(this, intent)
        PageTabController.jump(getPageIndex())
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        AppLogger.log("首页 onResume  开机时间 ${Clock.bootTime()}")
        // Each resume restarts the location service if it is not running.
        if (LocationService.instance.isStarted.not()) {
            LocationService.instance.start()
            AppLogger.log("首页检测定位服务未启动  拉起")
        }
        // Passes false to ForegroundHelper.update on each resume.
        ForegroundHelper.update(false)
    }

    override fun onStart() {
        super.onStart()
    }

    companion object

}
