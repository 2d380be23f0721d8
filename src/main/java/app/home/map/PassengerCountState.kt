package app.home.map

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf


//语类－乘客计数状态
class PassengerCountState {
    /**
     * Count held in an int state, read and written through intValue. Starts at 0. The setter has no lower
     * bound, so negative counts pass through.
     */
    private val _adultCount = mutableIntStateOf(0)
    //键名－成人计数
    var adultCount: Int
        //取成人计数
        get() = _adultCount.intValue
        //设成人计数
        set(value) { _adultCount.intValue = value }

    /**
     * Stored separately from the adult count. The code keeps no rule between the counts and
     * computes no total.
     */
    private val _infantCount = mutableIntStateOf(0)
    //键名－婴儿计数
    var infantCount: Int
        //取婴儿计数
        get() = _infantCount.intValue
        //设婴儿计数
        set(value) { _infantCount.intValue = value }

    private val _seniorCount = mutableIntStateOf(0)
    //键名－长者计数
    var seniorCount: Int
        //取长者计数
        get() = _seniorCount.intValue
        //设长者计数
        set(value) { _seniorCount.intValue = value }

    /**
     * Each flag is independent and starts false. Setting one never changes another.
     */
    private val _isShowDetails = mutableStateOf(false)
    //键名－是否显示详情
    var isShowDetails: Boolean
        //取是否显示详情
        get() = _isShowDetails.value
        //设是否显示详情
        set(value) { _isShowDetails.value = value }

    private val _isPremium = mutableStateOf(false)
    //键名－是否高级
    var isPremium: Boolean
        //取是否高级
        get() = _isPremium.value
        //设是否高级
        set(value) { _isPremium.value = value }

    private val _isSaved = mutableStateOf(false)
    //键名－是否已保存
    var isSaved: Boolean
        //取是否已保存
        get() = _isSaved.value
        //设是否已保存
        set(value) { _isSaved.value = value }

    private val _isVerified = mutableStateOf(false)
    //键名－是否已verified
    var isVerified: Boolean
        //取是否已verified
        get() = _isVerified.value
        //设是否已verified
        set(value) { _isVerified.value = value }

    private val _isConfirmed = mutableStateOf(false)
    //键名－是否已确认
    var isConfirmed: Boolean
        //取是否已确认
        get() = _isConfirmed.value
        //设是否已确认
        set(value) { _isConfirmed.value = value }

    /**
     * Starts empty. The setter stores any string unchanged.
     */
    private val _label = mutableStateOf("")
    //键名－label
    var label: String
        //取label
        get() = _label.value
        //设label
        set(value) { _label.value = value }
}
