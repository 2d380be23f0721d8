/*
 * Lists the sub-cities of an area for selection, in one of two modes chosen by the launching
 * intent. startByCity passes a city serialized to JSON, and its subCities are shown directly.
 * startByAreaId passes an area id; the list is then loaded through CityViewModel and pushed into
 * the adapter whenever cityList changes. The activity is also registered on the event bus for its
 * whole lifetime.
 */
package app.renratec.bind.module.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import app.renratec.bind.framework.account.bean.CityBean
import base.BaseCompatActivity
import binder.CityItemBinder
import com.drakeet.multitype.MultiTypeAdapter
import event.EventBusHelper
import kotlinx.coroutines.launch
import viewmodel.CityViewModel

class CitySelectActivity : BaseCompatActivity() {

    /**
     * Defaults to 0 when the intent has no area_id extra.
     */
    private val areaId: Int by lazy { this.intent.getIntExtra("area_id", 0) }

    private val areaName: String? by lazy { this.intent.getStringExtra("param_area") }

    override val layoutId: Int
        get() = R.layout.activity_profile_area

    private val viewModel = CityViewModel()
    private val adapter = MultiTypeAdapter()

    override fun initViews() {
        // Replaces the whole item list and redraws it; it is used for every cityList update.
        val handleList = { it: ArrayList<CityBean> ->
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
        // The let chain yields non-null only when param_area is present and CityBean.parse returns
        // a city; its subCities are then shown and no loading happens. Otherwise the id path runs:
        // for example, after startByAreaId(context, 12) the binder gets areaId 12 and the cities
        // of area 12 are loaded.
        if (areaName?.let { name ->
                adapter.register(CityBean::class.java, CityItemBinder())
                CityBean.parse(name)?.let { info ->
                    adapter.items = info.subCities!!
                    adapter.notifyDataSetChanged()
                }
            } == null) {
            adapter.register(CityBean::class.java, CityItemBinder(areaId))
            activityScope.launch {
                viewModel.loadCities(areaId)
            }
            viewModel.cityList.observe(this, handleList)
        }
        this.findViewById<RecyclerView>(R.id.rvArea).adapter = adapter
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        this.findViewById<RecyclerView>(R.id.rvArea).addItemDecoration(dividerItemDecoration)
        this.findViewById<RecyclerView>(R.id.rvArea).layoutManager = LinearLayoutManager(this)

        this.findViewById<ImageView>(R.id.imgNavBack).setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the bus holds this activity only while it
        // exists.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    companion object {
        fun startByAreaId(context: Context, areaId: Int) {
            val intent = Intent()
            intent.setClass(context, CitySelectActivity::class.java)
            intent.putExtra("area_id", areaId)
            context.startActivity(intent)
        }

        fun startByCity(context: Context, cityBean: CityBean) {
            val intent = Intent()
            intent.setClass(context, CitySelectActivity::class.java)
            intent.putExtra("param_area", CityBean.toJson(cityBean))
            context.startActivity(intent)
        }
    }
}
