package app.home.map

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf


//语类－计数器状态
class CounterState {
    /**
     * Uses an int state read and written through intValue, not a boxed value. Starts at 0, and the setter
     * accepts any Int, including negatives.
     */
    private val _count = mutableIntStateOf(0)
    //键名－计数
    var count: Int
        //取计数
        get() = _count.intValue
        //设计数
        set(value) { _count.intValue = value }

    private val _isEnabled = mutableStateOf(false)
    //键名－是否enabled
    var isEnabled: Boolean
        //取是否enabled
        get() = _isEnabled.value
        //设是否enabled
        set(value) { _isEnabled.value = value }
}
