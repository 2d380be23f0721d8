/*
 * Shows a horizontal 24-hour time axis of 10-second cells, normally 8,643 of them including a
 * blank spacer cell at each end. The cell under a fixed mark drives a time label and a callback.
 * setData clears state and turns CutPoints into colored MyBean cells through buildTimeItems.
 * addArrivePoints then hands those cells to MyAdapter and builds mList, the ascending slot
 * positions that the left and right buttons jump between. On every redraw the item decoration
 * draws hh:mm labels every 5 minutes and records the cell at the mark in curSelectPosition. The
 * scroll and click methods turn that value into pixel distances.
 */
package app.renratec.bind.module.footmark.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n_2

import app.renratec.bind.framework.account.bean.CutPoints
import app.renratec.bind.framework.account.bean.FootMarkArrivePoint

import com.ss.bytertc.R

import dimen.DimenUtils

import du.y_2

import log.LogManager

import java.text.DecimalFormat
import java.time.LocalTime

import k0.a0_2

import style.TimeAxisColors

class FootMarkTimeScrollView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr) {

    /**
     * Shows the hh:mm of the selected cell; written by the decoration when the selection changes
     * and by scrollTo.
     */
    private var timeLabel: TextView? = null

    private lateinit var rcListView: RecyclerView

    /**
     * Receives the adapter position of each newly selected cell, invoked from the decoration's
     * onDraw.
     */
    private var callback: ((nowPosition: Int) -> Unit)? = null

    /** 一屏宽度内的格数 */
    private val slotWidthBase = 150

    /** 24小时，每10s 一个位置 */
    private val slotCount = 60 * 60 * 24 / 10

    /**
     * Vertical offset for scale labels; the drawn baseline is this plus the measured text height.
     */
    private val labelBaseline = DimenUtils.dp2px(10f)

    /**
     * Top inset given to every cell so the labels drawn above the cells have room.
     */
    private val topSpacing = DimenUtils.dp2px(32f)
    private val labelTextSize = DimenUtils.sp2px(11f)

    /**
     * Screen width less 24dp; slotWidthBase cells fit across this width.
     */
    private val contentWidth = (resources.displayMetrics.widthPixels - DimenUtils.dp2px(24f))
    /**
     * Pixels per 10-second cell, truncated; e.g. 1056 px of content gives 7 px.
     */
    private val itemWidth = (contentWidth / slotWidthBase).toInt()
    /**
     * Width of the two end spacers, chosen so a cell starting at x = emptyWidth sits centered in
     * contentWidth: with 1056 px and 7 px cells it is 528 - 3 = 525.
     */
    private val emptyWidth = (contentWidth / 2).toInt() - itemWidth / 2

    /**
     * Color for labels away from the mark; highlightColor is used for the label at the mark.
     */
    private val dimTextColor = Color.parseColor("#B2FFFFFF")
    private val highlightColor = Color.parseColor("#FFFFFF")

    private val textPaint = TextPaint().apply {
        color = dimTextColor
        isAntiAlias = true
        textSize = labelTextSize
    }

    /**
     * Pads hours and minutes to two digits, so 300 s formats as 00:05.
     */
    private val timeFormat = DecimalFormat("00")

    private val snapHelper = n_2()

    /**
     * Cells in position order, built by buildTimeItems; the adapter receives a copy through
     * setItems.
     */
    private val items = ArrayList<MyBean>()
    /**
     * Slot positions the buttons stop at, kept ascending by addArrivePoints and normally bracketed
     * by 1 and the last tick cell.
     */
    private var mList = mutableListOf<Int>()
    /**
     * Index into mList of the current stop, or -1 after reset.
     */
    private var mEfPositionIndex = -1

    /**
     * Selection at the last callback versus the latest cell seen at the mark; both start at 1, the
     * first tick cell.
     */
    private var preSelectPosition = 1
    private var curSelectPosition = 1

    /**
     * Runs after the properties above are set, which initView and setData need; the interpolator
     * below is assigned only after this block, so nothing here may call smoothScroll.
     */
    init {
        initView()
        setData(emptyList(), emptyList())
    }

    private val interpolator = LinearInterpolator()

    /**
     * Scrolls horizontally by a pixel offset with linear easing over the given milliseconds.
     */
    fun smoothScroll(scroll: Int, duration: Int) {
        rcListView.smoothScrollBy(scroll, 0, interpolator, duration)
    }

    /**
     * Appends an arrive point's slot only when it is larger than the last stop, so duplicate and
     * out-of-order points are dropped.
     */
    fun addArrivePoints(efList: List<FootMarkArrivePoint>) {
        efList.forEach { efPoint ->
            val lastEfPointIndex = mList.lastOrNull() ?: -1
            // Seconds under 5 map to slot 0; otherwise they round to the nearest 10 s, e.g. 1234 →
            // 123 and 1235 → 124.
            var effectPointIndex = if (efPoint.index < 5) 0 else (efPoint.index + 5) / 10
            //判断到达点的下标 和 上一个集合下面的大小
            if (lastEfPointIndex >= effectPointIndex) return@forEach
            mList.add(effectPointIndex)
        }

        (rcListView.adapter as MyAdapter).setItems(true, items)


        // Makes the first tick cell and the last tick cell (items.size - 2, 8641 for a full axis)
        // stops, so both ends of the axis can be reached.
        if (!mList.contains(1)) {
            mList.add(0,1)
            LogManager.getInstance().d("test_init_index  添加1")
        }
        if (!mList.contains(items.size - 2)) {
            mList.add(items.size - 2)
            LogManager.getInstance().d("test_init_index  添加mList.size - 2")
        }

    }

    /**
     * Appends one MyBean per slot from the CutPoints in order, and a point that rounds to the same
     * slot as the previous cell is skipped. Each point's slot becomes a cell of its group's type,
     * while the gap since the previous cell takes the point's color. The gap keeps the group type
     * only if the previous cell had that type, and otherwise gets the default type. For example,
     * with the previous cell at slot 10 of type A and a type-A point at slot 13, cells 11 and 12
     * get type A. Afterwards default cells pad the list up to position 8642.
     */
    fun buildTimeItems(timeList: List<CutPoints>?) {
        // 0.点的开始
        var nextItemType = TimeAxisColors.defaultType()
        // One past the last position: cells 1..8640 are times, 8641 is the 24:00 tick, and 0 and
        // 8642 are the end spacers.
        val lastIdx = slotCount + 3
        // 2.填充到当前值
        if (!timeList.isNullOrEmpty()) {
            var isExistPoint = false
            // 拼装每个时间点的具有左右颜色和下标的对象
            timeList.forEach { classifyElement ->  // 根据行为颜色切换执行 每一个小段代码块
                classifyElement.points.forEach { point ->
                    val rightIdx = items.lastOrNull()?.position ?: -1
                    val currentIdx = if (point.index < 5) 0 else (point.index + 5) / 10
                    // 行为切换节点标记
                    if (!isExistPoint) {
                        isExistPoint = true
                    }
                    val pointColor = point.color
                    // 位置相同的 跳过生成数据
                    if (rightIdx != currentIdx) {
                        if (nextItemType != classifyElement.type) {
                            // 如果类型不相同 视为不存在
                            nextItemType = TimeAxisColors.defaultType()
                        }
                        // 下一个节点集合 填充与当前点 匹配的颜色
                        // currentIdx rightIdx 直接的位置要归为一个位置 否则会造成 覆盖
                        var count = rightIdx + 1
                        // Starts from rightIdx + 1, so the first point also colors every cell from
                        // position 0 up to its own slot.
                        while (count < currentIdx) {
                            items.add(MyBean(nextItemType, count, pointColor))
                            count++
                        }
                        items.add(MyBean(classifyElement.type, currentIdx, pointColor))
                        nextItemType = classifyElement.type
                    }
                }
            }

        }
        // 1. 补齐剩余位置
        val rightIdx = items.lastOrNull()?.position ?: -1
        // Padding cells take MyBean's default color.
        for (i in rightIdx + 1 until lastIdx) {
            items.add(MyBean(TimeAxisColors.defaultType(), i))
        }
    }

    /**
     * Order matters: addArrivePoints needs the cells already built to find the last tick position,
     * and the inserts below rely on mList starting with 1.
     */
    fun setData(timeList: List<CutPoints>?, arrivePoints: List<FootMarkArrivePoint>) {
        reset()

        // 数据重置
        buildTimeItems(timeList)
        // 到达点数据补充
        addArrivePoints(arrivePoints)

        // Inserts the first point's slot right after the leading 1. If there are at least two
        // stops, it also inserts the slot after the last point just before the final stop, e.g. a
        // last point at 5000 s gives (5000 + 5) / 10 + 1 = 501.
        timeList?.let {
            //首节点加入到下标1的位置
            it.firstOrNull()?.points?.firstOrNull()?.let { point ->
                //新增起点,半点，不用加1
                //思考： 因为后面做了最后是否是半整点，判断过mList的大小，所以这里可以直接加入
                mList.add(1 + 0, (point.index + 5) / 10)
            }
            //尾节点加上下一个位置
            it.lastOrNull()?.points?.lastOrNull()?.let { point ->
                if (mList.size >= 2) {
                    mList.add(mList.size - 1, (point.index + 5) / 10 + 1)
                }

            }
        }
        //没有数据时加入当前时间的位置
        if (timeList.isNullOrEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //当前 按照一天中时间排列索引
            var currentTime = LocalTime.now().toSecondOfDay()
            //防止到达点就是00:00
            val index = if (currentTime < 5) 0 else (currentTime + 5) / 10
            // Without segments, the current time becomes a stop, e.g. 13:00 is 46800 s, slot 4680;
            // LocalTime needs API 26.
            mList.add(index)
            LogManager.getInstance()
                .d("test_change_index  时间轴滚动到当前时间 --> $index  长度 --> ${items.size}  efPosition.lastOrNull() --> ${mList.lastOrNull()}")
        }
        // The result is cast back to a mutable list and replaces mList.
        mList = y_2.P(y_2.x0(mList)) as MutableList<Int>
    }

    fun setCallBack(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /**
     * Clears the cells and stops held by this view but not the adapter's copy; selection returns
     * to cell 1.
     */
    fun reset() {
        items.clear()
        mList.clear()
        mEfPositionIndex = -1
        preSelectPosition = 1
        curSelectPosition = 1
    }

    /**
     * Called once from init: inflates the layout into this view and wires the buttons, snapping, a
     * horizontal layout manager, the adapter and the decoration.
     */
    fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_footmark_time_scroll, this, true)
        timeLabel = view.findViewById(R.id.tv_label_time)
        rcListView = view.findViewById(R.id.rcList)

        val btLeft = view.findViewById<View>(R.id.btLeft)
        btLeft.setOnClickListener {
            onLeftClick(it)
        }

        val btRight = view.findViewById<View>(R.id.btRight)
        btRight.setOnClickListener {
            onRightClick(it)
        }
        snapHelper.attachToRecyclerView(rcListView)
        rcListView.layoutManager = LinearLayoutManager(rcListView.context, RecyclerView.HORIZONTAL, false)
        rcListView.adapter = MyAdapter(itemWidth, emptyWidth)
        rcListView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = topSpacing.toInt()
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                val childCount = parent.childCount
                for (i in 0 until childCount) {
                    val childView = a0_2.a(parent, i)
                    val position = parent.getChildAdapterPosition(childView)

                    // 绘制刻度标签
                    if (position != 0 && position != (parent.adapter?.itemCount ?: 0) - 1) {
                        if ((position - 1) % 30 == 0) {  // 每5分钟显示
                            val totalSeconds = (position - 1) * 10
                            var label = "${timeFormat.format(totalSeconds / 60 / 60)}:${timeFormat.format((totalSeconds / 60) % 60)}"
                            // The final tick, position 8641, is 86400 s and would otherwise read
                            // 24:00.
                            if (label == "24:00") {
                                label = "23:59"
                            }
                            val bounds = Rect()
                            textPaint.getTextBounds(label, 0, label.length, bounds)
                            // Centers the text horizontally over its cell.
                            val x = childView.left + (childView.width - bounds.width()) / 2f
                            val y = labelBaseline + bounds.height()

                            if ((childView.left <= emptyWidth) && (emptyWidth < childView.right)) {
                                textPaint.color = highlightColor
                            } else {
                                textPaint.color = dimTextColor
                            }
                            c.drawText(label, x, y, textPaint)
                        }
                    }

                    // 检查是否可以更新时间显示
                    if ((childView.left <= emptyWidth) && (emptyWidth < childView.right)) {
                        curSelectPosition = position
                        LogManager.getInstance()
                            .f("test_arrive_label  addItemDecoration  position --> $position  childView.left --> ${childView.left}  childView.right --> ${childView.right}  emptyWidth --> $emptyWidth  preSelectPosition --> $preSelectPosition  curSelectPosition --> $curSelectPosition")
                        if (preSelectPosition != curSelectPosition) {
                            val timeInSeconds = (position - 1) * 10
                            var time = "${timeFormat.format(timeInSeconds / 60 / 60)}:${timeFormat.format((timeInSeconds / 60) % 60)}"
                            if (time == "24:00") {
                                time = "23:59"
                            }
                            timeLabel?.text = time
                            callback?.invoke(curSelectPosition)
                            preSelectPosition = curSelectPosition
                        }
                    }
                }
            }
        })

        // Only logs scroll events; selection tracking happens in the decoration.
        rcListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                LogManager.getInstance().d("test_scroll onScrollStateChanged newState $newState")
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogManager.getInstance().d("test_scroll onScrollStateChanged onScrolled dx $dx  dy $dy")
                // 滑动过程中调用
            }
        })
    }

    //滚动到指定位置
    fun scrollTo(position: Int) {
        // Posted so the scroll runs after pending layout; the label is set to 00:00 at once and is
        // corrected on the next draw that changes the selection.
        rcListView.post {
            scrollToIndex(position)

        }
        timeLabel?.text = "00:00"
    }

    /**
     * Values other than 0 and -1 are seconds: 3600 → slot 360, scrolled at once by itemWidth times
     * the slot difference from curSelectPosition. 0 jumps to the start, and -1 goes to mList[1]
     * when there are more than two stops.
     */
    fun scrollToIndex(position: Int) {
        if (position != -1) {
            if (position != 0) {
                val newDistance = itemWidth * (position / 10 - curSelectPosition)
                smoothScroll(newDistance, 0)
            } else {
                val layoutManager = rcListView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPosition(0)
            }

        } else {  //-1 默认滑到第一个点
            if (mList.size > 2) {
                //界面直接滑到首节点
                mEfPositionIndex = 1
                val newDistance = itemWidth * (mList[mEfPositionIndex] - curSelectPosition)
                smoothScroll(newDistance, 0)
            }

        }
    }

    //左点击监听
    fun onLeftClick(view: View) {
        if (mList.isEmpty() || mList.size < 2) {
            return
        }
        // Looks for the first stop at or after the current cell and targets the stop before it.
        // With stops [1, 100, 200, 8641] and cell 150, it finds 200 at index 2 and scrolls to 100
        // by itemWidth × -50. Index 0 is never a target, and if no stop matches, mEfPositionIndex
        // keeps its previous value.
        var prePosition = curSelectPosition
        //获取静止时当前点是位于到达点(efPosition)的区间是哪一个
        for (index in 0 until mList.size) {
            if (prePosition <= mList[index]) {
                LogManager.getInstance()
                    .d("test_change_index  btLeft  prePosition:$prePosition  efPosition[index] --> ${mList[index]}  index --> $index")
                mEfPositionIndex = index - 1
                break
            }
        }
        LogManager.getInstance().d("test_change_index  btLeft  curEfPositionIndex:$mEfPositionIndex  size --> ${mList}   gap --> ${mList.size <= mEfPositionIndex}")
        if (mEfPositionIndex > 0) {
            if (1 <= mEfPositionIndex) {
                val curPosition = mList[mEfPositionIndex]
                var distance = itemWidth * (curPosition - prePosition)
                LogManager.getInstance()
                    .d("test_change_index  btLeft  curPosition:$curPosition  prePosition --> $prePosition  distance --> $distance")
                // Duration grows with distance, e.g. 350 px takes 17 ms.
                smoothScroll(distance, (Math.abs(distance)) / 20)
            }
        }
    }

    //右点击监听
    fun onRightClick(view: View) {
        if (mList.isEmpty()) return
        // Targets the first stop strictly after the current cell, but not the last two entries of
        // mList. With [1, 100, 200, 8641], cell 50 scrolls to 100, while cell 150 finds index 2
        // and returns.
        var prePosition = curSelectPosition
        //获取静止时当前点是位于到达点(efPosition)的区间是哪一个
        for (index in 0 until mList.size) {
            if (prePosition < mList[index]) {
                LogManager.getInstance()
                    .d("test_change_index  btRight  prePosition:$prePosition  efPosition[index] --> ${mList[index]}  index --> $index")
                mEfPositionIndex = index
                break
            }
        }

        LogManager.getInstance().d("test_change_index  btRight  curEfPositionIndex:$mEfPositionIndex  size --> ${mList.size}")
        if (mEfPositionIndex > 0) {
            if (mList.size - 2 <= mEfPositionIndex) return
            val curPosition = mList[mEfPositionIndex]
            var distance = itemWidth * (curPosition - prePosition)
            smoothScroll(distance, (Math.abs(distance)) / 20)
        }
    }

    /**
     * Clears state, returns to the start and rebinds; the adapter still holds the cells from its
     * last setItems.
     */
    fun refresh() {
        reset()
        rcListView.scrollToPosition(0)
        rcListView.adapter?.notifyDataSetChanged()
    }

    /**
     * One 10-second cell: position is its adapter position and color a string passed to
     * Color.parseColor.
     */
    data class MyBean(var type: String? = null, val position: Int, val color: String = TimeAxisColors.defaultColor())

    class MyAdapter(private val itemWidth: Int, private val emptyWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<MyBean>()

        companion object

        /**
         * A true flag replaces the existing cells; a null list adds nothing and sends no
         * notification, even after clearing.
         */
        fun setItems(boolean: Boolean, list: List<MyBean>?) {
            if (boolean) {
                items.clear()
            }
            list?.let {
                items.addAll(it)
                notifyDataSetChanged()
            }// 全部数据更新
        }

        override fun getItemCount(): Int = items.size

        /**
         * E.g. position 7 gives (7-1) % 6 = 0 and 6 % 30 ≠ 0, so type 2; position 31 gives type 1;
         * position 8 gives type 3.
         */
        override fun getItemViewType(position: Int): Int {
            // 0 两端空白  1 每5分钟刻度  2 每分钟刻度  3 无刻度
            if (position == 0 || position == itemCount - 1) return 0
            return ((position - 1) % 6).let { return if (it == 0) if ((position - 1) % 30 == 0) 1 else 2 else 3 }
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TimeViewHolder) {
                // The left half of each cell takes the previous cell's color and the right half
                // its own, so color changes fall at cell midpoints; the last tick cell's right
                // half uses the default color.
                val prevColor = if (position < 1) TimeAxisColors.defaultColor() else items[position - 1].color
                val currentColor = items[position].color
                // 拿到 items 区间的连续数据值去 涂颜色
                holder.bindColors(prevColor, if (position == itemCount - 2) TimeAxisColors.defaultColor() else currentColor)
            }
        }


        /**
         * Type 0 gets a spacer sized to emptyWidth; the other types get cells of itemWidth that
         * differ only in layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131558651, parent, false)
                    EmptyViewHolder(view, emptyWidth)
                }

                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131558650, parent, false)
                    TimeViewHolder(view, itemWidth)
                }

                2 -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131558653, parent, false)
                    TimeViewHolder(view, itemWidth)
                }

                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(2131558652, parent, false)
                    TimeViewHolder(view, itemWidth)
                }
            }
        }
    }

    /**
     * The itemWidth parameter receives emptyWidth from the adapter.
     */
    class EmptyViewHolder(itemView: View, itemWidth: Int) : RecyclerView.ViewHolder(itemView) {
        init {
            // 两端空白占位
            itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    class TimeViewHolder(
        itemView: View, itemWidth: Int
    ) : RecyclerView.ViewHolder(itemView) {
        private val leftView: View = itemView.findViewById(R.id.left)
        private val rightView: View = itemView.findViewById(R.id.right)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        /**
         * Both strings must be in a form Color.parseColor accepts, or it throws
         * IllegalArgumentException.
         */
        fun bindColors(preColor: String, curColor: String) {
            leftView.setBackgroundColor(Color.parseColor(preColor))
            rightView.setBackgroundColor(Color.parseColor(curColor))
        }

    }
}
