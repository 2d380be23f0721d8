package model

/** The device's system build: its name (EMUI, MIUI, ColorOS… or Android), version and a one-line description. */
data class RomInfo(
    val romName: String,
    val romVersion: String,
    val info: String,
)
