package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.Disposable

/** Disposes this subscription when [owner] is destroyed. */
fun Disposable.bindLifecycle(owner: LifecycleOwner): Disposable {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = dispose()
    })
    return this
}

/** Starts the intent's screen; from outside a screen it opens in a new task. */
fun Context.sendActivity(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
