package json

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures the generic type argument of an anonymous subclass, so that
 * `object : TypeToken<List<Bean>>() {}.type` gives the full `List<Bean>` type to Moshi.
 */
abstract class TypeToken<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

// The same type capture under the other names the code imports it by.
typealias TypeReference<T> = TypeToken<T>
typealias TypeCapture<T> = TypeToken<T>
typealias JsonTypeToken<T> = TypeToken<T>
typealias JsonType<T> = TypeToken<T>
typealias GenericTypeHolder<T> = TypeToken<T>
