/*
 * Routes screens within a single navigation graph, keeps an overlay panel stack, and launches
 * system settings pages and external map apps. Page requests go through navigateTo. It either pops
 * back to a page already in the back stack or pushes the route. HOME_PAGE and LOGIN_PAGE are
 * handled differently: they reset the whole stack. Panels live in pageStack, and each change to it
 * is copied into CartStore and paired with pause/resume calls on PageStackController.
 * attachNavController must run before any navigation; until then, calls that need the controller
 * do nothing, except that root navigation restarts HomeNavActivity.
 */
package app.audio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.bridge2.AppConfig
import app.bridge2.CoordinateBridge
import app.bridge2.DeviceInfoBridge
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.HomeNavActivity
import enums.CoordinateSystem
import enums.MapApp
import enums.PageType
import enums.SettingsTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.PageParam
import root.PageStackController
import state.LoginManager
import gc.CartStore
import gb.startActivitySafely

/**
 * 路由辅助对象：封装 NavController 导航与面板栈(pageStack)
 *
 * <p>
 *   根页面（Home / Login）清栈返回，Panel 页面推入面板栈
 * </p>
 **/
object RouteHelperImpl {

    /**
     * One-shot parameters keyed by route string. Each route holds one value, so a second save
     * overwrites the first, and getPageParam removes the entry when it reads it.
     */
    private val pageParams = mutableMapOf<String, PageParam>()
    /**
     * Only pushToStack stores true here, so in practice this map holds the routes of open panels.
     * Entries are removed when a panel is popped, the stack is cleared, or the route is opened as
     * a normal page.
     */
    private val pageVisibility = mutableMapOf<String, Boolean>()

    /** 面板栈，列表末尾 = 栈顶页面 */
    private val pageStack = mutableListOf<PageType>()

    /**
     * Updated by the destination listener. It is empty until the first destination is seen, and
     * while it is empty isPageVisible(null) falls back to false.
     */
    @Volatile
    private var currentRoute: String = ""

    /** 待跳转的路由名，到达该路由后清空 */
    @Volatile
    private var pendingRoute: String? = null

    /**
     * Keeps the controller for the whole process, which is why the lint warning is suppressed. A
     * new controller replaces it only through attachNavController.
     */
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var navController: NavHostController? = null

    /**
     * Kept so that clearDestinationListener can remove the listener from the same controller it
     * was added to.
     */
    @Volatile
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    /**
     * 获取当前路由名称
     */
    fun getCurrentRouteName(): String = currentRoute

    /**
     * 取出某个页面路由对应的参数对象，取出后即移除
     *
     * @param T 参数类型
     * @return 对应的参数对象，无参数时返回 null
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : PageParam> getPageParam(route: PageType): T? {
        // The entry is consumed on read. If it was saved once and read twice, the second read
        // returns null. The cast is unchecked and erased, so a caller that asks for a different
        // type only fails where it uses the value.
        val routeName = route.route
        val param = pageParams[routeName] ?: return null
        pageParams.remove(routeName)
        return param as T
    }

    /**
     * 仅保存页面参数，不触发导航。
     *
     * @param page 目标页面（null 时保存到上一个返回栈页面）
     * @param param 页面参数
     */
    fun savePageParam(page: PageType?, param: PageParam?) {
        if (param == null) return
        // With page null, the value is stored under the previous back-stack entry's route, which
        // is the page a back navigation returns to. If there is no controller or no previous
        // entry, the value is silently dropped.
        val routeName = page?.route ?: getTopRoute() ?: return
        pageParams[routeName] = param
    }

    /**
     * 在主线程导航到页面：
     * 根页面（首页 / 登录页）清栈返回，其它页面正常入栈
     */
    private suspend fun navigateInner(page: PageType, popUpTo: PageType?) {
        // Runs on the main thread through the app scope. The suspend caller returns as soon as the
        // job is launched, not when navigation finishes.
        AppEntry.scope.launch(Dispatchers.Main) {
            if (isPageActive(page, false)) return@launch
            // Popping back to an existing copy is tried first, so the same page is not stacked
            // twice.
            if (navigateIfPossible(page)) return@launch
            if (page != PageType.HOME_PAGE && page != PageType.LOGIN_PAGE) {
                // Set before navigating so that a second request for the same route, made before
                // the listener reports arrival, is rejected by isPageActive.
                pendingRoute = page.route
                navigateWithPopUp(page.route, popUpTo?.route)
                return@launch
            }
            // Root pages never get pushed on top of the stack. They always go through the
            // stack-resetting path.
            navigateBackTo(page)
        }
    }

    /**
     * 跳转到指定路由，可选弹出到 popUpTo（含自身）
     */
    private fun navigateWithPopUp(routeName: String, popUpTo: String?) {
        if (!AppConfig.isReady()) return
        val nc = navController ?: return
        // Navigation exceptions are swallowed, for example a route missing from the graph, so the
        // call simply has no effect.
        try {
            nc.navigate(routeName) {
                // popUpTo 指定要弹出到的页面，清除该页面之上的所有栈
                if (popUpTo != null) {
                    // For example, with back stack [Home, A, B], navigating to C with popUpTo A
                    // gives [Home, C].
                    popUpTo(popUpTo) {
                        inclusive = true  // true=包含 popUpTo 自身也一并弹出
                    }
                }
            }
        } catch (_: Exception) { /* 忽略导航异常 */ }
    }

    /**
     * Returns null when no controller is attached or the current page is the only entry.
     * savePageParam relies on this to drop the parameter.
     */
    fun getTopRoute(): String? {
        // 取上一个返回栈条目的路由
        return navController
            ?.previousBackStackEntry
            ?.destination?.route
    }

    /**
     * 获取页面路由
     * */
    private fun getPageRouteOf(nc: NavHostController): String? {
        // Prefers the back-stack entry and falls back to currentDestination when no entry is
        // available.
        return nc.currentBackStackEntry?.destination?.route ?: nc.currentDestination?.route
    }

    /**
     * Called by the destination listener and from attachNavController. It does not touch
     * pendingRoute.
     */
    fun setCurrentRoute(name: String) {
        currentRoute = name
    }

    /**
     * 持有 NavController 引用
     *
     * <p>
     *  添加新监听之前先清除旧的监听
     * </p>
     */
    fun attachNavController(navController: NavHostController) {
        // Must run before the field is reassigned, because clearDestinationListener removes the
        // listener from whatever controller the field still points to.
        clearDestinationListener()
        this.navController = navController
        // 重置当前路由
        currentRoute = ""
        // 监听目的地变化，同步当前路由
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            val route = destination.route.orEmpty()
            // Destinations without a route are ignored, so currentRoute keeps its last non-empty
            // value.
            if (route.isNotEmpty()) {
                // 更新当前路由名，清除已到达的待跳转路由
                setCurrentRoute(route)
                // A pending route is only cleared when the arrived route matches it. Arriving
                // elsewhere leaves it set, and it then keeps blocking that route in isPageActive
                // until back or backToRoot clears it.
                if (pendingRoute == route) pendingRoute = null
            }
        }
        destinationListener = listener
        navController.addOnDestinationChangedListener(listener)
        // Reads the controller's current page directly, so currentRoute is correct even before any
        // destination change is dispatched.
        val current = getPageRouteOf(navController).orEmpty()
        if (current.isNotEmpty()) {
            setCurrentRoute(current)
        }
    }

    /**
     * 弹回到返回栈中已存在的指定路由（该路由本身保留）
     */
    fun navigateToRoute(route: String) {
        if (!AppConfig.isReady()) return
        val nc = navController ?: return
        try {
            // With inclusive false the target entry stays on top. If the route is not in the back
            // stack, popBackStack returns false and nothing changes.
            nc.popBackStack(route, false)
        } catch (_: Exception) { /* 忽略导航异常 */ }
    }

    /**
     * 打开 Panel 面板（推入 PageStack）
     */
    private suspend fun openPanel(page: PageType) {
        AppEntry.scope.launch(Dispatchers.Main) {
            // 同页重复点击忽略
            if (isPageActive(page, true)) return@launch
            // Deciding and pushing inside the same main-thread job keeps both steps in order with
            // other stack changes, which also run on Main.
            pushToStack(page)
        }
    }

    private fun pushToStack(page: PageType) {
        // Opening a panel discards any resume page recorded by an earlier back from a panel.
        CartStore.update { it.copy(panelResumePage = null) }
        // Remove-then-add moves an existing panel to the top instead of duplicating it. For
        // example, [A, B] with A pushed becomes [B, A].
        pageStack.remove(page)
        pageStack.add(page)
        pageVisibility[page.route] = true
        syncStackState()
    }

    /**
     * 从面板栈移除指定页面
     * @param page 要移除的页面，null 时移除栈顶页面
     */
    private fun popPanelFromStack(page: PageType?) {
        if (pageStack.isEmpty()) return
        if (page == null) {
            // With page null the top panel is popped. For example, [A, B] becomes [A], and B is
            // unloaded.
            val removePage = pageStack.removeAt(pageStack.lastIndex)
            pageVisibility.remove(removePage.route)
            syncStackState()
            releasePages(listOf(removePage))
            return
        }
        val removed = pageStack.remove(page)
        pageVisibility.remove(page.route)
        syncStackState()
        // A page that was not in the stack is not unloaded, but its visibility flag is still
        // cleared and the state is still synced.
        if (removed) {
            releasePages(listOf(page))
        }
    }

    private fun releasePages(pages: List<PageType>) {
        for (page in pages) {
            // Calls unloadPage with each route in list order. clearStack relies on that order by
            // passing a reversed list.
            PageStackController.unloadPage(page.route)
        }
    }

    private fun syncStackState() {
        // The old top is read before the update so a change of top can be detected afterwards.
        val previousPage = CartStore.getValue().currentPage
        // 栈顶面板页面，栈空时为 null（不显示面板）
        val shellCount = pageStack.lastOrNull()
        CartStore.update {
            val pageSnapshot = pageStack.toList()
            it.copy(
                isVisible = shellCount != null,
                currentPage = shellCount,
                panelPages = pageSnapshot
            )
        }
        // Pause and resume happen only when the top actually changes. For example, going from [A,
        // B] to [A] pauses B and resumes A, while re-pushing B onto [A, B] calls neither.
        if (previousPage != shellCount) {
            previousPage?.let { PageStackController.pausePage(it.route) }
            shellCount?.let { PageStackController.resumePage(it.route) }
        }
    }

    /**
     * 检查指定页面是否在栈中被标记为可见
     * page 为 null 时：面板可见，或当前路由被标记为可见
     */
    fun isPageVisible(page: PageType?): Boolean {
        // With no page given, an open panel counts as visible. Otherwise the answer is whether
        // currentRoute was marked visible as a panel.
        if (page == null) {
            val state = CartStore.getValue()
            if (state.isVisible) return true
            val fastRoute = currentRoute
            if (fastRoute.isEmpty()) return false
            return pageVisibility[fastRoute] == true
        }
        return pageVisibility[page.route] == true
    }

    /**
     * 统一页面 + Panel 入栈条件：
     *   - 相同页面为当前路由或待跳转路由 → 不重复跳转
     *   - Panel 已打开 → 不重复推入Panel 栈
     * 判断当前已在目标面板或目标页面
     */
    private fun isPageActive(page: PageType, isPanel: Boolean): Boolean {
        val routeName = page.route
        // For panels, only the top of the stack counts. A panel lower in the stack is not active,
        // so navigateTo lets pushToStack move it to the top.
        if (isPanel) return CartStore.getValue().currentPage == page
        // A route that has been requested but not yet reached counts as active, which rejects
        // repeated taps while navigation is in progress.
        if (pendingRoute == routeName) return true
        return currentRoute == routeName
    }

    /**
     * 保存页面参数
     */
    private fun savePageParamStrict(page: PageType, param: PageParam?) {
        val routeName = page.route
        if (param == null) return
        // Unlike savePageParam, the key is always the target page's own route and never the
        // previous entry.
        pageParams[routeName] = param
    }

    /**
     * 返回：面板打开时关闭栈顶面板，否则返回上一页或指定页面
     */
    suspend fun back(page: PageType?, param: PageParam?) {
        // Cleared first so that an unfinished forward navigation cannot make later requests for
        // that route look active.
        pendingRoute = null
        if (isPageVisible(null)) {
            // 面板打开时：记录恢复页面并关闭栈顶面板
            if (page != null && param != null) {
                // Both page and param are needed to record a resume page. With only one of them
                // given, the resume page is reset and nothing is saved.
                savePageParam(page, param)
                CartStore.update { it.copy(panelResumePage = page) }
            } else {
                CartStore.update { it.copy(panelResumePage = null) }
            }
            // Only the top panel closes; the page behind the panels is not navigated.
            AppEntry.scope.launch(Dispatchers.Main) { popPanelFromStack(null) }
            return
        }
        // With page null, the parameter goes to the previous entry, which is exactly the page
        // backOnePage lands on.
        savePageParam(page, param)
        if (page == null) {
            backOnePage()
        } else {
            backToPage(page)
        }
    }

    /**
     * 返回上一个页面
     * */
    private suspend fun backOnePage() {
        AppEntry.scope.launch(Dispatchers.Main) {
            val nc = navController ?: return@launch
            // Does nothing on the last entry, so the start destination is never popped.
            if (nc.previousBackStackEntry == null) return@launch
            nc.popBackStack()
        }
    }

    /**
     * 弹回到返回栈中的指定页面
     * */
    private suspend fun backToPage(page: PageType) {
        AppEntry.scope.launch(Dispatchers.Main) {
            val nc = navController ?: return@launch
            // A controller with no current destination has no back stack to pop into, so the call
            // is skipped.
            if (nc.currentDestination == null) return@launch
            navigateToRoute(page.route)
        }
    }

    /**
     * 重置到根页面
     * 登录已完成 → HOME_PAGE，登录未完成 → LOGIN_PAGE
     * 同时清空面板栈
     */
    suspend fun backToRoot() {
        pendingRoute = null
        AppEntry.scope.launch(Dispatchers.Main) {
            // The login state is read on the main thread when the job runs, not when backToRoot is
            // called.
            val target = if (LoginManager.state.isLogin) PageType.HOME_PAGE else PageType.LOGIN_PAGE
            // Panels are cleared before the early return, so calling this while already on the
            // root page still closes them.
            clearStack()
            if (getCurrentRouteName() == target.route) return@launch
            navigateBackTo(target)
        }
    }

    /**
     * 清空面板栈，并按出栈顺序释放页面
     */
    private fun clearStack() {
        // A snapshot is taken before clearing so the removed pages can still be released
        // afterwards.
        val snapshot = pageStack.toList()
        CartStore.update { it.copy(panelResumePage = null) }
        pageStack.clear()
        pageVisibility.clear()
        syncStackState()
        // Releases from top to bottom. For example, [A, B, C] unloads C, then B, then A.
        releasePages(snapshot.asReversed())
    }

    /**
     * 返回到指定根页面
     *
     * 无可用导航控制器 → 重新启动首页 Activity
     * 否则先尝试弹回已有页面，失败则弹出整个返回栈后导航到该页面
     */
    private fun navigateBackTo(targetPage: PageType) {
        // With no usable controller, the activity is restarted instead of failing silently.
        val nc = navController ?: run { navigateToHome(); return }
        if (nc.currentDestination == null) { navigateToHome(); return }
        val destRoute = targetPage.route
        // Set before popping so arrival through the listener clears it, and so repeated requests
        // are rejected in the meantime.
        pendingRoute = destRoute
        // 1. 优先弹回返回栈中已有的页面
        if (nc.popBackStack(destRoute, false)) return
        // The first back-stack entry that has a route, so popping up to it inclusively empties the
        // stack before the target is added.
        val firstDest = nc.currentBackStack
            .value
            .mapNotNull { it.destination.route }
            .firstOrNull()
        // For example, on [Login, A] with HOME_PAGE missing, this ends with [Home] as the only
        // page.
        nc.navigate(destRoute) {
            if (firstDest != null) {
                popUpTo(firstDest) { inclusive = true }
            }
            launchSingleTop = true
        }
    }

    private fun navigateToHome() {
        val context = AppEntry.getInstance()
        // NEW_TASK with CLEAR_TASK finishes the existing task before starting HomeNavActivity, so
        // no old screens remain behind it.
        val homeIntent = Intent(AppEntry.getInstance(), HomeNavActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivitySafely(homeIntent)
    }

    /**
     * This is the public entry point. Duplicate requests are rejected before the parameter is
     * stored, so a rejected call does not overwrite a pending parameter.
     */
    suspend fun navigateTo(
        page: PageType, param: PageParam?,
        isPanel: Boolean,
        popUpTo: PageType?,
    ) {
        if (isPageActive(page, isPanel)) return
        savePageParamStrict(page, param)
        if (isPanel) {
            openPanel(page)
            return
        }
        // A normal page clears any visibility left from when it was a panel, so isPageVisible
        // reports false for it.
        pageVisibility.remove(page.route)
        navigateInner(page, popUpTo)
    }

    private fun clearDestinationListener() {
        // If no controller or no listener is held, there is nothing to remove and the state is
        // left as it is.
        val nc = navController ?: return
        val listener = destinationListener ?: return
        nc.removeOnDestinationChangedListener(listener)
        destinationListener = null
    }

    /**
     * 打开系统设置页面
     *
     * @param target 设置页面标识
     */
    private fun openSettingsPage(context: Context, target: SettingsTarget) {
        when (target) {
            SettingsTarget.APPLICATION_INFO -> {
                // The package URI points the details screen at this app.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivitySafely(intent)
            }
            SettingsTarget.NOTIFICATION -> {
                //通知和状态栏
                val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                    putExtra("android.provider.extra.CHANNEL_ID", context.applicationInfo.uid)
                }
                context.startActivitySafely(intent)
            }
            SettingsTarget.BATTERY_OPTIMIZATION -> {
                //电池优化 → 单独弹窗授权
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                // The request dialog is only shown when the app is not yet exempt. An exempt app
                // goes to its details page instead.
                if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
                    val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        data = Uri.fromParts("package", context.packageName, null)
                    }
                    context.startActivitySafely(intent)
                } else {
                    // 已忽略电池优化 → 打开应用详情页面
                    context.startActivitySafely(
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                    )
                }
            }
            SettingsTarget.ACCESSIBILITY -> {
                val intent = Intent("android.settings.ACCESSIBILITY_SETTINGS").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // When startActivitySafely returns false, the general settings screen is opened
                // instead.
                if (!context.startActivitySafely(intent)) {
                    context.startActivitySafely(
                        Intent("android.settings.SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
            SettingsTarget.FLOAT_WINDOW_SETTINGS -> {
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.fromParts("package", context.packageName, null)
                }
                if (!context.startActivitySafely(intent)) {
                    context.startActivitySafely(
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                    )
                }
            }
            SettingsTarget.VIVO_BATTERY_MANAGER -> {
                val intent = Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    component = ComponentName.unflattenFromString(
                        "com.iqoo.powersaving/com.iqoo.powersaving.PowerSavingManagerActivity"
                    )
                }
                // Uses startActivity directly, so a missing component throws, runCatching catches
                // it, and general settings opens instead.
                runCatching { context.startActivity(intent) }.onFailure {
                    context.startActivity(
                        Intent("android.settings.SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
            SettingsTarget.HW_APP_AND_NOTIFICATION_DASHBOARD -> {
                val intent = Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    component = ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings\$AppAndNotificationDashboardActivity"
                    )
                }
                // When startActivitySafely returns false, this falls back to the app details page,
                // the same fallback used by most targets below.
                if (!context.startActivitySafely(intent)) {
                    context.startActivitySafely(
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                    )
                }
            }
            SettingsTarget.LOCATION_MANAGER -> {
                val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivitySafely(intent)
            }
            SettingsTarget.MEIZU_SETTING -> {
                // The branch is chosen by DeviceInfoBridge.isFlymeAtLeast105. When it is true the
                // app details page opens; when it is false the component below is tried first.
                if (DeviceInfoBridge.isFlymeAtLeast105()) {
                    context.startActivitySafely(
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                    )
                } else {
                    val intent = Intent().apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        component = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity")
                    }
                    runCatching { context.startActivity(intent) }.onFailure {
                        context.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            data = Uri.fromParts("package", context.packageName, null)
                        })
                    }
                }
            }
            SettingsTarget.VIVO_STARTUP_SETTING -> {
                val intent = Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setClassName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                    )
                    // The explicit class name, the action and the packagename extra are all set on
                    // the same intent.
                    action = "secure.intent.action.softPermissionDetail"
                    putExtra("packagename", context.packageName)
                }
                if (!context.startActivitySafely(intent)) {
                    context.startActivitySafely(
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                    )
                }
            }
            SettingsTarget.DATE_TIME -> {
                // No NEW_TASK flag is added here: startActivitySafely adds it for a context that is
                // not an Activity, as the application is.
                context.startActivitySafely(Intent("android.settings.DATE_SETTINGS"))
            }
            else -> {}
        }
    }

    /**
     * 打开设置
     *
     */
    fun openSettings(target: SettingsTarget) {
        // Always uses the application context, so every intent above carries NEW_TASK or relies on
        // startActivitySafely to add it.
        openSettingsPage(AppEntry.getInstance(), target)
    }

    fun openMapApp(mapApp: MapApp, lat: Double, lng: Double, street: String, isNavi: Boolean) {
        // MapApp values with no URI scheme (PETAL_MAP, APPLE_MAP) make this return before any
        // intent is built.
        val uri = buildMapUri(mapApp, lat, lng, street, isNavi) ?: return
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // Only GOOGLE_MAP is bound to a package. The other schemes are resolved by whichever
            // installed app handles them.
            if (mapApp == MapApp.GOOGLE_MAP) setPackage("com.google.android.apps.maps")
        }

        // Uses the tracked foreground activity rather than the application. If no activity is
        // tracked, nothing is opened.
        val activity = AppEntry.getInstance().activityTracker.activityFlow.value ?: return
        activity.startActivitySafely(intent)
    }

    private fun buildMapUri(
        mapApp: MapApp,
        latitude: Double,
        longitude: Double,
        street: String,
        isNavigation: Boolean,
    ): Uri? {
        return when (mapApp) {
            // Coordinates are inserted with Double.toString. For example, lat 31.2 and lng 121.5
            // in navigation mode give dlat=31.2&dlon=121.5.
            MapApp.AMAP -> Uri.parse(
                if (isNavigation) "amapuri://route/plan/?dlat=$latitude&dlon=$longitude&dname=$street&dev=0&t=0"
                else "androidamap://viewMap?sourceApplication=Bind&poiname=" +
                        "${Uri.encode(street)}&lat=$latitude&lon=$longitude&dev=0"
            )

            MapApp.TENCENT_MAP -> Uri.parse(
                if (isNavigation) "qqmap://map/routeplan?type=drive&tocoord=$latitude,$longitude&to=$street"
                else "qqmap://map/marker?marker=coord:$latitude,$longitude;title:${Uri.encode(street)};addr:${Uri.encode(street)}"
            )

            MapApp.BAIDU_MAP -> Uri.parse(
                if (isNavigation) "baidumap://map/direction?destination=name:$street|latlng:$latitude,$longitude&mode=driving&coord_type=gcj02&src=Bind"
                else "baidumap://map/marker?location=$latitude,$longitude&title=${Uri.encode(street)}&content=${Uri.encode(street)}&coord_type=gcj02&src=Bind"
            )

            MapApp.GOOGLE_MAP -> {
                // Longitude is passed before latitude, and the returned pair is destructured as
                // latitude first, then longitude.
                val (googleLat, googleLng) = CoordinateBridge.convertCoordinate(
                    longitude, latitude,
                    CoordinateSystem.GCJ02,
                    true
                )
                Uri.parse(
                    if (isNavigation) "google.navigation:q=$googleLat,$googleLng&mode=d&daddr=$street"
                    else "https://www.google.com/maps/search/?api=1&query=$googleLat,$googleLng"
                )
            }

            MapApp.PETAL_MAP, MapApp.APPLE_MAP -> null
        }
    }

    /**
     * 尝试弹回返回栈中已存在的目标页面
     *
     * @return true=已弹回到目标页面，false=返回栈中没有该页面或导航不可用
     */
    private fun navigateIfPossible(page: PageType): Boolean {
        val nc = navController ?: return false
        // Without a current destination there is no back stack, so the caller falls through to a
        // normal push.
        if (nc.currentDestination == null) return false
        val routeName = page.route
        // Set before popping so the listener clears it on arrival. If the pop fails, it is reset
        // so it does not block later requests for this route.
        pendingRoute = routeName
        val success = nc.popBackStack(routeName, false)
        if (!success) {
            pendingRoute = null
        }
        return success
    }
}
