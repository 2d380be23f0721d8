package app.bridge2

import util.BooleanConverter

/**
 * Forwards to BooleanConverter; a null Int goes through to isNonZero unchanged.
 */
object BooleanConverterBridge {
    private val delegate: BooleanConverter = BooleanConverter

    fun boolToInt(value: Boolean): Int = delegate.toInt(value)

    fun boolToString(value: Boolean): String = delegate.toStr(value)

    /**
     * targetTemplate only provides the target type T.
     */
    fun <S, T : Any> convertToType(source: S, targetTemplate: T): T? = delegate.convertToTemplate(source, targetTemplate)

    fun isNonZero(value: Int?): Boolean = delegate.isNonZero(value)
}
