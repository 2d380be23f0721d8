/*
 * Shows a refreshable list of record entries grouped under time headers, fed by UseRecordViewModel
 * through LiveData. initBinding must run before initViews because initViews reads the lateinit
 * binding. initViews then starts the first load, sets up the adapter, and observes dateList,
 * loadState and selectionMode, which push models, end the refresh animations and switch selection
 * mode. When the fullInfo setting is off, each record row shows blurred text and a blurred image,
 * loaded off the main thread.
 */
package app.renratec.bind.module.main.view.activity

import hub.AnalyticsHub
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.framework.view.ArriveCardBlurTextView
import base.BaseActivity
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import app.renratec.bind.databinding.ActivitySensitiveRecordBinding as ActivityUseRecordBinding
import dimen.dp
import image.ImageLoader
import jp.wasabeef.blurry.Blurry
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.RecordDateItem
import model.RecordHeaderItem
import monitor.PageMonitor
import toast.ToastUtils
import viewmodel.UseRecordViewModel

class UseRecordActivity : BaseActivity() {

    val viewModel : UseRecordViewModel by viewModels()

    /**
     * Assigned only in initBinding; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding : ActivityUseRecordBinding

    override fun initData() {
        super.initData()

    }

    override fun initBinding(data: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sensitive_record)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
    }

    override fun initViews() {

        // The first load passes false and the refresh listener passes true. Results arrive through
        // the dateList observer registered below, and LiveData hands its latest value to that
        // observer once the activity is active, so an early result is not lost.
        viewModel.loadDates(false)

        binding.mDateRecyclerView.linear().divider {
            endVisible = true
            addType(R.layout.adapter_layout_record_date)
            setColor(Color.parseColor("#FFF0F0F0"))
            // Converts a 0.3dp divider to whole pixels. At density 3.0 that is 0.9, which rounds
            // to 1px; at density 1.0 it is 0.3, which rounds to 0px.
            setDivider((resources.displayMetrics.density * 0.3).roundToInt(), false)
        }.setup {
            addType<RecordDateItem>(R.layout.adapter_layout_record_date)
            addType<RecordHeaderItem>(R.layout.adapter_layout_record_time_header)

            // Runs for each item when bindingAdapter.toggle is called from the selectionMode
            // observer. Header rows yield null here, so only RecordDateItem rows get their checked
            // flag set and are redrawn.
            onToggle { index, toggle, hasAnimation ->
                val modal = getModelOrNull<RecordDateItem>(index)
                modal?.let {
                    it.checked = toggle
                    it.refresh()
                }
            }

            onBind {
                if (itemViewType == R.layout.adapter_layout_record_date) {
                    val recordDateItem = getModelOrNull<RecordDateItem>()
                    val ivSportImage = findView<ImageView>(R.id.iv_sport_image)
                    val tvTime = findView<TextView>(R.id.tv_time)
                    val tvContent = findView<TextView>(R.id.tv_content)
                    val tvBlurContent = findView<ArriveCardBlurTextView>(R.id.tv_blur_content)
                    val tvBlurTitle = findView<ArriveCardBlurTextView>(R.id.tv_blur_time)
                    // Tags the view with the model bound now, so the async image steps below can
                    // tell whether the row was recycled for another item meanwhile.
                    ivSportImage.setTag(R.id.iv_sport_image, recordDateItem)

                    // The setting is read at bind time, so a change shows only on rows bound
                    // afterwards.
                    if (AnalyticsHub.get().setting.fullInfo.value) {
                        tvContent.text = "${recordDateItem?.bean?.content}"
                        tvTime.text = "${recordDateItem?.bean?.title}"
                        ImageLoader.with(context)
                            .load(recordDateItem?.bean?.img)
                            .placeholder(R.drawable.icon_default_orange_50)
                            .into(ivSportImage)
                    } else {
                        ivSportImage.layoutParams = ivSportImage.layoutParams.apply {
                            width = 60f.dp.toInt()
                            height = 60f.dp.toInt()
                        }
                        tvBlurContent.setTextStyle("${recordDateItem?.bean?.content}", "#ffa1a1a1", 16f.dp.toInt())
                        tvBlurTitle.setTextStyle("${recordDateItem?.bean?.title}", "#FF303030", 12f.dp.toInt())

                        // submit().get() blocks until the bitmap is ready, so the download runs on
                        // the IO dispatcher at a 50dp square size.
                        activityScope.launch(Dispatchers.IO) {
                            // 下载图片
                            val imgBitmap = Glide.with(context)
                                .asBitmap()
                                .load(recordDateItem?.bean?.img)
                                .submit(50f.dp.toInt(), 50f.dp.toInt()).get()

                            withContext(Dispatchers.Main) {
                                // Identity check against the tag. If the view now shows another
                                // item, the stale bitmap is dropped. The blur callback repeats the
                                // check because it completes asynchronously as well.
                                if (ivSportImage.getTag(R.id.iv_sport_image) !== recordDateItem) return@withContext
                                // 设置图片
                                ivSportImage.setImageBitmap(imgBitmap)
                                // 设置毛玻璃效果
                                Blurry.with(context)
                                    .radius(25)
                                    .sampling(2)
                                    .capture(ivSportImage)
                                    .getAsync { bitmap ->
                                        if (ivSportImage.getTag(R.id.iv_sport_image) !== recordDateItem) return@getAsync
                                        // The blurred capture replaces the sharp bitmap that was
                                        // set just before it.
                                        ivSportImage.setImageDrawable(BitmapDrawable(resources, bitmap))
                                    }
                            }
                        }
                    }
                }
            }
        }

        viewModel.dateList.observe(this) { items ->
            binding.mDateRecyclerView.models = items
            // Load-more is enabled only when the list has at least one item. Auto load-more is
            // turned off below, so load-more starts only from an explicit pull.
            val isVisible = items.isNotEmpty()
            val refreshLayout = binding.refreshLayout
            refreshLayout.setEnableLoadMore(isVisible)
        }

        binding.refreshLayout.apply {
            setEnableAutoLoadMore(false)
            setOnRefreshListener {
                viewModel.loadDates(true)
            }
        }
        // States 0 and -1 and any unlisted value all end both the refresh and load-more
        // animations, and -1 also shows a toast. State 1 ends only the refresh and marks that no
        // more data is available.
        viewModel.loadState.observe(this) { state ->
            val refreshLayout = binding.refreshLayout
            when (state) {
                0 -> {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }

                -1 -> {
                    ToastUtils.show("加载失败")
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }

                1 -> {
                    refreshLayout.finishRefreshWithNoMoreData()
                }

                else -> {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            }
        }

        // Toggling the adapter fires the onToggle handler above for each item.
        viewModel.selectionMode.observe(this) { mode ->
            binding.mDateRecyclerView.bindingAdapter.toggle(mode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageMonitor.onPageCreate()
    }
}
