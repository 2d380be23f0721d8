package app.renratec.bind.module.login

/** One parameter of a sign-in event. */
fun MutableMap<String, Any?>.addParam(key: String, value: Any?) {
    put(key, value)
}
