package transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R

/**
 * One tab of the cloud transfer page: the uploads or the downloads, each file with its state. In edit
 * mode every row gets a check box, and the delete button removes the checked files from the list.
 */
abstract class TransferListFragment(private val upload: Boolean) : Fragment() {

    class UploadFragment : TransferListFragment(upload = true)

    class DownloadFragment : TransferListFragment(upload = false)

    private val adapter = TransferAdapter()
    private var editMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transfer_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvTransfer)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        view.findViewById<Button>(R.id.btnDelete).setOnClickListener {
            TransferRecords.remove(upload, adapter.checked.toSet())
            onEditModeChanged(false)
        }
        TransferRecords.list(upload).observe(viewLifecycleOwner) { files ->
            adapter.submit(files)
            view.findViewById<TextView>(R.id.tvEmpty).visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        }
        showEditMode()
    }

    /** Turns the list's edit mode on or off (the page's edit button turns it on). */
    fun onEditModeChanged(edit: Boolean) {
        editMode = edit
        if (!edit) adapter.checked.clear()
        if (view != null) showEditMode()
    }

    private fun showEditMode() {
        requireView().findViewById<Button>(R.id.btnDelete).visibility = if (editMode) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    private inner class TransferAdapter : RecyclerView.Adapter<TransferAdapter.Row>() {
        private var files: List<TransferFileModel> = emptyList()
        val checked = linkedSetOf<String>()

        fun submit(list: List<TransferFileModel>) {
            files = list
            notifyDataSetChanged()
        }

        inner class Row(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tvName)
            val state: TextView = view.findViewById(R.id.tvState)
            val select: CheckBox = view.findViewById(R.id.cbSelect)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.item_transfer_file, parent, false))

        override fun getItemCount(): Int = files.size

        override fun onBindViewHolder(holder: Row, position: Int) {
            val file = files[position]
            holder.name.text = file.name ?: file.transferId
            holder.state.text = file.state.value
            holder.select.visibility = if (editMode) View.VISIBLE else View.GONE
            holder.select.setOnCheckedChangeListener(null)
            holder.select.isChecked = file.transferId in checked
            holder.select.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) checked += file.transferId else checked -= file.transferId
            }
        }
    }
}
