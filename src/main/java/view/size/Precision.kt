package view.size

/**
 * 确定尺寸解析器是否必须返回精确尺寸
 */
enum class Precision {

    /**
     * 精确
     */
    EXACT,

    /**
     * 不精确的
     */
    INEXACT,

    /**
     * 自动
     */
    AUTOMATIC;
}
