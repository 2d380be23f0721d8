/*
 * Keeps the root screen's overlay state and picks the start route from the login state. On
 * creation it starts, on the main dispatcher, one collector per store that writes each value into
 * stateStore, plus a login observer. On logout the observer calls NavigationFacade.backToRoot and
 * then destroys cached map containers. onCleared cancels every collector and the observer.
 */
package root.viewmodel

import amap.AmapContainerCache
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.facade.NavigationFacade
import app.renratec.bind.app.AppEntry
import enums.PageType
import model.OverlayModel
import gc.CartStore
import gc.ChatStore
import gc.FeedStore
import gc.NotifyStore
import gc.ProfileStore
import gc.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import state.LoginManager

/**
 * 根页面ViewModel实现
 */
class RootViewModelImpl : ViewModel() {

    /**
     * This is the single object all six store collectors write into.
     */
    val stateStore = OverlayModel()

    // 各状态收集Job，需要手动取消
    private var panelJob: Job? = null
    private var dialogJob: Job? = null
    private var loadingJob: Job? = null
    private var fullScreenEffectJob: Job? = null
    private var toastJob: Job? = null
    private var callFloatingWindowJob: Job? = null
    private var loginJob: Job? = null

    // 登录状态管理
    private var isLoggedIn = LoginManager.state().isLogin

    init {
        viewModelScope.launch(Dispatchers.Main) {  // 显式指定主调度器
            startCollect()
        }
    }

    /**
     * ViewModel清除时的回调
     */
    override fun onCleared() {
        // 在当前线程同步执行清理逻辑
        runBlocking {
            // viewModelScope is cancelled while onCleared runs, so the cleanup runs synchronously here;
            // the collectors are not started in that scope and end only when cancelled.
            cancelJobs()
        }
        super.onCleared()
    }

    /**
     * 初始化导航控制器
     * @param navController 导航控制器
     */
    fun initNavigation(navController: NavHostController) {
        // 将NavController实例传递给NavigationFacade实现导航控制
        NavigationFacade.setNavController(navController)
    }

    /**
     * 页面显示时调用
     */
    fun onShown() {
    }

    /**
     * 页面隐藏时调用
     */
    fun onHidden() {
    }

    /**
     * 根据当前登录状态获取起始页面路由
     */
    fun getStartPage(): String {
        val state = LoginManager.state()
        // Reads LoginManager afresh on each call rather than the cached isLoggedIn, so a logged-in
        // state returns the home route and any other state returns the login route.
        return if (state.isLogin) {
            PageType.HOME_PAGE.route
        } else {
            PageType.LOGIN_PAGE.route
        }
    }

    /**
     * 页面停止时调用
     */
    fun onStop() {

    }

    // 手动启动所有Flow收集（非Compose环境）
    private suspend fun startCollect() {
        // Cancelling first means a repeated call replaces the earlier collectors instead of adding
        // a second set.
        cancelJobs()
        panelJob = CartStore.launch {
            stateStore.updatePanel(it)
        }
        loadingJob = FeedStore.launch {
            stateStore.updateLoading(it)
        }
        toastJob = NotifyStore.launch {
            stateStore.updateToast(it)
        }
        dialogJob = SettingsStore.launch {
            stateStore.updateDialog(it)
        }
        fullScreenEffectJob = ProfileStore.launch {
            stateStore.updateFullScreenEffect(it)
        }
        callFloatingWindowJob = ChatStore.launch {
            stateStore.updateCallFloatingWindow(it)
        }
        // 登录状态管理
        loginJob = LoginManager.observe { state ->
            val wasLoggedIn = isLoggedIn
            val newStatus = state.isLogin
            // Repeated emissions of an unchanged state do nothing. For example, isLogin=true
            // arriving while isLoggedIn is already true is ignored.
            if (wasLoggedIn == newStatus) return@observe

            isLoggedIn = newStatus
            // A false-to-true change only updates the flag. Navigation and cleanup happen only on
            // a true-to-false change.
            if (newStatus) return@observe

            // 退出登录后的导航处理
            NavigationFacade.backToRoot()

            if (wasLoggedIn) {
                // This runs on AppEntry.scope rather than viewModelScope, so the map cleanup is
                // not tied to this ViewModel's lifetime.
                AppEntry.scope.launch(Dispatchers.Main) {
                    AmapContainerCache.destroyAll()
                }
            }
        }
    }

    // 取消所有Job
    private suspend fun cancelJobs() {
        // Each job is cancelled and then nulled, so a later cancelJobs or startCollect never acts
        // on a stale reference. cancel does not wait for the coroutine to finish.
        panelJob?.cancel()
        panelJob = null

        loadingJob?.cancel()
        loadingJob = null

        toastJob?.cancel()
        toastJob = null

        dialogJob?.cancel()
        dialogJob = null

        fullScreenEffectJob?.cancel()
        fullScreenEffectJob = null

        callFloatingWindowJob?.cancel()
        callFloatingWindowJob = null

        // Cancelling the observer stops any further logout navigation from this ViewModel.
        loginJob?.cancel()
        loginJob = null
    }
}
