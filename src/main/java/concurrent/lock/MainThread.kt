/*
 * Reports whether the calling thread is the one running Android's main Looper.
 */
package concurrent.lock

import android.os.Looper

/**
 * 当前是否在主线程中
 */
val isMainThread: Boolean
    get() {
        return Looper.getMainLooper().isCurrentThread
    }
