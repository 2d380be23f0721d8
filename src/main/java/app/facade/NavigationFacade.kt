/*
 * Exposes page navigation through RouteHelperImpl. setNavController passes the NavHostController
 * to the helper. The navigate, back, route, param and settings calls all act through that same
 * helper object.
 */
package app.facade

import androidx.navigation.NavHostController
import app.audio.RouteHelperImpl
import enums.MapApp
import enums.PageType
import enums.SettingsTarget
import params.PageParam

/**
 * 导航门面 - 统一管理页面跳转
 */
object NavigationFacade {

    private val delegate = RouteHelperImpl

    /**
     * 跳转到指定页面
     * @param page 目标页面
     * @param param 页面参数
     */
    suspend fun navigateTo(page: PageType, param : PageParam?) = delegate.navigateTo(page, param, false, null)

    /**
     * Uses the same helper call as navigateTo, but the caller picks isPanel and popUpTo.
     * navigateTo is this call with isPanel false and popUpTo null.
     */
    suspend fun navigateAndPopUpTo(page: PageType, param : PageParam? , isPanel : Boolean , popUpTo: PageType?) =
        delegate.navigateTo(page, param , isPanel , popUpTo)

    /**
     * 清空页面栈，返回首页（未登录时返回登录页）
     */
    suspend fun backToRoot() = delegate.backToRoot()

    /**
     * 返回：关闭栈顶面板，否则返回上一页（或指定页面），可带回参数
     */
    suspend fun goBack(page: PageType?, param: PageParam?) = delegate.back(page, param)

    /**
     * 获取当前路由名称
     * @return 当前路由名称
     */
    fun getCurrentRoute(): String = delegate.getCurrentRouteName()

    /**
     * T is not checked here: the caller chooses the PageParam subtype, and the result is whatever
     * getPageParam returns for that route.
     */
    fun <T : PageParam> getParam(route: PageType): T? = delegate.getPageParam(route)

    /**
     * Forwards to isPageVisible; a null page is passed on to the helper.
     */
    fun isOnPage(page: PageType?): Boolean = delegate.isPageVisible(page)

    /**
     * Passes the coordinates, street and alertMessage flag unchanged to openMapApp.
     */
    fun openMap(mapApp: MapApp, latitude: Double, longitude: Double, street: String, alertMessage: Boolean) = delegate.openMapApp(mapApp, latitude, longitude, street , alertMessage)

    /**
     * Takes a raw route name string, unlike navigateTo, which takes a PageType.
     */
    fun navigateByName(name: String) = delegate.navigateToRoute(name)

    /**
     * 跳转到指定目标设置页
     * @param target 目标设置页
     */
    fun openSettings(target: SettingsTarget) = delegate.openSettings(target)

    /**
     * 设置 NavController
     */
    fun setNavController(navController: NavHostController) = delegate.attachNavController(navController)
}
