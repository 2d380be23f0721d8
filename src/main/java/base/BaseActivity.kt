package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/**
 * The one base of the View-generation screens (the code imports it from several packages; they all
 * point here). onCreate runs the screen's hooks in a fixed order; each hook is empty unless the
 * screen overrides it, so a screen keeps whichever names it was written with:
 * content (constructor layout, getLayoutId/initLayout/layoutId, initContentView, the binding hooks)
 * → status bar → views → listeners and observers → data → onEnterHome.
 */
open class BaseActivity(@LayoutRes private val contentLayoutId: Int = 0) : AppCompatActivity() {

    /** Event reports of this screen. */
    val tracker: EventTracker by lazy { EventTracker(javaClass.simpleName) }

    fun pageTracker(): EventTracker = tracker

    fun reportTracker(): EventTracker = tracker

    fun eventTracker(): EventTracker = tracker

    fun analytics(): EventTracker = tracker

    fun activityScope(): CoroutineScope = lifecycleScope

    val activityScope: CoroutineScope get() = lifecycleScope

    fun lifecycleOwner(): LifecycleOwner = this

    open val isToolbarEnabled: Boolean get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreCreate(savedInstanceState)
        onPreInit()
        onLaunch()
        initContentView(savedInstanceState)
        bindContentView(savedInstanceState)
        initBinding(savedInstanceState)
        onInitBinding(savedInstanceState)
        setupBinding(savedInstanceState)
        initViewBinding(savedInstanceState)
        onInit(savedInstanceState)
        onInitView(savedInstanceState)
        // the chat theme screens build their binding in initView(state) and read it in initStatusBar
        initView(savedInstanceState)
        initStatusBar()
        initImmersionBar()
        initView()
        initViews()
        onBindViews()
        initPage()
        setupViews()
        setupWeb()
        initialize()
        initListeners()
        initObserver()
        onInitObserver()
        initData()
        onInitData()
        onEnterHome()
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    /** The layout of the screen: the constructor's, else the first of the three getters that is set. */
    @LayoutRes
    open fun getLayoutId(): Int = 0

    @LayoutRes
    open fun initLayout(): Int = 0

    @LayoutRes
    open fun layoutId(): Int = 0

    open fun onPreCreate(savedInstanceState: Bundle?) {}

    open fun onPreInit() {}

    open fun onLaunch() {}

    /** Sets the screen's layout when it names one; screens that bind their own layout override this. */
    open fun initContentView(savedInstanceState: Bundle?) {
        val layout = listOf(contentLayoutId, getLayoutId(), initLayout(), layoutId()).firstOrNull { it != 0 }
        if (layout != null) setContentView(layout)
    }

    open fun bindContentView(savedInstanceState: Bundle?) {}

    open fun initBinding(savedInstanceState: Bundle?) {}

    open fun onInitBinding(savedInstanceState: Bundle?) {}

    open fun setupBinding(savedInstanceState: Bundle?) {}

    open fun initViewBinding(savedInstanceState: Bundle?) {}

    open fun onInit(savedInstanceState: Bundle?) {}

    open fun onInitView(savedInstanceState: Bundle?) {}

    open fun useDefaultStatusBar(): Boolean = true

    open fun lightStatusBar(): Boolean = false

    open fun statusBarColor(): Int = 0

    open fun getStatusBarColor(): Int = statusBarColor()

    /** Colours the status bar when the screen asks for its own colour or dark icons. */
    open fun initStatusBar() {
        val color = getStatusBarColor()
        if (color != 0) window.statusBarColor = getColor(color)
        if (lightStatusBar() || !useDefaultStatusBar()) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    open fun initImmersionBar() {}

    open fun isSwipeBackEnabled(): Boolean = true

    open fun isActionBarEnabled(): Boolean = false

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun initViews() {}

    open fun onBindViews() {}

    open fun initPage() {}

    open fun setupViews() {}

    open fun setupWeb() {}

    open fun initialize() {}

    open fun initListeners() {}

    open fun initObserver() {}

    open fun onInitObserver() {}

    open fun initData() {}

    open fun onInitData() {}

    open fun onEnterHome() {}

    open fun onPageResume() {}

    /** Back from a screen of fragments: pops the top one, or finishes with the last. */
    open fun popFragmentOrFinish(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            return true
        }
        finish()
        return false
    }

    /** The toolbar's back icon: true when the screen handled it. */
    open fun onBackIconClick(): Boolean = false
}
