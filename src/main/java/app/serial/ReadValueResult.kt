/*
 * Pairs a success flag with the value read, which may be null.
 */
package app.serial

data class ReadValueResult(val isSuccessful: Boolean, val value: Any?)
