/*
 * Loads an activity log page by page through the repository and turns each batch into date-grouped
 * entries kept in items, which go to the view state after each successful load. loadInitialPage
 * starts the first load once, requestData either restarts from page 1 or fetches the next page,
 * and mergeItems joins a day split across two pages into one group.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.R
import app.renratec.bind.intent.ActivityLogPageItemActivityLogIntent
import app.renratec.bind.intent.ActivityLogPageItemIntent
import app.renratec.bind.repository.impl.ActionPageRepositoryImpl
import app.renratec.bind.request.ActionPageRequest
import app.renratec.bind.response.ActionPageResponseListData
import cd.ToastUtils
import db.ActionPageRepository
import ec.BaseViewModel
import gb.ActivityLogState
import mn.TimeFormatter
import rb.DateFormatter
import java.util.concurrent.atomic.AtomicBoolean

class ActivityLogServiceImpl() :
    BaseViewModel<ActivityLogState, Any>() {
    private val tag = "ActivityLogServiceImpl"
    /**
     * Page sent to the repository: reset to 1 on a fresh load, raised by one per append and
     * lowered again if that append fails.
     */
    private var page = 1
    private var pageSize = 20
    private val repository: ActionPageRepository = ActionPageRepositoryImpl()
    /**
     * Groups in display order, cleared on each non-append success and handed to the state as this
     * same list.
     */
    private var items: MutableList<ActivityLogPageItemIntent> = mutableListOf()
    val firstLoad = AtomicBoolean(true)

    init {
        collectAndUpdate(hasMoreFlow()) { s, v ->
            s.copy(enableLog = v)
        }
    }

    override fun createInitialState(): ActivityLogState {
        val enableLog = userInfoViewModel().enableLogFlow().value
        val page =
            if ((userInfoViewModel().userInfoState()?.setting?.actionStatus ?: 0) > 0) 1 else 0
        return ActivityLogState(
            page = page,
            enableLog = enableLog
        )
    }

    /**
     * groupBy keeps the order in which dates first appear, so groups follow the rows' order.
     */
    private fun mergeItems(list: List<ActionPageResponseListData>) {
        val groupList = list.map {
            val ts = it.ts.toLong()
            val year = DateFormatter.formatDate(ts)
            val time = TimeFormatter.format(ts, "HH:mm")
            ActivityLogPageItemActivityLogIntent(
                time = time,
                dateStr = year,
                action = it.title,
                content = it.content,
                img = it.img,
                smallImg = it.smallImg,
            )
        }.groupBy {
            it.dateStr
        }.map {
            ActivityLogPageItemIntent(dateStr = it.key, list = it.value.toMutableList())
        }.toMutableList()
        if (items.isEmpty() || groupList.isEmpty()) {
            items.addAll(groupList)
        } else {
            // An empty batch, for example a later page that returns no rows, is handled above, so
            // groupList has at least one group here.
            val firstNewGroup = groupList.first()
            val lastOldGroup = items.last()
            //相同日期的直接合并到最后一组
            if (lastOldGroup.dateStr != firstNewGroup.dateStr) {
                items.addAll(groupList)
            } else {
                // Example: items ends with a group of 3 entries for one date and the batch starts
                // with 2 entries of that date, so the result is one group of 5 followed by the
                // batch's other groups.
                items.remove(lastOldGroup)
                lastOldGroup.list.addAll(firstNewGroup.list)
                items.add(lastOldGroup)
                groupList.removeAt(0)
                items.addAll(groupList)
            }
        }
    }


    fun loadInitialPage() {
        // Only the first call while firstLoad is true starts a load; later calls do nothing.
        if (firstLoad.get()) {
            firstLoad.set(false)
            requestData(false, state.value.page)
        }
    }

    fun requestData(add: Boolean, page: Int) {
        setState {
            it.copy(isLoading = true)
        }
        // this.page changes before the request is built, so the fetch uses the new value.
        if (add) {
            this.page++
        } else {
            this.page = 1
        }
        launchRequest(
            request = {
                repository.fetch(
                    ActionPageRequest(
                        this.page,
                        pageSize,
                        page
                    )
                )
            },
            onSuccess = {
                if (!add) {
                    items.clear()
                }
                setState { s -> s.copy(page = page) }
                setState { s -> s.copy(total = (if (add) s.total else 0) + it.list.size) }
                mergeItems(it.list)
                setState { s -> s.copy(items = items, isLoading = false, isLastPage = this.page >= it.totalPage) }
                if (items.isEmpty()) {
                    ToastUtils.show(R.string.common_recently_no_data)
                }
            },
            onError = {
                if (add) this.page--
                setState { s -> s.copy(isLoading = false) }
            },
            showError = true
        )
    }

}
