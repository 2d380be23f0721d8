/*
 * Builds NavHostController instances that carry dialog, floating and compose navigators, and keeps
 * one across recreation with rememberSaveable. The saver stores the controller's own saved Bundle,
 * and restoring creates a fresh controller and replays that Bundle into it. rememberNavController
 * then adds the caller's navigators to the remembered controller.
 */
package app.navigation.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator

/**
 * Custom saver for NavHostController
 */
fun controllerSaver(context: Context): Saver<NavHostController, *> {
    return Saver(
        save = NavHostControllerSaver::saveState,
        restore = { savedState ->
            obtainController(context).apply {
                // restoreState runs on a controller that createController has already given its
                // three navigators.
                restoreState(savedState)
            }
        }
    )
}

fun obtainController(context: Context): NavHostController {
    return createController(context)
}

fun createController(context: Context): NavHostController {
    return NavHostController(context).apply {
        navigatorProvider.addNavigator(DialogNavigator(navigatorProvider))
        navigatorProvider.addNavigator(FloatingNavigator())
        navigatorProvider.addNavigator(ComposeNavigator())
    }
}


/**
 * 以 State 形式返回当前回退栈条目
 */
@Composable
fun NavController.currentBackStackEntryAsState(): State<NavBackStackEntry?> {
    // The state holds null until the flow emits, so callers see no entry at first.
    return currentBackStackEntryFlow.collectAsState(
        null
    )
}


/**
 * 创建并记住导航控制器
 * @param navigators 导航器数组
 * @return NavHostController 实例
 */
@Composable
fun rememberNavController(
    vararg navigators: Navigator<out NavDestination>
): NavHostController {
    val context = LocalContext.current
    // The navigators are passed as keys, so a different set of navigators discards the remembered
    // controller and builds a new one through init.
    return rememberSaveable(
        *navigators,
        saver = controllerSaver(context),
        init = { obtainController(context) }
    ).apply {
        // Runs on every recomposition and adds the given navigators to whichever controller was
        // remembered or restored.
        for (navigator in navigators) {
            navigatorProvider.addNavigator(navigator)
        }
    }
}
