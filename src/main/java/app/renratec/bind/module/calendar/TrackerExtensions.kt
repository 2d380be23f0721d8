package app.renratec.bind.module.calendar

import base.BaseActivity
import base.EventTracker

/** The calendar screens' names for the screen's event log: `tracker()` and `param(key, value)` in an event. */
fun BaseActivity.tracker(): EventTracker = tracker

fun MutableMap<String, Any?>.param(key: String, value: Any?) {
    put(key, value)
}
