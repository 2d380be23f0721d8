// Stand-in for Channel (com.drake.channel, an in-app event bus; not served by Maven Central): events and tags
// sent under a tag reach the receivers of that tag while their screen lives. Only the members the app calls.
package com.drake.channel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/** One message on the bus: an event (or none, for a bare tag) under its tag. */
class ChannelEvent(val event: Any?, val tag: String?)

val channelFlow = MutableSharedFlow<ChannelEvent>(extraBufferCapacity = 64)

/** Sends [event] to the receivers of [tag]. */
fun sendEvent(event: Any, tag: String? = null) {
    channelFlow.tryEmit(ChannelEvent(event, tag))
}

/** Sends the bare [tag]. */
fun sendTag(tag: String?) {
    channelFlow.tryEmit(ChannelEvent(null, tag))
}

/** Hears the bare tags among [tags] while the owner lives. */
fun LifecycleOwner.receiveTag(vararg tags: String?, block: suspend CoroutineScope.(tag: String) -> Unit): Job =
    lifecycleScope.launch {
        channelFlow.filter { it.event == null && it.tag != null && it.tag in tags }.collect { block(it.tag!!) }
    }

/** Hears the events of type [T] sent under one of [tags] (any tag when none is given) while the owner lives. */
inline fun <reified T> LifecycleOwner.receiveEvent(
    vararg tags: String?,
    noinline block: suspend CoroutineScope.(event: T) -> Unit
): Job = lifecycleScope.launch {
    channelFlow.filter { it.event is T && (tags.isEmpty() || it.tag in tags) }.collect { block(it.event as T) }
}
