// Stand-in for WCDB 2 (Tencent; com.tencent.wcdb is not served by Maven Central): the database error type.
package com.tencent.wcdb.base

// What the stand-in's database calls throw when they fail. See core/Database.kt.
open class WCDBException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
