/*
 * Exception that carries a message; only code in this module can construct it.
 */
package app.channel

class ChannelException internal constructor(message: String) : Exception(message) {
    companion object
}
