package ext

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.jakewharton.rxbinding3.view.clicks
import util.bindLifecycle

/** Runs [onClick] on each click of the view until [owner] is destroyed. */
fun View.lifecycleClicks(owner: LifecycleOwner, onClick: () -> Unit) {
    clicks().subscribe { onClick() }.bindLifecycle(owner)
}
