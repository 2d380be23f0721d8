package ext

import android.app.Application

/** The running process's Application, for helpers that are called without a context. */
fun currentApplication(): Application =
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
