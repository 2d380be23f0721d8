/*
 * Collects a problem report made of images, one problem type and a description of up to 100
 * characters, then passes them to FeedbackViewModel.submit. An image path given to start is added
 * as a first, already selected image. Two lists show the images and the problem types, and each is
 * refilled whenever the matching LiveData in the ViewModel emits. Every edit to the text, images
 * or type calls updateSubmitState, which dims or restores the submit button and also decides
 * whether a submit click proceeds. Images picked later come back through onActivityResult, matched
 * by the picker's requestCode.
 */
package app.renratec.bind.module.feedback.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.module.chat.activity.PictureViewActivity
import ca.FeedbackViewModel
import base.BaseActivity
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import log.LogManager
import i4.ImagePicker
import i4.ImagePickerBuilder
import toast.ToastUtils
import s6.PathResolver
import app.renratec.bind.databinding.ActivityFeedbackImgBinding
import dialog.LoadingHelper as LoadingDialog
import z9.ImageItem
import z9.ProblemTypeItem

class FeedbackWithImgActivity : BaseActivity() {

    companion object {
        /**
         * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android needs to
         * start an activity from outside one. Any failure is logged, not rethrown.
         */
        fun start(context: Context, filePath: String, createTime: Long, id: String) {
            val starter = Intent(context, FeedbackWithImgActivity::class.java)
            starter.putExtra(IMG_PATH, filePath)
            starter.putExtra(CREATE_TIME, createTime)
            starter.putExtra(FOOTMARK_SEGMENT_ID, id)
            try {
                if (context !is Activity) {
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(starter)
            } catch (e: Throwable) {
                LogManager.getInstance().record(e)
            }
        }

        private const val IMG_PATH = "FWIActivity.PATH"//图片
        private const val CREATE_TIME = "FWIActivity.TIME"//拍照时间
        private const val FOOTMARK_SEGMENT_ID = "FWIActivity.FOOTMARK_SEGMENT_ID"//额外参数
    }

    private lateinit var binding: ActivityFeedbackImgBinding
    private var imagePicker: ImagePicker? = null
    private val viewModel by viewModels<FeedbackViewModel>()
    /**
     * -1 means no type chosen yet. It holds the model's own index value, not the adapter position.
     */
    private var selectedTypeIndex: Int = -1
    /**
     * Read once, on first use at submit time. It is null when the caller passed no such extra.
     */
    private val footmarkSegmentId by lazy {
        intent.getStringExtra(FOOTMARK_SEGMENT_ID)
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback_img)
        binding.lifecycleOwner = this
        viewModel.load()
    }

    override fun initView() {
        val imgPath = intent.getStringExtra(IMG_PATH)
        // Missing time falls back to the moment the screen opened. The value is captured by the
        // submit listener below.
        val createTime = intent.getLongExtra(CREATE_TIME, System.currentTimeMillis())
        if (imgPath != null) {
            viewModel.addImage(ImageItem().apply {
                this.selected.value = true
                this.path.value = imgPath
            })
        }
        // 16 dip across the whole hint, so the hint size does not follow the EditText's own text
        // size.
        val sizeSpan = AbsoluteSizeSpan(16, true)
        val initHint = "请记录问题发生时的真实场景，以便技术团队确认核实后为您解决。"
        val ss = SpannableString(initHint)
        ss.setSpan(sizeSpan, 0, initHint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.etDescription.hint = SpannableString(ss)
        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int, i1: Int, i2: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                var index = binding.etDescription.selectionStart
                // Input is capped at 100 characters by deleting the characters just typed before
                // the cursor; a paste that goes past the limit loses all its excess in one pass.
                val excess = (editable?.length ?: 0) - 100
                if (excess > 0) {
                    // Example: 98 characters with the cursor at the end, then paste 5. Length
                    // becomes 103 and the cursor moves to 103, so excess is 3 and index is 100.
                    // Deleting 100 to 103 keeps the first 2 pasted characters. The coerce stops a
                    // negative start.
                    index = (index - excess).coerceAtLeast(0)
                    editable!!.delete(index, index + excess)
                    // setText triggers afterTextChanged again, which finds the length already at
                    // most 100.
                    binding.etDescription.setText(editable)
                    binding.etDescription.setSelection(index)
                }
                // Shows the length after any trimming, so it never exceeds 100.
                binding.tvCount.text = "${(editable?.length ?: 0)}"
                updateSubmitState()
            }
        })

        //图片库
        binding.rvProblemImg.setup { _ ->
            if (ImageItem::class.java.isInterface) {
                addInterfaceType(ImageItem::class.java) {
                    R.layout.item_problem_img
                }
            } else {
                typePool[ImageItem::class.java] = {
                    R.layout.item_problem_img
                }
            }
            onClick(R.id.v_img_del) { _ ->
                val data = getModel<ImageItem>()
                viewModel.removeImage(data)
                updateSubmitState()
            }
            onClick(R.id.iv_problem_img) { _ ->
                val data = getModel<ImageItem>()
                // An unselected item opens the picker. A selected one opens the viewer, and its
                // path must be set or the !! throws.
                if (data.selected.value == false) {
                    openImagePicker()
                } else {
                    PictureViewActivity.launch(
                        context, data.path.value!!,
                        true
                    )
                }
            }
        }
        binding.rvProblemImg.bindingAdapter.singleMode = true

        //问题类型库
        binding.rvProblemType.grid(2).setup { _ ->
            if (ProblemTypeItem::class.java.isInterface) {
                addInterfaceType(ProblemTypeItem::class.java) {
                    R.layout.item_problem_type
                }
            } else {
                typePool[ProblemTypeItem::class.java] = {
                    R.layout.item_problem_type
                }
            }

            // Only an unchecked type reacts, so the user cannot clear the choice. In single mode
            // the adapter unchecks the previous item, which reaches onChecked with isChecked
            // false.
            onClick(R.id.render_type) { _ ->
                val data = getModel<ProblemTypeItem>()
                if (data.checked.value == false) {
                    setChecked(adapterPosition, true)
                }
            }
            onChecked { position, isChecked, _ ->
                val model = getModel<ProblemTypeItem>(position)
                model.checked.value = isChecked
                if (isChecked) {
                    // Only a newly checked item updates the index. The unchecked one just has its
                    // flag cleared and is rebound by refresh.
                    selectedTypeIndex = model.index.value ?: -1
                    updateSubmitState()
                }
                model.refresh()
            }
        }
        binding.rvProblemType.bindingAdapter.singleMode = true

        // Each emission replaces the whole model list. Nothing is merged.
        viewModel.images.observe(this) {
            binding.rvProblemImg.models = it
        }
        viewModel.problemTypes.observe(this) {
            binding.rvProblemType.models = it
        }
        binding.btnSubmit.setOnClickListener {
            // The button stays clickable while dimmed. This check is what blocks an incomplete
            // submit.
            if (updateSubmitState()) {
                LoadingDialog.show(this, "上传中...", true)
                viewModel.submit(
                    selectedTypeIndex,
                    binding.etDescription.text.toString(),
                    createTime,
                    this,
                    footmarkSegmentId
                )
            }
        }
    }

    /**
     * Returns true only with two or more entries in the image list, a chosen type and non-empty
     * text. Example: 2 images, type 0 and text "a" give alpha 1 and true. With 1 image the result
     * is alpha 0.3 and false.
     */
    fun updateSubmitState(): Boolean {
        val imageCount = viewModel.images.value?.size ?: 0
        if (imageCount > 1 && selectedTypeIndex >= 0) {
            if (binding.etDescription.length() > 0) {
                binding.btnSubmit.alpha = 1f
                return true
            }
        }
        binding.btnSubmit.alpha = 0.3f
        return false
    }

    private fun openImagePicker() {
        imagePicker = ImagePickerBuilder().withActivity(this).pickImage().start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null picker has no requestCode to match, so results meant for other requests pass
        // through untouched.
        if (imagePicker?.requestCode == requestCode) {
            // On cancel or empty data, nothing is added to the list.
            if (resultCode == RESULT_CANCELED || data == null) {
                ToastUtils.show("图像未选择")
            } else {
                val uri = data.data
                // The content URI is turned into a file path using the application context. The
                // new item is marked selected, so tapping it opens the viewer rather than the
                // picker.
                val imgPath = PathResolver.getPath(App.instance(), uri)
                val imgItem = ImageItem()
                imgItem.selected.value = true
                imgItem.path.value = imgPath
                viewModel.addImage(imgItem)
                updateSubmitState()
            }
        }
    }
}
