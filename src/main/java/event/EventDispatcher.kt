package event

import app.renratec.bind.framework.location.bean.MotionMoveBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** The G1 app's event bus: monitors and receivers post here, observers collect [events]. */
object EventDispatcher {
    private val flow = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 64)

    val events: SharedFlow<Any> = flow.asSharedFlow()

    fun postMotionMove(bean: MotionMoveBean) {
        flow.tryEmit(bean)
    }

    /** Posts a named event (e.g. a screen asking for its bars to be restyled). */
    fun send(event: Any) {
        flow.tryEmit(event)
    }

    fun postWifiEnabled(isEnabled: Boolean) {
        flow.tryEmit(WifiEnabledEvent(isEnabled))
    }

    /** Wi-Fi was switched on (true) or off (false). */
    data class WifiEnabledEvent(val isEnabled: Boolean)
}
