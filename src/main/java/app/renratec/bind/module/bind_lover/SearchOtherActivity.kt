/*
 * Screen for finding another user by a typed code and binding to them. Edits to the input are
 * debounced and passed to the presenter, along with focus changes, the keyboard search action, a
 * chosen region and any prefilled code. LiveData events from the presenter then drive the view:
 * clearing the input, searching, showing the confirm dialog, showing the keyboard, and finishing
 * with a result. Prefilling is posted to the input and runs after the other listeners are set up.
 */
package app.renratec.bind.module.bind_lover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import base.BaseActivity

import clipboard.ClipboardUtils

import app.renratec.bind.databinding.ActivityBindLoverSearchBinding

import dialog.BindConfirmDialog

import ext.startActivitySafely

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import repository.SearchLoverRepository

import toast.ToastUtils

import util.KeyboardUtils

import viewmodel.BindLoverViewModel
import viewmodel.SearchLoverPresenter

class SearchOtherActivity : BaseActivity() {

    private val viewModel: BindLoverViewModel by viewModels()
    private lateinit var binding: ActivityBindLoverSearchBinding

    private val presenter = SearchLoverPresenter(SearchLoverRepository())

    /**
     * The launcher is registered while fields are created, before the activity starts. If the
     * result has no data or no region extra, the presenter's region stays as it was.
     */
    private val regionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val intent = result.data
        val selectedRegion = intent?.getStringExtra("result_region")
        if (selectedRegion != null) {
            presenter.setRegion(selectedRegion)
        }

    }
    private val confirmDialog = BindConfirmDialog()

    // 接收搜索模式参数
    private val searchMode by lazy { intent.getIntExtra("SEARCH_MODE", 1) }
    // 预绑定码（预填充到搜索框）
    private val preCode by lazy { intent.getStringExtra("PRE_BIND_CODE") ?: "" }

    // 输入框防抖时长（毫秒）
    private val debounceTime = 300L

    companion object {
        /**
         * preBindCode may be null. In that case preCode falls back to an empty string, so the
         * clipboard is tried instead.
         */
        fun start(context: Context, searchMode: Int, preBindCode: String?) {
            val intent = Intent(context, SearchOtherActivity::class.java)
            intent.putExtra("SEARCH_MODE", searchMode)
            intent.putExtra("PRE_BIND_CODE", preBindCode)
            startActivitySafely(context, intent)
        }
    }

    override fun initContentView(savedInstanceState: Bundle?) {
        super.initContentView(savedInstanceState)
        // initViews reads binding, so it relies on this having run first. Otherwise the lateinit
        // access throws.
        binding = DataBindingUtil.setContentView(this, app.renratec.bind.R.layout.activity_bind_lover_search)
        binding.lifecycleOwner = this
        binding.setPresenter(presenter)
    }

    override fun initViews() {
        super.initViews()
        presenter.setSearchMode(searchMode)
        lifecycleScope.launch {
            binding.etSearchLover.setOnFocusChangeListener { view, b ->
                presenter.setInputFocused(b)
            }
            // collect suspends for as long as lifecycleScope is active, so no code placed after it
            // in this block would run.
            binding.etSearchLover.debounceTextChanges()
                .collect {
                    presenter.setInputText(it.toString())
                }

        }

        // Clearing the text also fires the text watcher, so the presenter receives the empty text
        // about 300 ms later.
        presenter.clearInputEvent().observe(this) {
            binding.etSearchLover.setText("")
        }

        // The search uses the current field text rather than the debounced value, which may lag by
        // up to 300 ms. An empty field stops with a toast and the keyboard stays open.
        presenter.searchEvent().observe(this) {
            val searchCode = binding.etSearchLover.text.toString()
            if (searchCode.isEmpty()) {
                ToastUtils.show("内容不能为空")
                return@observe
            }
            presenter.search(searchCode)
            KeyboardUtils.hideKeyboard(this)
        }

        presenter.confirmDialogEvent().observe(this) {
            // On confirm, onConfirmClicked runs before bindLover. Cancelling goes to the view
            // model instead of the presenter.
            confirmDialog.show(this, {
                presenter.onConfirmClicked()
                presenter.bindLover()
            }, {
                viewModel.cancelBind()
            })
        }

        presenter.showKeyboardEvent().observe(this) {
            KeyboardUtils.showKeyboard(binding.etSearchLover)
        }

        binding.tvRegion.setOnClickListener {
            regionLauncher.launch(Intent(this@SearchOtherActivity, RegionSelectActivity::class.java))
        }

        binding.etSearchLover.setOnEditorActionListener { textView: TextView, i: Int, keyEvent: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                presenter.onSearchAction(textView)
            }
            // Returning true consumes every editor action, including ones that are not a search.
            true
        }

        presenter.bindSuccessEvent().observe(this) {
            setResult(RESULT_OK, Intent().apply { putExtra("BIND_OTHER_RESULT", true) })
            finish()
        }
        binding.etSearchLover.post {
            prefillCode()
        }
    }

    /**
     * The presenter gets the text at once because the debounced copy would only arrive 300 ms
     * later. The search is then triggered without waiting for it.
     */
    private fun fillSearchCode(code: String) {
        presenter.setInputText(code)
        binding.etSearchLover.setText(code)
        presenter.onSearchAction(binding.etSearchLover)
    }

    /**
     * 输入框防抖检测
     *
     */
    fun EditText.debounceTextChanges(): SharedFlow<CharSequence> {
        // Every call adds another watcher and listener to the same field, so it is called once
        // here.
        val mutableFlow = MutableSharedFlow<CharSequence>()
        val job = Job()
        val scopeContext = Dispatchers.Main + job
        var delayJob: Job? = null

        // 监听文本改变事件
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each change cancels the pending emit. For example, typing 1, 12 and 123 within 300
            // ms emits only the last one. s is the field's own text object, so the collector's
            // toString reads it when the value is collected.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                delayJob?.cancel() // 取消之前的延时任务
                delayJob = CoroutineScope(scopeContext).launch {
                    delay(debounceTime) // 延时防抖
                    s?.let {
                        mutableFlow.emit(it) // 发送防抖后的结果
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 监听 View 的附着状态
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Cancelling the parent job also stops any pending delayed emit.
                job.cancel() // 当 View 被移除时取消挂起的协程
            }
        })

        return mutableFlow
    }

    /**
     * 预填充搜索码（搜索模式为 1 时不预填充）
     * 优先级：1. 预绑定码  2. 剪贴板码（数字串）  3. 空
     */
    private fun prefillCode() {
        // Mode 1 never prefills, even when a pre-bind code was passed in.
        if (searchMode == 1) {
            return
        }
        if (preCode.isNotEmpty()) {
                fillSearchCode(preCode)
        } else {
            val clipboardCode = ClipboardUtils.getClipboardText()
            // Only non-empty, all-digit clipboard text is used. For example, "123456" fills and
            // searches, while "12a4" is ignored.
            if (clipboardCode.isNotEmpty() && TextUtils.isDigitsOnly(clipboardCode)) {
                fillSearchCode(clipboardCode.toString())
            }
        }
    }
}
