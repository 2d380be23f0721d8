package enums

/** The channel a log or debug report is written for (the type XlogHelper.initXlog takes); no channel is named yet. */
enum class AppChannel
