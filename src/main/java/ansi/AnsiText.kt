package ansi

private val ANSI_ESCAPE = Regex("\u001B\\[[0-9;?]*[ -/]*[@-~]")

/** The text without its ANSI terminal escape sequences (colours, cursor moves). */
fun String.stripAnsiCodes(): String? = replace(ANSI_ESCAPE, "")
