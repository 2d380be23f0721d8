/*
 * Holds a three-argument composable singleton that receives a BindStackScope receiver, the
 * composer and changed bits. Its body emits no UI: it either skips its group or, when tracing is
 * on, records a trace start and end pair.
 */
package activitylog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import bindstack.BindStackScope
import kotlin.jvm.internal.Lambda

internal object PhotoPreviewComposables {

    @Suppress("UNCHECKED_CAST")
    val photoPreviewLambda: Function3<BindStackScope, Composer, Int, Unit> =
        composableLambdaInstance(729418298, false, PhotoPreviewComposableLambda) as Function3<BindStackScope, Composer, Int, Unit>

    /**
     * The 0x51 mask picks out the force bit and this lambda's parameter change bits, and the value
     * 16 is the pattern that lets the body skip.
     */
    object PhotoPreviewComposableLambda : Lambda<Unit>(3), Function3<BindStackScope, Composer, Int, Unit> {
        override fun invoke(
            bindStack: BindStackScope,
            p2: Composer,
            p3: Int
        ) {
            // Skip when nothing changed and the composer allows skipping
            if ((p3 and 0x51) == 16 && p2.skipping) {
                p2.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        729418298, p3, -1,
                        "app.renratec.bind.page.ComposableSingletons\$PhotoPreviewPageKt.lambda-1.<anonymous> (PhotoPreviewPage.kt:79)"
                    )
                }
                // The trace end follows the start with nothing in between, so the traced section
                // covers no drawing work.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
