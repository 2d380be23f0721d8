/*
 * Shows the detail page for one location notification: a map, a horizontal tag strip and a bottom
 * sheet of candidate place names that the user can pick to rectify the recorded place. The Starter
 * puts a VideoChat bean and a flag into the intent, and initViews parses that bean into a
 * LocationNotifyMsgBeanV2 whose userId and locationId feed every load, rectify, save and redress
 * call. Loaded data flows back through LiveData observers, which fill the two adapters and expand
 * the sheet. Hiding the sheet is the point where the chosen place is sent to the view model. The
 * activity forwards its own lifecycle callbacks to the map view.
 */
package app.renratec.bind.module.footmark

import adapter.LocationDetailAdapter
import adapter.TagAdapter
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import app.renratec.bind.R
import app.renratec.bind.framework.account.bean.RectifyInfo
import app.renratec.bind.framework.account.bean.RegeoItem
import app.renratec.bind.framework.account.bean.TagItem
import app.renratec.bind.framework.video.danmaku.database.VideoChat
import app.renratec.bind.framework.video.danmaku.notify.LocationNotifyMsgBeanV2
import base.AppStorage
import base.BaseActivity
import callbacks.onDismiss
import callbacks.onShow
import com.amap.api.maps.model.CustomMapStyleOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import core.AppCore
import customview.customView
import databinding.DialogRedressBinding
import databinding.FootmarkSegmentActivityV2Binding
import dialog.SheetDialog
import event.Event
import files.FileUtils
import logging.Logs
import prompt.SettingPromptDialog
import ui.DisplayUtils
import ui.KeyboardUtils
import ui.ViewUtils
import viewmodel.FootmarkSegmentViewModel
import widget.DialogBehaviors
import widget.DialogUtils
import java.io.File

class FootmarkSegmentActivityV2 : BaseActivity() {

    companion object Starter {
        /**
         * Records the click, then passes the bean and the flag as the BEAN and IS_LOVER extras,
         * which initViews and isLover read back. Any exception thrown while starting is logged and
         * not rethrown.
         */
        fun start(context: Context, isLover: Boolean, bean: VideoChat) {
            val event_type = if (isLover) "lover" else "self"
            Analytics.track("arrive_message_click", "click", arrayOf("type" to event_type))
            val intent = Intent(context, FootmarkSegmentActivityV2::class.java)
            intent.putExtra("BEAN", bean)
            intent.putExtra("IS_LOVER", isLover)
            try {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity, such as a service or the application.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Throwable) {
                Logs.get().error(e)
            }
        }
    }

    private lateinit var binding: FootmarkSegmentActivityV2Binding

    private lateinit var mAdapter: TagAdapter

    private lateinit var mLocationDetailAdapter: LocationDetailAdapter

    /**
     * Read from the BEAN extra in initViews; its content string is the source of
     * locationNotifyMsgBean.
     */
    private lateinit var videoChat: VideoChat

    private val viewModel: FootmarkSegmentViewModel by viewModels()

    /**
     * Supplies userId and locationId to every server-facing call on the view model, and the time
     * used to load tags.
     */
    private lateinit var locationNotifyMsgBean: LocationNotifyMsgBeanV2

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Holds the settings prompt opened by onResume; it is closed again in onPageResume or when the
     * view model signals dismissDialog.
     */
    private var dialog: SheetDialog? = null


    override fun initBinding(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_footmark_segmentv2)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // The map view has to receive the saved state before initMap touches its map.
        binding.mapView.onCreate(savedInstanceState)
    }

    override fun initViews() {
        // The launching intent must carry a BEAN extra whose content LocationNotifyMsgBeanV2.parse
        // accepts; otherwise the non-null assertions here throw and the page cannot open.
        videoChat = intent.getParcelableExtra<VideoChat>("BEAN")!!
        Logs.get().info("videoChat:$videoChat")
        locationNotifyMsgBean = LocationNotifyMsgBeanV2.parse(videoChat.content)!!
        viewModel.isLover.value = isLover()
        eventTracker().logEvent("track_piecewise_message_click") {
            put("type", if (isLover()) "other" else "self")
        }
        Analytics.track("location_detailed_page_show", "show", emptyArray(), true)
        initMap()
        // This decoration reads mAdapter, which is only assigned below; that works because offsets
        // are computed at layout time, after initViews has finished. With 4 tags, position 0 gets
        // no margins, positions 1 and 2 get a 10dp left margin, and position 3 gets 10dp on both
        // sides. With a single tag, the first branch matches, so that tag gets no margins.
        binding.tagList.addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                when (position) {
                    0 -> {
                        outRect.left = 0
                        outRect.right = 0
                    }
                    mAdapter.itemCount - 1 -> {
                        outRect.left = DisplayUtils.dp(10)
                        outRect.right = DisplayUtils.dp(10)
                    }
                    else -> {
                        outRect.left = DisplayUtils.dp(10)
                        outRect.right = 0
                    }
                }
            }
        })
        mAdapter = TagAdapter()
        binding.tagList.adapter = mAdapter
        mLocationDetailAdapter = LocationDetailAdapter()
        binding.locationList.adapter = mLocationDetailAdapter
        binding.locationList.addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                /**
                 * Extra bottom space after the last item.
                 */
                if (position == mLocationDetailAdapter.itemCount - 1) {
                    // Only the last row gets 150dp below it; every other row gets a 10dp gap.
                    outRect.bottom = DisplayUtils.dp(150)
                } else {
                    outRect.bottom = DisplayUtils.dp(10)
                }
            }
        })
        // The sheet starts hidden and stays hidden until onRegeoListChanged expands it.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.clSheet).also {
            it.isHideable = true
            it.state = BottomSheetBehavior.STATE_HIDDEN
            it.isFitToContents = false
        }
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Any drag is snapped straight back to expanded, so the user cannot leave the
                    // sheet partly open by dragging.
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Hiding the sheet, whether from back, a tap on the mock view or code,
                        // commits the currently selected place.
                        selectLocation()
                    }
                    else -> {
                    }
                }
            }

            // While the sheet moves between hidden and collapsed, slideOffset runs from -1 to 0.
            // Offsets between -0.6 and -0.2 leave the overlay as it is, so it does not flicker:
            // for example, -0.1 shows the overlay, -0.7 hides it and -0.4 changes nothing.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val viewVisible = binding.viewMock.visibility
                when {
                    viewVisible == View.GONE && slideOffset > -0.2 -> {
                        // When the gesture is sliding up
                        ViewUtils.setVisible(binding.viewMock, true)
                    }
                    viewVisible == View.VISIBLE && slideOffset < -0.6 -> {
                        // When the gesture is sliding down
                        ViewUtils.setVisible(binding.viewMock, false)
                    }
                }
            }

        })
        binding.redressIcon.setOnClickListener { onRedressIconClick(it) }
        binding.redressButton.setOnClickListener { onRedressButtonClick(it) }
        binding.viewMock.setOnClickListener { onMockViewClick(it) }
        observeData()

        // Locations are requested before tags, inside one coroutine tied to this activity's
        // lifecycle.
        lifecycleScope.launchWhenCreated {
            viewModel.loadLocations(
                locationNotifyMsgBean.userId,
                locationNotifyMsgBean.locationId
            )
            viewModel.loadTags(
                locationNotifyMsgBean.time.toString(),
                isLover()
            )
        }
        viewModel.dismissDialog.observe(this) { onDismissSignal(it) }
    }

    /**
     * Resumes the map and the view model, and closes any settings prompt still on screen.
     */
    override fun onPageResume() {
        binding.mapView.onResume()
        viewModel.resume()
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // If the feature setting is off, a prompt is shown whose callback finishes the activity. A
        // new prompt replaces the reference held in dialog on every resume.
        if (!AppCore.get().settings().featureEnabled().value!!) {
            dialog = SettingPromptDialog.show(this) {
                finish()
            }
        }
    }

    override fun onPause() {
        viewModel.pause()
        binding.mapView.onPause()
        super.onPause()
    }

    /**
     * The view model is torn down before the map view, and the superclass call comes last.
     */
    override fun onDestroy() {
        viewModel.destroy()
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // Back first hides an expanded sheet, which commits the selected place through the sheet
        // callback, instead of leaving the page.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            super.onBackPressed()
        }
    }

    private fun isLover(): Boolean = intent.getBooleanExtra("IS_LOVER", false)

    /**
     * Does nothing when no row is selected (null or -1). It also does nothing for a type-1 row
     * while the view model has no place name yet, and when the selected name already equals the
     * current name: if the name is "A" and row "A" is selected, nothing is sent. Otherwise it
     * sends the rectification and updates the shown name at once.
     */
    private fun selectLocation() {
        val selectedPos = mLocationDetailAdapter.selectedPosition.value
        if (selectedPos == null || selectedPos == -1) return
        val data = mLocationDetailAdapter.currentList
        val item: RegeoItem = data[selectedPos]
        if (item.type == 1) {
            /**
             * Entries of type 1 are only rectified once a location name is set.
             */
            if (viewModel.locationName.value.isNullOrEmpty()) {
                return
            }
        }
        if (item.name == viewModel.locationName.value) {
            return
        }
        viewModel.rectifyLocation(
            locationNotifyMsgBean.userId,
            locationNotifyMsgBean.locationId,
            item
        )
        viewModel.setLocationName(item.name)
    }

    /**
     * Builds a new bottom dialog on each edit click; it is not stored in the dialog field. Confirm
     * adds a custom tag from the text field, and close only dismisses the dialog.
     */
    private fun showEditDialog() {
        val dialogBinding = DialogRedressBinding.inflate(LayoutInflater.from(this))
        dialogBinding.editText.setSelectAllOnFocus(true)
        val sheetDialog = SheetDialog(this, DialogBehaviors.Bottom)
        dialogBinding.btnClose.setOnClickListener {
            onDialogCloseClick(sheetDialog, it)
        }
        dialogBinding.btnConfirm.setOnClickListener {
            onDialogConfirmClick(dialogBinding, this, sheetDialog, it)
        }
        sheetDialog.cornerRadius(DisplayUtils.dpF(0f))
        sheetDialog.window?.setGravity(Gravity.BOTTOM)
        sheetDialog.customView(
            view = dialogBinding.root,
            noVerticalPadding = true,
            horizontalPadding = false
        )
        // Once shown, the window is stretched to full screen width and the keyboard opens on the
        // selected text; dismissing the dialog hides the keyboard again.
        sheetDialog.onShow {
            sheetDialog.window?.let { window ->
                window.attributes = window.attributes.apply {
                    width = DisplayUtils.fullWidth(this)
                }
            }
            KeyboardUtils.show(dialogBinding.editText)
        }
        sheetDialog.onDismiss {
            KeyboardUtils.hide(this@FootmarkSegmentActivityV2)
        }
        sheetDialog.show()
    }

    /**
     * Sets up the map with zoom and scroll gestures only: no compass, zoom or scale controls, and
     * no rotate or tilt. It then hands the map to the view model, which needs
     * locationNotifyMsgBean to be parsed already.
     */
    private fun initMap() {
        val amap = binding.mapView.map
        amap.showBuildings(true)
        amap.isMyLocationEnabled = false
        amap.uiSettings.apply {
            isCompassEnabled = false
            isZoomControlsEnabled = false
            isScaleControlsEnabled = false // Scale bar at the bottom of the map
            isZoomGesturesEnabled = true // Zoom gesture
            isScrollGesturesEnabled = true
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
            setZoomInByScreenCenter(true)
            setGestureScaleByMapCenter(true)
        }
        val customMapStyleOptions = CustomMapStyleOptions()
        customMapStyleOptions.isEnable = true
        val rootFile = AppStorage.rootDir()
        val styleFile = File(rootFile, "mapStyle/card/style.data")
        val styleExtraFile = File(rootFile, "mapStyle/card/style_extra.data")
        val textureFile = File(rootFile, "mapStyle/card/textures.zip")
        val fileUtil = FileUtils
        // The custom style is applied only when all three style files pass FileUtils.isValid;
        // otherwise the map keeps its default style.
        if (
            fileUtil.isValid(styleFile) && fileUtil.isValid(styleExtraFile) && fileUtil.isValid(textureFile)
        ) {
            customMapStyleOptions.styleDataPath = styleFile.path
            customMapStyleOptions.styleExtraPath = styleExtraFile.path
            customMapStyleOptions.styleTexturePath = textureFile.path
            amap.setCustomMapStyle(customMapStyleOptions)
        }
        amap.setPointToCenter(
            (DisplayUtils.screenWidth(this) / 2).toInt(),
            (DisplayUtils.screenHeight(this) / 2).toInt()
        )
        viewModel.initMap(this, amap, locationNotifyMsgBean)
    }

    /**
     * Must run after mAdapter is assigned, because it subscribes to the adapter's click events.
     */
    private fun observeData() {
        viewModel.regeoList.observe(this, this::onRegeoListChanged)
        viewModel.rectifyInfo.observe(this, this::onRectifyChanged)
        viewModel.tagList.observe(this, this::onTagListChanged)
        mAdapter.editClickEvent().observe(this) { showEditDialog() }
        mAdapter.saveClickEvent().observe(this, this::onTagSaveClick)
        mAdapter.selectClickEvent().observe(this, this::onTagSelectClick)
    }

    /**
     * Every new list shows the sheet expanded with a 427dp peek height. The first type-2 row is
     * preselected; if there is none, the first type-1 row is. If neither exists, the previous
     * selection stays. For types [1, 0, 2], index 2 is chosen.
     */
    private fun onRegeoListChanged(list: List<RegeoItem>) {
        viewModel.setSheetVisible(true)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.peekHeight = DisplayUtils.dp(427)
        val selectEntry =
            list.withIndex().find { it.value.type == 2 }
        if (selectEntry == null) {
            list.withIndex().find {
                it.value.type == 1
            }?.let {
                mLocationDetailAdapter.selectedPosition.value = it.index
            }
        } else {
            mLocationDetailAdapter.selectedPosition.value = selectEntry.index
        }
        // The selection index is set before the list is submitted.
        mLocationDetailAdapter.submitList(list)
    }

    private fun onRectifyChanged(rectifyInfo: RectifyInfo?) {
        // A null value is ignored; otherwise both the rectified state and the returned name are
        // pushed into the view model.
        val bean = rectifyInfo ?: return
        val info = bean.rectified
        viewModel.setRectified(info)
        viewModel.setLocationName(bean.name)
    }

    private fun onTagListChanged(list: List<TagItem>) {
        mAdapter.submitList(list)
        // Index of the first tag already marked as selected, or null when none is.
        var selectedIndex = list.withIndex().find { it.value.selected }?.index
        if (selectedIndex == null) {
            /**
             * No tag is selected, so mark the `无` tag as selected.
             */
            list.find { it.name == "无" }?.selected = true
        }
        // With no selected tag, the strip scrolls back to the start.
        if (selectedIndex == null) {
            selectedIndex = 0
        }
        binding.tagList.scrollToPosition(selectedIndex)
        // The selected tag is reported only when it sits after position 0. For example, a tag
        // selected at position 3 is scrolled to and its name is set, but a selection at position 0
        // is not pushed to the view model.
        if (selectedIndex > 0) {
            viewModel.setSelectedTag(list[selectedIndex].name)
        }
    }

    private fun onTagSaveClick(event: Event<TagItem>) {
        // When getContentIfNotHandled yields null, the click is still tracked with an empty type,
        // and then nothing is saved.
        val item = event.getContentIfNotHandled()
        Analytics.track("location_label_save_click", "click", arrayOf("type" to (item?.name ?: "")), true)
        if (item == null) return
        viewModel.saveTag(
            locationNotifyMsgBean.userId,
            locationNotifyMsgBean.locationId,
            item.name,
            item.id
        )
        // After saving, a type-0 tag clears the shown tag name; any other type shows its own name.
        if (item.type == 0) {
            /**
             * A tag of type 0 clears the current tag.
             */
            viewModel.setSelectedTag("")
        } else {
            viewModel.setSelectedTag(item.name)
        }
    }

    private fun onTagSelectClick(event: Event<TagItem>) {
        // Tracks the click under the same event name as a save, then passes a non-null item to the
        // view model's selectTag.
        val item = event.getContentIfNotHandled()
        Analytics.track("location_label_save_click", "click", arrayOf("type" to (item?.name ?: "")), true)
        if (item == null) return
        viewModel.selectTag(item)
    }

    /**
     * The redress button and the redress icon share one handler, onRedressClick.
     */
    private fun onRedressButtonClick(it: View?) {
        onRedressClick()
    }

    private fun onRedressIconClick(it: View?) {
        onRedressClick()
    }

    /**
     * Hiding the sheet here also fires the STATE_HIDDEN callback, so the selected place gets
     * committed.
     */
    private fun onMockViewClick(it: View?) {
        viewModel.setSheetVisible(false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Only a true signal closes the settings prompt; false is ignored.
     */
    private fun onDismissSignal(it: Boolean) {
        if (it) {
            dialog?.dismiss()
        }
    }

    private fun onDialogCloseClick(c: SheetDialog, it: View?) {
        DialogUtils.dismiss(c)
    }

    /**
     * Empty text adds no tag, but the dialog is closed in both cases.
     */
    private fun onDialogConfirmClick(
        dialogBinding: DialogRedressBinding,
        activity: FootmarkSegmentActivityV2,
        c: SheetDialog,
        it: View?
    ) {
        if (dialogBinding.editText.text.toString().isNotEmpty()) {
            activity.viewModel.addCustomTag(dialogBinding.editText.text.toString())
        }
        DialogUtils.dismiss(c)
    }

    /**
     * Tracks the click and asks the view model to redress this notification's location by userId
     * and locationId.
     */
    private fun onRedressClick() {
        Analytics.track("redress_button_click", "click", emptyArray(), true)
        viewModel.redress(
            locationNotifyMsgBean.userId,
            locationNotifyMsgBean.locationId
        )
    }
}
