/*
 * Binds login-method view objects into RecyclerView rows, each showing a logo and a name. When a
 * row's icon is tapped, the row position goes to the callback. A null list counts as zero rows.
 */
package com.platform.usercenter.ui.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.platform.usercenter.account.R

class AccountLoginOtherAdapter(
        private val context: Context,
        private var dataList: List<ComponentConfigVo>?,
        private val onItemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.ac_ui_item_account_login_other, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MyViewHolder
        // The position is below the count given by getItemCount, which is the size of this same
        // list.
        val componentConfigVo = dataList!![position]
        // logo and showName are resource ids, resolved here as a drawable and a string.
        viewHolder.mImageView.setImageResource(componentConfigVo.logo)
        viewHolder.mTvName.text = context.getString(componentConfigVo.showName)
        // Only the icon is clickable, not the name; the position is captured when the row is
        // bound.
        viewHolder.mImageView.setOnClickListener {
            onItemClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    /**
     * Swaps the backing list; getItemCount and binding read the new list from then on.
     */
    fun setList(list: List<ComponentConfigVo>?) {
        dataList = list
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImageView: ImageView = itemView.findViewById(R.id.iv_other_icon)
        val mTvName: TextView = itemView.findViewById(R.id.tv_name)
    }
}
