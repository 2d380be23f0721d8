package observable

/**
 * A value that can be read at any time.
 */
interface Value<T> {
    val value: T
}
