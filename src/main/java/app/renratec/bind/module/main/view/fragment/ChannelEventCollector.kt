package app.renratec.bind.module.main.view.fragment

import ah.b_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.y_2
import com.drake.channel.ChannelScope
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards every Boolean channel event whose tag matches to the callback,
 * delivered through a LiveData observed by the lifecycle owner.
 */
internal class ChannelEventCollector(
    private val tags: Array<String>,
    private val lifecycleOwner: LifecycleOwner,
    private val channelScope: ChannelScope,
    private val callback: suspend CoroutineScope.(Any?) -> Unit
) {
    suspend fun collect() {
        // Only events whose value is a Boolean are forwarded; all others are skipped.
        for (event in b_2.a().b()) {
            if (event.a() is Boolean) {
                // An empty tag array matches every tag.
                if (tags.isNotEmpty() && !tags.contains(event.b())) continue
                // Each event gets its own LiveData, so delivery waits until the owner's lifecycle
                // is active.
                val liveEvent = y_2<Any?>()
                liveEvent.i(lifecycleOwner, LiveEventObserver(channelScope, callback))
                liveEvent.o(event.a())
            }
        }
    }
}
