/*
 * Stand-in for libc++_shared.so, a native library of Tencent Mars xlog (not served by Maven Central; the
 * Java side is stubs/com/tencent/mars/xlog). util/XlogHelper loads it with System.loadLibrary("c++_shared");
 * the build compiles this file with gcc into target/native, the tests' java.library.path. It holds
 * no code: the Java stand-in writes the logs.
 */
int c___shared_stand_in;
