package testsupport

/**
 * Every test's Application starts the app's startup on the app's own scope (AppEntry.onCreate); after a short test it
 * can still be running when Robolectric tears that test down, and then fail on the torn-down context. Those failures
 * belong to no test: the Compose rule (runTest) of the test that comes next is told not to take them as its own
 * (kotlinx-coroutines-test's switch catchNonTestRelatedExceptions, internal in Kotlin, public in its class file).
 */
fun <T> leavingEarlierTestsExceptions(rule: T): T {
    Class.forName("kotlinx.coroutines.test.TestScopeKt")
        .getMethod("setCatchNonTestRelatedExceptions", Boolean::class.javaPrimitiveType)
        .invoke(null, false)
    return rule
}
