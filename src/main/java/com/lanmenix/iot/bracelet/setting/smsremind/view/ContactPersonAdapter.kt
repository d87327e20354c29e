/*
 * Shows contacts as rows with a name and a number, and an edit mode that adds a checkbox and a
 * drag handle to each row. Checked rows are kept in selectedContacts. Replacing contacts or
 * switching editMode rebinds every row, and switching mode also empties the selection. A
 * touch-down on the handle is reported through DragListener so its owner can start the drag.
 * moveItem reorders the list in place to match. Each ViewHolder builds its own lift and drop
 * animations once, for the owner to play while a row is dragged.
 */
package com.lanmenix.iot.bracelet.setting.smsremind.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanmenix.iot.bracelet.contract.model.ContactData
import com.lanmenix.iot.bracelet.databinding.ItemContactListBinding
import com.lanmenix.iot.common.R
import java.util.Collections

class ContactPersonAdapter(private val context: Context) : RecyclerView.Adapter<ContactPersonAdapter.ViewHolder>() {
    interface DragListener {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }

    /**
     * A dimension in pixels, truncated by toInt(); outside edit mode it becomes the bottom margin
     * of the last row only.
     */
    private val footerHeight = context.resources.getDimension(R.dimen.sw_dp_70).toInt()

    var dragListener: DragListener? = null
    /**
     * The list is stored as given, not copied, and every row is rebound.
     */
    var contacts: List<ContactData> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Each assignment empties the selection, even when the value does not change.
     */
    var editMode = false
        set(value) {
            selectedContacts.clear()
            notifyDataSetChanged()
            field = value
        }

    /**
     * Membership uses ContactData equality, so equal contacts count as one selection.
     */
    var selectedContacts = mutableSetOf<ContactData>()

    override fun getItemCount() = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemContactListBinding = ItemContactListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = contacts[position]
        holder.binding.tvContactName.text = data.name
        holder.binding.tvContactNum.text = data.number

        // Both branches set bottomMargin because recycled holders keep the margin from their last
        // binding.
        val layoutParams = (holder.binding.containerLayout.layoutParams as RecyclerView.LayoutParams)
        if (editMode) {
            layoutParams.bottomMargin = 0
            holder.binding.checkbox.visibility = View.VISIBLE
            holder.binding.ivMove.visibility = View.VISIBLE
            // Removing the listener first means that restoring the checked state of a recycled row
            // cannot fire the old listener and change the wrong contact's selection.
            holder.binding.checkbox.setOnCheckedChangeListener(null)
            holder.binding.checkbox.isChecked = data in selectedContacts
        } else {
            // With 5 contacts, only position 4 gets footerHeight.
            if (position == contacts.size - 1) {
                layoutParams.bottomMargin = footerHeight
            } else {
                layoutParams.bottomMargin = 0
            }
            holder.binding.checkbox.visibility = View.GONE
            holder.binding.ivMove.visibility = View.GONE
        }
        holder.binding.containerLayout.layoutParams = layoutParams
        // This listener is set in both modes; outside edit mode the checkbox is GONE and cannot be
        // toggled.
        holder.binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedContacts.add(data)
            } else {
                selectedContacts.remove(data)
            }
        }

        // Returns false when there is no listener, so the touch falls through. Otherwise it
        // consumes the whole gesture and reports only ACTION_DOWN.
        holder.binding.ivMove.setOnTouchListener { _, event ->
            if (dragListener == null) return@setOnTouchListener false

            if (event.action == MotionEvent.ACTION_DOWN) {
                dragListener?.onStartDrag(holder)
            }
            return@setOnTouchListener true
        }
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Rotating the span moves the item and shifts the ones between, as notifyItemMoved does,
        // also when the positions are not neighbours.
        val span = contacts.subList(minOf(fromPosition, toPosition), maxOf(fromPosition, toPosition) + 1)
        Collections.rotate(span, if (fromPosition < toPosition) -1 else 1)
        notifyItemMoved(fromPosition, toPosition)
    }

    class ViewHolder(val binding: ItemContactListBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object

        /**
         * Built once per holder and reused for every drag of that row.
         */
        private var liftAnimatorSet = AnimatorSet()
        private var dropAnimatorSet = AnimatorSet()

        init {
            buildDropAnimation()
            buildLiftAnimation()
        }

        private fun buildLiftAnimation() {
            // Lift raises elevation from 0 to 16 and scale from 1 to 1.1 over 300 ms, with a
            // separate curve for elevation.
            val elevationAnim = ObjectAnimator.ofFloat(itemView,"elevation",0F,16F).apply {
                duration = 300
                interpolator = PathInterpolatorCompat.create(0.4F, 0F, 0.2F, 1F)
            }

            val scaleXAnim = ObjectAnimator.ofFloat(itemView,"scaleX",1F,1.1F).apply {
                duration = 300
                interpolator = PathInterpolatorCompat.create(0.15F, 0F, 0F, 1F)
            }
            val scaleYAnim = ObjectAnimator.ofFloat(itemView,"scaleY",1F,1.1F).apply {
                duration = 300
                interpolator = PathInterpolatorCompat.create(0.15F, 0F, 0F, 1F)
            }
            liftAnimatorSet.play(scaleXAnim).with(scaleYAnim).with(elevationAnim)
        }

        private fun buildDropAnimation() {
            val scaleXAnim = ObjectAnimator.ofFloat(itemView,"scaleX",1.1F,1F)
            val scaleYAnim = ObjectAnimator.ofFloat(itemView,"scaleY",1.1F,1F)
            val elevationAnim = ObjectAnimator.ofFloat(itemView,"elevation",16F,0F)

            dropAnimatorSet.apply {
                // Duration and interpolator set on the whole set apply to every child, so all
                // three drop animations run 400 ms on one curve.
                duration = 400
                interpolator = PathInterpolatorCompat.create(0.15F, 0F, 0F, 1F)
                play(scaleXAnim).with(scaleYAnim).with(elevationAnim)
            }

        }

        fun startLiftAnimation() {
            // end() jumps the drop animation to its final values (scale 1, elevation 0), so the
            // lift always starts from rest rather than mid-way.
            if (dropAnimatorSet.isRunning) {
                dropAnimatorSet.end()
            }
            liftAnimatorSet.start()
        }

        fun startDropAnimation() {
            // end() leaves the row at scale 1.1 and elevation 16, which are the drop animation's
            // starting values.
            if (liftAnimatorSet.isRunning) {
                liftAnimatorSet.end()
            }
            dropAnimatorSet.start()
        }
    }
}
