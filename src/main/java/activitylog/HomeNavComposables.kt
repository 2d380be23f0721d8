/*
 * Wraps a composable body that draws RootContainer into a singleton lambda held in homeNavLambda.
 * Compose calls it with the composer and a changed-bits int, and it either skips its whole group
 * or emits RootContainer between optional trace start and end events.
 */
package activitylog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import root.RootContainer

internal object HomeNavComposables {

    /**
     * composableLambdaInstance registers the singleton body under the same numeric key that
     * traceEventStart later reports, and the cast narrows it to the two-argument form.
     */
    @Suppress("UNCHECKED_CAST")
    val homeNavLambda: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1115441276, false, HomeNavComposableLambda) as Function2<Composer, Int, Unit>

    object HomeNavComposableLambda : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
        override fun invoke(
            p1: Composer,
            p2: Int
        ) {
            // Skip when nothing changed and the composer allows skipping
            if ((p2 and 0xb) == 2 && p1.skipping) {
                p1.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1115441276, p2, -1,
                        "app.renratec.bind.page.ComposableSingletons\$HomeNavActivityKt.lambda-1.<anonymous> (HomeNavActivity.kt:67)"
                    )
                }
                // Passing 0 as the changed bits gives RootContainer no hints from this caller.
                RootContainer(p1, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
