/*
 * Launches a new coroutine in the channel scope for each value delivered, then runs the callback
 * through LiveEventDispatchCoroutine with that coroutine's scope as receiver.
 */
package app.renratec.bind.module.main.view.fragment

import androidx.lifecycle.Observer
import com.drake.channel.ChannelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LiveEventObserver(
    private val channelScope: ChannelScope,
    private val callback: suspend CoroutineScope.(Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        channelScope.launch {
            LiveEventDispatchCoroutine(callback, this, value).invokeSuspend()
        }
    }
}
