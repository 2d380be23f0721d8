// Stand-in for BRV (com.github.liangjingkanji:BRV, not served by Maven Central): a RecyclerView adapter
// over a list of models, one item layout per model type (or per interface it implements), click and single/multiple
// checked-state and toggle-mode handling, a bind hook; an item layout that has a binding class shows its model through it. Called members only.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** Item layout by model class (or interface), from the model and its position. */
    val typePool = mutableMapOf<Class<*>, Any.(Int) -> Int>()
    private val clickListeners = mutableMapOf<Int, BindingViewHolder.(viewId: Int) -> Unit>()
    private var checkedListener: (BindingAdapter.(position: Int, checked: Boolean, allChecked: Boolean) -> Unit)? = null
    private val checkedPositions = linkedSetOf<Int>()
    private var toggleListener: ((position: Int, toggle: Boolean, hasAnimation: Boolean) -> Unit)? = null
    private var bindListener: (BindingViewHolder.() -> Unit)? = null

    /** Whether the list is in toggle (e.g. selection) mode. */
    var toggleMode = false
        private set

    /** With single mode on, checking one position unchecks the one checked before. */
    var singleMode = false

    var models: List<Any?>? = null
        set(value) {
            field = value
            checkedPositions.clear()
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    fun addInterfaceType(type: Class<*>, block: Any.(Int) -> Int) {
        typePool[type] = block
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        id.forEach { clickListeners[it] = block }
    }

    fun onChecked(block: BindingAdapter.(position: Int, checked: Boolean, allChecked: Boolean) -> Unit) {
        checkedListener = block
    }

    @Suppress("UNCHECKED_CAST")
    fun <M> getModel(position: Int): M = models!![position] as M

    inline fun <reified M> getModelOrNull(position: Int): M? = models?.getOrNull(position) as? M

    /** Called for each position when the toggle mode changes. */
    fun onToggle(block: (position: Int, toggle: Boolean, hasAnimation: Boolean) -> Unit) {
        toggleListener = block
    }

    /** Called each time an item is bound, after its binding shows the model. */
    fun onBind(block: BindingViewHolder.() -> Unit) {
        bindListener = block
    }

    /** Turns toggle mode to [toggleMode]: each position hears of it, then every row is drawn again. */
    fun toggle(toggleMode: Boolean) {
        if (this.toggleMode == toggleMode) return
        this.toggleMode = toggleMode
        for (position in 0 until itemCount) toggleListener?.invoke(position, toggleMode, false)
        notifyDataSetChanged()
    }

    fun setChecked(position: Int, checked: Boolean) {
        if (checkedPositions.contains(position) == checked) return
        if (checked && singleMode) {
            checkedPositions.toList().forEach { setChecked(it, false) }
        }
        if (checked) checkedPositions.add(position) else checkedPositions.remove(position)
        checkedListener?.invoke(this, position, checked, checkedPositions.size == itemCount)
    }

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position] ?: throw IllegalStateException("no model at $position")
        val layout = typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw IllegalStateException("no item layout for ${model.javaClass.name}")
        return model.layout(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = try {
            DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
        } catch (noBinding: IllegalStateException) {
            null
        }
        return BindingViewHolder(binding?.root ?: inflater.inflate(viewType, parent, false), binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.item = models!![position]
        holder.itemBinding?.setVariable(MODEL_VARIABLE, holder.item)
        holder.itemBinding?.executePendingBindings()
        bindListener?.invoke(holder)
        clickListeners.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
    }

    /** [itemBinding]: the item layout's binding (named apart from a screen's own `binding`, which the click and bind blocks reach). */
    inner class BindingViewHolder(itemView: View, val itemBinding: ViewDataBinding? = null) : RecyclerView.ViewHolder(itemView) {
        var item: Any? = null
        val context: Context get() = itemView.context

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = item as M

        inline fun <reified M> getModelOrNull(): M? = item as? M

        fun <V : View> findView(id: Int): V = itemView.findViewById(id)
    }

    private companion object {
        /** The model's variable in an item binding (BR.m of generated code; the written bindings take their model whatever the id). */
        const val MODEL_VARIABLE = 0
    }
}
