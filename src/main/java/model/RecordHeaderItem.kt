package model

/** The date heading above one day's rows of the use-record list. */
class RecordHeaderItem(val date: String)
