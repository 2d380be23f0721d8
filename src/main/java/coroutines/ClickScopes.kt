package coroutines

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch

/** Runs [block] in the owner's coroutine scope on each tap of the view. */
fun View.onClick(owner: LifecycleOwner, block: suspend () -> Unit) {
    setOnClickListener { owner.lifecycleScope.launch { block() } }
}

/** Runs [block] in the owner's coroutine scope for each item of the stream. */
fun <T : Any> Observable<T>.subscribeSuspend(owner: LifecycleOwner, block: suspend (T) -> Unit): Disposable =
    subscribe { item -> owner.lifecycleScope.launch { block(item) } }
