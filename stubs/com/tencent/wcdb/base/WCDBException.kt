package com.tencent.wcdb.base

// Stand-in for WCDB 2 (Tencent; not served by Maven Central, native engine): the error every
// database call of the stand-in throws. See core/Database.kt.
open class WCDBException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
