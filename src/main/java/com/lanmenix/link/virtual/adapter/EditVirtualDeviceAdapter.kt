/*
 * Lists devices on the edit screen, each with its display name and an icon that shows whether it
 * is on the home page. The adapter keeps its own devices list, and replaceDevices replaces its
 * contents entirely and then rebinds every row. A tap on a row's container is passed to the single
 * optional listener together with the row's index in devices.
 */
package com.lanmenix.link.virtual.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanmenix.R
import com.lanmenix.databinding.ItemVirtualDeviceEditBinding
import com.lanmenix.iot.common.devices.Device

class EditVirtualDeviceAdapter : RecyclerView.Adapter<EditVirtualDeviceAdapter.ViewHolder>() {

    private var itemClickListener: ItemClickListener? = null
    val devices: MutableList<Device> = mutableListOf()

    fun replaceDevices(data: List<Device>) {
        // Clearing and then adding copies the elements into this adapter's own list.
        devices.clear()
        devices.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVirtualDeviceEditBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        // When transferName is null, the row shows name instead.
        holder.binding.nameText.text = device.transferName ?: device.name
        holder.binding.deleteIcon.setImageResource(
            if (device.isInHomePage) R.drawable.link_ic_operation_remove else R.drawable.link_ic_operation_addition
        )
        holder.binding.container.setOnClickListener {
            // The position is captured when the row is bound. It stays correct because
            // replaceDevices rebinds every row.
            itemClickListener?.onClick(it, position)
        }
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    fun setItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }

    interface ItemClickListener {
        fun onClick(view: View, position: Int)
    }

    class ViewHolder(val binding: ItemVirtualDeviceEditBinding) : RecyclerView.ViewHolder(binding.root)
}
