/*
 * Wraps a Calendar's month, day and year into a DateSnapshot.
 */
package calendar.snapshot

import calendar.util.getDay
import calendar.util.getMonth
import calendar.util.getYear
import java.util.Calendar

fun Calendar.snapshot() = DateSnapshot(this.getMonth(), this.getDay(), this.getYear())
