package view.size

/**
 * 确定目标值的缩放类型 [Size]
 */
enum class Scale {

    /**
     * 填充
     */
    FILL,

    /**
     * 适合
     */
    FIT;
}
