package app.renratec.bind.module.calendar

import event.EventDispatcher

/** Tells the other screens (on the G1 event bus) that the anniversary schedule was saved anew. */
object MessageSender {
    const val CALENDAR_CHANGED = "calendar_changed"

    fun notifyChanged() = EventDispatcher.send(CALENDAR_CHANGED)
}
