/*
 * Loads meeting records page by page from the repository, turns each record into an item with a
 * time, a date and an icon, groups the items by date and keeps them in one list that grows across
 * pages. requestPage sets pageNumber, marks the state as loading and on success merges the new
 * page into items before publishing it with setState. A refresh clears items and starts again at
 * page 1, while a load-more moves on to the next page and steps back if the request fails.
 * loadInitial starts the first request once.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.R
import app.renratec.bind.intent.MeetingHistoryPageItemIntent
import app.renratec.bind.intent.MeetingHistoryPageItemRecordIntent
import app.renratec.bind.repository.impl.MeetingPageRepositoryImpl
import app.renratec.bind.request.MeetingPageRequest
import app.renratec.bind.response.MeetingPageResponseRecord
import db.MeetingPageRepository
import ec.BaseViewModel
import gb.MeetingHistoryState
import mn.TimeFormatter
import rb.DateUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 约见历史服务实现
 */
class MeetingHistoryServiceImpl : BaseViewModel<MeetingHistoryState, Any>() {

    private val tag = "MeetingHistoryServiceImpl"
    private val repository: MeetingPageRepository = MeetingPageRepositoryImpl()

    /**
     * Page numbers start at 1; requestPage changes this before the request is sent.
     */
    private var pageNumber = 1
    /**
     * Holds the records of every page loaded so far and is cleared only when a refresh succeeds.
     */
    private var items = mutableListOf<MeetingHistoryPageItemIntent>()

    // 保证 loadInitial() 只请求一次
    val firstLoad = java.util.concurrent.atomic.AtomicBoolean(true)

    /**
     * Copies every value the two label flows emit into the state's label fields.
     */
    init {
        collectAndUpdate(firstLabelFlow()) { s, v -> s.copy(firstLabel = v) }
        collectAndUpdate(secondLabelFlow()) { s, v -> s.copy(secondLabel = v) }
    }

    override fun createInitialState(): MeetingHistoryState = MeetingHistoryState(
        firstLabel = firstLabelHolder().flow().value,
        showFirstLabel = firstLabelHolder().value(false),
        secondLabel = secondLabelHolder().flow().value,
        showSecondLabel = secondLabelHolder().value(false),
    )

    /**
     * 映射 Response -> 按日期分组展示
     */
    private fun mergeRecords(list: List<MeetingPageResponseRecord>) {
        val mapped = list.map { r ->
            MeetingHistoryPageItemRecordIntent(
                desc = r.content,
                timeStr = TimeFormatter.millis2String(r.ts, "HH:mm"),
                dateStr = DateUtils.millis2DateString(r.ts),
                iconRes = when {
                    // isTypeSix is checked first, so a record with both flags gets the movie icon.
                    r.isTypeSix -> R.drawable.ic_love_record_watch_movie
                    r.isTypeFive -> R.drawable.ic_love_record_bind
                    else -> R.drawable.ic_love_record_meetup
                }
            )
        }

        // groupBy keeps dates in the order they first appear and keeps each record's order within
        // its date.
        val today = mapped.groupBy { it.dateStr }
        val grouped = today.mapTo(ArrayList()) { (k, v) -> MeetingHistoryPageItemIntent(k, v.toMutableList()) }

        // An empty list or an empty page is just appended.
        if (items.isEmpty() || grouped.isEmpty()) {
            items.addAll(grouped)
        } else {
            // 新一页的第一组与已有的最后一组同一日期时合并
            val first = grouped.first()
            val last = items.last()
            // Example: items ends with date D1 holding 3 records and the page has D1 (2 records)
            // and D2, so D1 ends up with 5 and D2 follows it.
            if (last.dateStr != first.dateStr) {
                items.addAll(grouped)
            } else {
                items.remove(last)
                last.list.addAll(first.list)
                items.add(last)
                grouped.removeAt(0)
                items.addAll(grouped)
            }
        }
    }

    fun loadInitial() {
        // After the first call this returns at once.
        if (!firstLoad.get()) return
        firstLoad.set(false)
        requestPage(false)
    }

    fun requestPage(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageNumber++
        } else {
            pageNumber = 1
        }

        // 更新 UI 开始加载
        setState { it.copy(loading = true) }

        // A refresh clears the old items only in onSuccess, after the fetch has succeeded.
        launchRequest(
            call = { repository.fetchPage(MeetingPageRequest(pageNumber)) },
            onSuccess = { r ->
                if (!isLoadMore) items.clear()
                mergeRecords(r.list)
                if (pageNumber == 1) {
                    // The summary values are set only from page 1. isEnd is true when page 3 of 3
                    // is reached.
                    setState {
                        it.copy(
                            loading = false,
                            summary0 = r.summary.firstValue.toString(),
                            summary1 = r.summary.secondValue.toString(),
                            items = items,
                            isEnd = pageNumber >= r.totalPage
                        )
                    }
                } else {
                    setState { it.copy(loading = false, items = items, isEnd = pageNumber >= r.totalPage) }
                }
            },
            onFailed = {
                if (isLoadMore) pageNumber--
                setState { it.copy(loading = false) }
            },
            showLoading = true
        )
    }
}
