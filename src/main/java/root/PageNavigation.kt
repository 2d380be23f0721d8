/*
 * Hosts the app's pages in a NavHost and turns route changes into page lifecycle calls. Each time
 * the top route changes, an effect pauses the page that was left and resumes the new one. It then
 * unloads every route that dropped off the back stack. Last, it records the route and stack for
 * the next comparison and reports the route to NavigationFacade. Each page is drawn with the
 * controller provided through LocalNavController.
 */
package root

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import app.facade.NavigationFacade
import enums.PageType

@Composable
fun PageNavigation(startDestination: String, navHostController: NavHostController) {
    val navBackStackEntry = navHostController.currentBackStackEntryAsState().value
    val currentRoute = navBackStackEntry?.destination?.route
    // Holds the route seen by the previous effect run; it is null until the first run, so nothing
    // is paused then.
    val currentPage = remember { mutableStateOf<String?>(null) }
    val lastStack = remember { mutableStateOf<List<String>>(emptyList()) }

    LaunchedEffect(currentRoute) {
        // A missing destination becomes the empty route, which is still recorded and passed to
        // navigateByName.
        val routeName = currentRoute ?: ""
        val previousName = readStringState(currentPage)
        val currentStack = navHostController.currentBackStack.value.mapNotNull { entry -> entry.destination.route }

        // Notify the page that was left behind
        if (previousName != null && previousName != routeName) {
            PageStackController.pausePage(previousName)
        }

        // The empty route is never resumed, and a repeat of the same route does not resume it
        // again.
        if (routeName.isNotEmpty() && previousName != routeName) {
            PageStackController.resumePage(routeName)
        }

        // Routes that are no longer on the back stack
        val removedRoutes = readListState(lastStack).filterNot { route -> route in currentStack }
        removedRoutes.forEach { route -> PageStackController.unloadPage(route) }

        // Both values are written only after the comparisons above, because they serve as the
        // previous snapshot for the next route change.
        writeStringState(currentPage, routeName)
        writeListState(lastStack, currentStack)

        NavigationFacade.navigateByName(routeName)
    }

    NavHost(
        navController = navHostController,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize().padding(PaddingValues()),
        enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
    ) {
        // Adds one destination per page type, keyed by its route; the home page enters without a
        // slide.
        getPageTypes().forEach { namedPage ->
            composable(
                route = namedPage.route,
                enterTransition = { enterTransitionOf(namedPage) },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { defaultExitTransitionOf() }
            ) {
                RenderPage(namedPage.route, navHostController)
            }
        }
    }
}

@Composable
private fun RenderPage(route: String, navHostController: NavHostController) {
    // Makes the controller available through LocalNavController to everything ContentRenderer
    // composes.
    CompositionLocalProvider(LocalNavController provides navHostController) {
        ContentRenderer(route)
    }
}

private fun readStringState(state: MutableState<String?>): String? = state.value

private fun writeStringState(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun readListState(state: MutableState<List<String>>): List<String> = state.value

private fun writeListState(state: MutableState<List<String>>, value: List<String>) {
    state.value = value
}

private fun enterTransitionOf(page: PageType): EnterTransition =
    when (page) {
        PageType.HOME_PAGE -> EnterTransition.None
        else -> slideInHorizontally(initialOffsetX = { it })
    }

private fun defaultExitTransitionOf(): ExitTransition = slideOutHorizontally(targetOffsetX = { it })
